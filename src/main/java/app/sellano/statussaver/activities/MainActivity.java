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

import app.screen.b_2;
import app.screen.e_2;
import app.screen.f_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import d.b.k.i;
import d.b.k.j;
import d.p.a0;
import d.x.z;

import status.saver.app.listeners.ActivityHost;
import app.model.MediaItem;
import app.main.MainViewModel;
import app.main.TabPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Three tabs, numbered 1 to 3 (images, videos, saved). Each has a selection list in the view
 * model, and any non-empty list turns on selection mode.
 */
public class MainActivity extends j implements ViewPager.i, View.OnClickListener, ActivityHost {

    public MainViewModel viewModel;
    public d.b.k.a actionBar;
    public FloatingActionButton fab;
    public int currentTab;
    public boolean selectionMode;
    /**
     * Set in onPause so onResume reloads only after a real pause, not on the first resume.
     */
    public boolean paused;
    /**
     * True for 2500 ms after the first back press. A second press inside that window exits.
     */
    public boolean exitPending;

    public MainActivity() {
        // Tabs count from 1 because i() stores position + 1.
        currentTab = 1;
        selectionMode = false;
        paused = false;
        exitPending = false;
    }

    @Override
    public void e(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void f(int state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set locale
        z.s0(this, d.t.j.a(this).getString("locale", "en"));
        // Set layout
        setContentView(R.layout.activity_main);
        // Set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        z(toolbar);
        // Collect actionBar
        actionBar = v();
        // Collect views
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, q());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.b(this);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        fab = findViewById(R.id.fabChat);
        // Set button actions
        fab.setOnClickListener(this);
        // Load model
        viewModel = new a0(this).a(MainViewModel.class);
        viewModel.host = this;
        // Listen for data
        viewModel.imagesTab.e(this, this::reloadStatuses);
        // All three selection observers follow one rule. A non-empty list enters selection mode
        // and puts its size in the title, and an empty list leaves it. The last one to fire sets
        // the title.
        viewModel.images.e(this, items -> {
            if (items.size() > 0) {
                // Show selection mode
                enterSelectionMode();
                // Set badge number
                actionBar.p(String.valueOf(items.size()));
            } else {
                // leave selection mode
                exitSelectionMode();
            }
        });
        viewModel.videos.e(this, items -> {
            if (items.size() > 0) {
                // Show selection mode
                enterSelectionMode();
                // Set badge number
                actionBar.p(String.valueOf(items.size()));
            } else {
                // leave selection mode
                exitSelectionMode();
            }
        });
        viewModel.saved.e(this, items -> {
            if (items.size() > 0) {
                // Show selection mode
                enterSelectionMode();
                // Set badge number
                actionBar.p(String.valueOf(items.size()));
            } else {
                // leave selection mode
                exitSelectionMode();
            }
        });
        // Reload statuses
        if (z.s(this)) {
            // Load statuses from disk
            viewModel.reload(this);
        }
        // Display chat help
        boolean helpShown = z.I(this, "HELP_CHAT");
        if (!helpShown) {
            // Show instructional help view
            f_2 tooltip = new f_2(this);
            tooltip.c = d.i.e.a.c(tooltip.a.get(), R.color.colorAccent);
            tooltip.b = z.M(this, R.string.help_chat);
            tooltip.g = new WeakReference<>(fab);
            if (tooltip.d == null) {
                tooltip.d = Boolean.TRUE;
            }
            if (tooltip.e == null) {
                tooltip.e = Boolean.TRUE;
            }
            b_2 prompt = new b_2(tooltip);
            WeakReference<View> target = tooltip.g;
            if (target != null) {
                View targetView = target.get();
                // Wait for the target to be laid out before showing
                if (targetView.getHeight() == 0 || targetView.getWidth() == 0) {
                    tooltip.h = new e_2(tooltip, prompt, targetView);
                    targetView.getViewTreeObserver().addOnGlobalLayoutListener(tooltip.h);
                } else {
                    prompt.l();
                }
            } else {
                prompt.l();
            }
            // The flag is stored right after the prompt is shown or scheduled, so the help appears
            // at most once even if the layout pass never comes.
            z.t0(this, "HELP_CHAT", true);
        }
    }

    /**
     * Runs on every empty-list update, even outside selection mode. It restores the app name title
     * and hides the up arrow.
     */
    public final void exitSelectionMode() {
        selectionMode = false;
        actionBar.p(z.M(this, R.string.app_name));
        actionBar.n(false);
        // Call onPrepareOptionsMenu method
        invalidateOptionsMenu();
    }

    public final void enterSelectionMode() {
        // The guard avoids rebuilding the menu on every selection change while selection mode is
        // already on.
        if (selectionMode) return;
        selectionMode = true;
        actionBar.n(true);
        // Call onPrepareOptionsMenu method
        invalidateOptionsMenu();
    }

    /**
     * A list change during selection mode clears the current tab's selection, so the selection
     * never outlives the list it came from. The argument is not read.
     */
    public void reloadStatuses(ArrayList<MediaItem> media) {
        if (!selectionMode) return;

        viewModel.setTabItems(new ArrayList<>(), currentTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
        // Rebuilt through invalidateOptionsMenu each time selection mode flips.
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
        View view;
        // Handle item selection
        int id = item.getItemId();
        // Home option
        if (id == android.R.id.home) {
            // Unselect all selected items
            viewModel.setTabItems(new ArrayList<>(), currentTab);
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
        View contentView = fab;
        view = contentView;
        // Download option
        if (id == R.id.action_download) {
            // Collect medias in current tab: images on the first tab, videos otherwise
            ArrayList<MediaItem> media = currentTab == 1 ? viewModel.images.d() : viewModel.videos.d();
            // It is not empty
            if (media != null && media.size() != 0) {
                // Save it to external storage
                for (MediaItem item1 : media) {
                    z.q0(this, item1);
                }
            }
            // Reload the list
            viewModel.reload(this);
            // Leave selection mode
            viewModel.clearTab(currentTab);
            // Notify
            String message = z.M(this, R.string.message_download);
            Snackbar.h(view, message, 0).i();
            return true;
        }
        // Share option
        if (id == R.id.action_share) {
            // Collect selected models
            ArrayList<MediaItem> models;
            // Tab 3 and any other value fall through to the saved selection. A tab with no
            // selection yet passes null.
            switch (currentTab) {
                case 1:
                    models = viewModel.images.d();
                    break;
                case 2:
                    models = viewModel.videos.d();
                    break;
                default:
                    models = viewModel.saved.d();
                    break;
            }
            // Launch share intent
            z.u0(this, models);
            return true;
        }
        // Delete option
        if (id == R.id.action_delete) {
            i.a alertDialog = new i.a(this);
            // Set alert dialog elements
            alertDialog.a.f = "";
            String message = z.M(this, R.string.message_delete_multiple_prefix);
            message += " " + actionBar.f() + " " + z.M(this, R.string.message_delete_multiple_postfix);
            alertDialog.a.h = message;
            // Yes button
            alertDialog.c(android.R.string.yes, this::onDeleteConfirmed);
            // No button
            alertDialog.b(android.R.string.no, null);
            // Set alert icon
            alertDialog.a.c = android.R.drawable.ic_dialog_alert;
            alertDialog.e();
            return true;
        }
        // Select option
        if (id == R.id.action_select) {
            // Listen images on current tab
            ArrayList<MediaItem> media;
            switch (currentTab) {
                case 1:
                    media = viewModel.imagesTab.d();
                    break;
                case 2:
                    media = viewModel.videosTab.d();
                    break;
                default:
                    media = viewModel.savedTab.d();
                    break;
            }
            // Collect all data
            if (media != null) {
                // Filter data by model type
                ArrayList<MediaItem> images = new ArrayList<>();
                for (MediaItem current : media) {
                    // Items of type 2 are left out, so select-all never includes them.
                    if (current.type != 2) {
                        images.add(current);
                    }
                }
                // Get models info
                ArrayList<MediaItem> models;
                switch (currentTab) {
                    case 1:
                        models = viewModel.images.d();
                        break;
                    case 2:
                        models = viewModel.videos.d();
                        break;
                    default:
                        models = viewModel.saved.d();
                        break;
                }
                // Not all of the photos are selected
                if (models != null && models.size() != images.size()) {
                    // Listen images on current tab
                    switch (currentTab) {
                        case 3:
                            viewModel.saved.i(images);
                            break;
                        case 1:
                            viewModel.images.i(images);
                            break;
                        case 2:
                            viewModel.videos.i(images);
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
        // Resume after a pause reloads from disk. Every resume, including the first, clears the
        // current tab's selection.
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

    public void onDeleteConfirmed(DialogInterface dialog, int which) {
        ArrayList<MediaItem> models = viewModel.saved.d();
        // Delete them
        if (models != null && models.size() != 0) {
            // Loop media
            for (MediaItem model : models) {
                // Each saved item is deleted before the single reload, so the reload sees the
                // final state.
                z.F(this, model);
            }
        }

        // Reload from local storage
        viewModel.reload(this);
        // Unselect saved items
        viewModel.clearTab(3);
        // Notify
        String message = z.M(this, R.string.message_remove);
        Snackbar.h(fab, message, 0).i();
    }

    // Tab change listener
    @Override
    public void i(int position) {
        // Unselect last tab items
        viewModel.clearTab(currentTab);
        // Remember selected tab
        currentTab = position + 1;
    }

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
                Snackbar.h(fab, z.M(this, R.string.message_exit), 0).i();
                // Reset pending after some time
                new Handler().postDelayed(() -> exitPending = false, 2500L);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage permission
        if (requestCode == 2425) {
            // Storage read permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Load statuses from disk
                viewModel.reload(this);
            } else {
                // Request storage permission
                z.s(this);
            }
        }
    }
}
