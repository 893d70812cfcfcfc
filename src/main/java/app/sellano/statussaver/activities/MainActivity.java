/*
 * Hosts the three status tabs (1 images, 2 videos, 3 saved) in a ViewPager and drives a shared
 * MainViewModel that holds each tab's listed media and its current selection. The selection lists
 * are observed: a non-empty selection enters selection mode, puts the count in the toolbar title
 * and swaps the menu for bulk actions, and an empty one restores the app title and the main menu.
 * Menu actions read the selection for currentTab, pass it to AppHelpers to save, share or delete,
 * then reload and clear the selection. Lifecycle, pager, back-press and permission callbacks keep
 * the selection cleared and the lists reloaded.
 */
package app.sellano.statussaver.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.sellano.statussaver.R;

import app.screen.TapPrompt;
import app.screen.LayoutListener;
import app.screen.TooltipBuilder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import d.x.AppHelpers;

import app.callback.ActivityHost;
import app.model.MediaItem;
import app.main.MainViewModel;
import app.main.TabPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ActivityHost {

    /**
     * Shared state for all tabs; onCreate sets its host to this activity.
     */
    public MainViewModel viewModel;
    public ActionBar actionBar;
    public FloatingActionButton fab;
    /**
     * Index of the visible tab: 1 images, 2 videos, 3 saved.
     */
    public int currentTab;
    /**
     * True while a selection is shown; it decides which menu is inflated and what Back does.
     */
    public boolean selectionMode;
    /**
     * Set in onPause so that the next onResume reloads the lists from disk.
     */
    public boolean paused;
    /**
     * True for 2.5 s after a first Back press outside selection mode; a second press within that
     * window exits.
     */
    public boolean exitPending;

    public MainActivity() {
        // Tabs count from 1 because onPageSelected stores position + 1.
        currentTab = 1;
        selectionMode = false;
        paused = false;
        exitPending = false;
    }

    /**
     * Only onPageSelected matters here; the scroll callbacks are required by the listener
     * interface and do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set locale
        AppHelpers.applyLocale(this, PreferenceManager.getDefaultSharedPreferences(this).getString("locale", "en"));
        // Set layout
        setContentView(R.layout.activity_main);
        // Set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Collect actionBar
        actionBar = getSupportActionBar();
        // Collect views
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        fab = findViewById(R.id.fabChat);
        // Set button actions
        fab.setOnClickListener(this);
        // Load model
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Gives the view model a reference back to this activity as its host.
        viewModel.host = this;
        // Listen for data
        viewModel.imagesTab.observe(this, this::reloadStatuses);
        // The three selection observers behave the same way: for example, two selected items enter
        // selection mode once and set the title to "2", and a drop to zero leaves selection mode.
        viewModel.images.observe(this, items -> {
            if (items.size() > 0) {
                // Show selection mode
                enterSelectionMode();
                // Set badge number
                actionBar.setTitle(String.valueOf(items.size()));
            } else {
                // leave selection mode
                exitSelectionMode();
            }
        });
        viewModel.videos.observe(this, items -> {
            if (items.size() > 0) {
                // Show selection mode
                enterSelectionMode();
                // Set badge number
                actionBar.setTitle(String.valueOf(items.size()));
            } else {
                // leave selection mode
                exitSelectionMode();
            }
        });
        viewModel.saved.observe(this, items -> {
            if (items.size() > 0) {
                // Show selection mode
                enterSelectionMode();
                // Set badge number
                actionBar.setTitle(String.valueOf(items.size()));
            } else {
                // leave selection mode
                exitSelectionMode();
            }
        });
        // Reload statuses
        if (AppHelpers.checkStoragePermission(this)) {
            // Load statuses from disk
            viewModel.reload(this);
        }
        // Display chat help
        boolean helpShown = AppHelpers.getFlag(this, "HELP_CHAT");
        // The chat tooltip appears at most once: HELP_CHAT is set right after the prompt is shown
        // or scheduled, whether or not it has appeared yet.
        if (!helpShown) {
            // Show instructional help view
            TooltipBuilder tooltip = new TooltipBuilder(this);
            tooltip.textColor = ContextCompat.getColor(tooltip.activity.get(), R.color.colorAccent);
            tooltip.text = AppHelpers.getString(this, R.string.help_chat);
            tooltip.anchorView = new WeakReference<>(fab);
            // Only null fields default to TRUE; any value the builder already set is kept.
            if (tooltip.outsideTouchable == null) {
                tooltip.outsideTouchable = Boolean.TRUE;
            }
            if (tooltip.focusable == null) {
                tooltip.focusable = Boolean.TRUE;
            }
            TapPrompt prompt = new TapPrompt(tooltip);
            WeakReference<View> target = tooltip.anchorView;
            if (target != null) {
                View targetView = target.get();
                // Wait for the target to be laid out before showing
                if (targetView.getHeight() == 0 || targetView.getWidth() == 0) {
                    // A zero width or height means the FAB has not been laid out yet, so showing
                    // is handed to a LayoutListener on the view tree instead of happening now.
                    tooltip.layoutListener = new LayoutListener(tooltip, prompt, targetView);
                    targetView.getViewTreeObserver().addOnGlobalLayoutListener(tooltip.layoutListener);
                } else {
                    prompt.show();
                }
            } else {
                prompt.show();
            }
            AppHelpers.setFlag(this, "HELP_CHAT", true);
        }
    }

    /**
     * Unlike enterSelectionMode, this has no early return, so every empty selection resets the
     * title, the up arrow and the menu, even outside selection mode.
     */
    public final void exitSelectionMode() {
        selectionMode = false;
        actionBar.setTitle(AppHelpers.getString(this, R.string.app_name));
        actionBar.setDisplayHomeAsUpEnabled(false);
        // Call onPrepareOptionsMenu method
        invalidateOptionsMenu();
    }

    /**
     * The early return stops repeated count changes from rebuilding the menu; the caller sets the
     * title to the count.
     */
    public final void enterSelectionMode() {
        if (selectionMode) return;
        selectionMode = true;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Call onPrepareOptionsMenu method
        invalidateOptionsMenu();
    }

    /**
     * Observer for imagesTab: when selection mode is on, it empties the current tab's selection by
     * passing an empty list to setTabItems for currentTab.
     */
    public void reloadStatuses(ArrayList<MediaItem> media) {
        if (!selectionMode) return;

        viewModel.setTabItems(new ArrayList<>(), currentTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 20320 coming back with RESULT_OK, which ImageActivity sets after a
        // delete or a download, triggers a reload from disk.
        super.onActivityResult(requestCode, resultCode, data);
        // Image/Video activity
        if (requestCode == 20320 && resultCode == RESULT_OK) {
            // Refresh statuses if there is anything changes
            viewModel.reload(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fabChat) {
            startActivity(new Intent(this, DirectActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Outside selection mode the main menu is used; in selection mode tab 3 gets the
        // saved-item actions and the other tabs get the status actions. invalidateOptionsMenu
        // calls from the mode switches rebuild the menu.
        int menuID;
        // Selection mode is off
        if (!selectionMode) {
            // Choose default mode
            menuID = R.menu.menu_main;
        } else {
            // Page is saved
            if (currentTab == 3) {
                menuID = R.menu.saved_actions;
            } else {
                // Choose status mode
                menuID = R.menu.statuses_actions;
            }
        }
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(menuID, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Home option
        if (id == android.R.id.home) {
            // Unselect all selected items
            viewModel.setTabItems(new ArrayList<>(), currentTab);
            // The up arrow is shown only in selection mode, so home here clears the selection
            // instead of navigating up.
            return true;
        }
        // Settings option
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        // Chat option
        if (id == R.id.action_chat) {
            startActivity(new Intent(this, DirectActivity.class));
            return true;
        }
        // View references
        View view = fab;
        // Download option
        if (id == R.id.action_download) {
            // Collect medias in current tab: images on the first tab, videos otherwise
            ArrayList<MediaItem> media = currentTab == 1 ? viewModel.images.getValue() : viewModel.videos.getValue();
            // It is not empty
            if (media != null && media.size() != 0) {
                // Save it to external storage
                for (MediaItem item1 : media) {
                    // Download uses the image selection on tab 1 and the video selection on any
                    // other tab. A null or empty selection skips saving but still reloads, clears
                    // the tab and shows the message.
                    AppHelpers.saveItem(this, item1);
                }
            }
            // Reload the list
            viewModel.reload(this);
            // Leave selection mode
            viewModel.clearTab(currentTab);
            // Notify
            String message = AppHelpers.getString(this, R.string.message_download);
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
            return true;
        }
        // Share option
        if (id == R.id.action_share) {
            // Collect selected models
            ArrayList<MediaItem> models;
            // Tab 3, and any value other than 1 or 2, uses the saved selection.
            switch (currentTab) {
                case 1:
                    models = viewModel.images.getValue();
                    break;
                case 2:
                    models = viewModel.videos.getValue();
                    break;
                default:
                    models = viewModel.saved.getValue();
                    break;
            }
            // Launch share intent
            AppHelpers.shareItems(this, models);
            return true;
        }
        // Delete option
        if (id == R.id.action_delete) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Set alert dialog elements
            alertDialog.setTitle("");
            // The message embeds the toolbar title, which holds the selection count in selection
            // mode, giving prefix + " 3 " + postfix for three items.
            String message = AppHelpers.getString(this, R.string.message_delete_multiple_prefix);
            message += " " + actionBar.getTitle() + " " + AppHelpers.getString(this, R.string.message_delete_multiple_postfix);
            alertDialog.setMessage(message);
            // Yes button
            alertDialog.setPositiveButton(android.R.string.yes, this::onDeleteConfirmed);
            // No button
            alertDialog.setNegativeButton(android.R.string.no, null);
            // Set alert icon
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.show();
            return true;
        }
        // Select option
        if (id == R.id.action_select) {
            // Listen images on current tab
            ArrayList<MediaItem> media;
            // Select reads the full list for the current tab, not the selection.
            switch (currentTab) {
                case 1:
                    media = viewModel.imagesTab.getValue();
                    break;
                case 2:
                    media = viewModel.videosTab.getValue();
                    break;
                default:
                    media = viewModel.savedTab.getValue();
                    break;
            }
            // Collect all data
            if (media != null) {
                // Filter data by model type
                ArrayList<MediaItem> selectable = new ArrayList<>();
                for (MediaItem current : media) {
                    // Entries of TYPE_AD are dropped, so only non-ad entries can be selected.
                    if (current.type != MediaItem.TYPE_AD) {
                        selectable.add(current);
                    }
                }
                // Get models info
                ArrayList<MediaItem> models;
                // The action toggles select-all: if the selection size differs from the number of
                // selectable entries, all selectable entries become the selection, and otherwise
                // the selection is cleared. For example, five listed with one ad gives four
                // selectable: with two selected, Select picks all four; with four selected, it
                // clears them.
                switch (currentTab) {
                    case 1:
                        models = viewModel.images.getValue();
                        break;
                    case 2:
                        models = viewModel.videos.getValue();
                        break;
                    default:
                        models = viewModel.saved.getValue();
                        break;
                }
                // Not all of the photos are selected
                if (models != null && models.size() != selectable.size()) {
                    // Listen images on current tab
                    switch (currentTab) {
                        case 3:
                            viewModel.saved.setValue(selectable);
                            break;
                        case 1:
                            viewModel.images.setValue(selectable);
                            break;
                        case 2:
                            viewModel.videos.setValue(selectable);
                            break;
                    }
                } else {
                    // Leave selection mode
                    viewModel.clearTab(currentTab);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set system state to paused
        paused = true;
    }

    @Override
    public void onResume() {
        // Every resume clears the current selection. A reload happens only after a pause, not on
        // the first resume after onCreate, which already loaded when permission allowed.
        super.onResume();
        // Activity is paused
        if (paused) {
            // Reload statuses
            viewModel.reload(this);
            paused = false;
        }
        // Unselect all selected items
        viewModel.clearTab(currentTab);
    }

    /**
     * Handles the delete confirmation: it deletes every item in the saved-tab selection, reloads,
     * clears the selection for tab 3 and shows a removal message. Its signature matches
     * DialogInterface.OnClickListener, which lets it serve as a method reference.
     */
    public void onDeleteConfirmed(DialogInterface dialog, int which) {
        ArrayList<MediaItem> models = viewModel.saved.getValue();
        // Delete them
        if (models != null && models.size() != 0) {
            // Loop media
            for (MediaItem model : models) {
                AppHelpers.deleteItem(this, model);
            }
        }

        // Reload from local storage
        viewModel.reload(this);
        // Unselect saved items
        viewModel.clearTab(3);
        // Notify
        String message = AppHelpers.getString(this, R.string.message_remove);
        Snackbar.make(fab, message, Snackbar.LENGTH_LONG).show();
    }

    // Tab change listener
    @Override
    public void onPageSelected(int position) {
        // Unselect last tab items
        viewModel.clearTab(currentTab);
        // Remember selected tab
        currentTab = position + 1;
    }

    /**
     * Back first clears any selection. Outside selection mode, a first press only warns, and a
     * second press within 2.5 s calls ExitHelper.exit().
     */
    @Override
    public void onBackPressed() {
        // In selection mode
        if (selectionMode) {
            // Unselect all items
            viewModel.clearTab(currentTab);
        } else {
            // Pending exit
            if (exitPending) {
                ExitHelper.exit();
            } else {
                // Remember exit state
                exitPending = true;
                // Notify
                Snackbar.make(fab, AppHelpers.getString(this, R.string.message_exit), Snackbar.LENGTH_LONG).show();
                // Reset pending after some time
                new Handler().postDelayed(() -> exitPending = false, 2500L);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // A grant for request 2425 runs the load that onCreate skipped when permission was
        // missing; a denial runs checkStoragePermission again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage permission
        if (requestCode == 2425) {
            // Storage read permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Load statuses from disk
                viewModel.reload(this);
            } else {
                // Request storage permission
                AppHelpers.checkStoragePermission(this);
            }
        }
    }
}
