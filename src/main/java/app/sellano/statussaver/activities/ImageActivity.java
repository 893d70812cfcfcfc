/*
 * Shows one status image full-screen in a zoomable PhotoView and offers delete, download and share
 * from the toolbar menu. onCreate reads the MediaItem and the page number from the launching
 * intent's extras. The page picks which menu is inflated, and each menu action hands the model to
 * AppHelpers. The deleted flag is set only after a confirmed delete, and from then on delete and
 * share show a message instead of acting. A delete or a download sets RESULT_OK so the screen that
 * started this one can refresh its lists.
 */
package app.sellano.statussaver.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.sellano.statussaver.R;

import uk.co.senab.photoview.PhotoView;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import d.x.AppHelpers;

import app.model.MediaItem;

import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity {

    /**
     * Item being displayed; it is set from the MODEL extra in onCreate, and every menu action
     * works on it.
     */
    public MediaItem model;
    public ActionBar actionBar;
    public PhotoView photoView;
    /**
     * Page the viewer was opened from: 3 selects the saved-items menu, and any other value selects
     * the status menu.
     */
    public int page;
    /**
     * Becomes true only inside the delete confirmation callback, so a cancelled dialog leaves
     * delete and share available.
     */
    public boolean deleted;

    public ImageActivity() {
        this.deleted = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set locale
        AppHelpers.applyLocale(this, PreferenceManager.getDefaultSharedPreferences(this).getString("locale", "en"));
        // Set layout
        setContentView(R.layout.activity_image);
        // Set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Add arrow button
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Collect status belongs
        Bundle extras = getIntent().getExtras();
        model = (MediaItem) extras.get("MODEL");
        // The intent must carry both the MODEL and PAGE extras; PAGE is stored boxed and is
        // unboxed to int here.
        page = (int) extras.get("PAGE");
        // Collect views
        photoView = findViewById(R.id.photoView);
        // Load media to view
        Uri uri = model.uri;
        photoView.setImageURI(uri);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuID = R.menu.single_status;
        // Page is saved
        if (page == 3) {
            menuID = R.menu.single_saved;
        }
        getMenuInflater().inflate(menuID, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every snackbar in this method is anchored to the photo view.
        View view = photoView;
        // Check options
        switch (item.getItemId()) {
            // Back arrow
            case android.R.id.home:
                super.finish();
                return true;
            // Delete option
            case R.id.action_delete:
                // After a confirmed delete, a second delete only shows a message, so deleteItem
                // never runs twice on the same file.
                if (deleted) {
                    Snackbar.make(view, AppHelpers.getString(this, R.string.message_deleted_image_before),
                            Snackbar.LENGTH_LONG).show();
                } else {
                    // The file is deleted only from the positive button; the negative button has
                    // no listener, so it just closes the dialog.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    // Set alert dialog elements
                    alertDialog.setTitle("");
                    alertDialog.setMessage(alertDialog.getContext().getText(R.string.message_delete_image));
                    // Yes button
                    alertDialog.setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        // Delete file
                        AppHelpers.deleteItem(this, model);
                        // Set result to update statue page
                        setResult(RESULT_OK);
                        // Notify
                        Snackbar.make(view, AppHelpers.getString(this, R.string.notify_delete_image),
                                Snackbar.LENGTH_LONG).show();
                        // Mark file deleted to prevent conflicts
                        deleted = true;
                    });
                    // No button
                    alertDialog.setNegativeButton(android.R.string.no, null);
                    // Set alert icon
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }
                return true;
            // Download option
            case R.id.action_download:
                // Save model
                AppHelpers.saveItem(this, model);
                // Notify
                Snackbar.make(view, AppHelpers.getString(this, R.string.message_download),
                        Snackbar.LENGTH_LONG).show();
                // Set result to update statue page
                setResult(RESULT_OK);
                return true;
            // Share option
            case R.id.action_share:
                if (deleted) {
                    Snackbar.make(view, AppHelpers.getString(this, R.string.message_deleted_image_before),
                            Snackbar.LENGTH_LONG).show();
                } else {
                    // Send model to share
                    ArrayList<MediaItem> models = new ArrayList<>();
                    // shareItems takes a list, so the single item is wrapped in a one-element
                    // list.
                    models.add(model);
                    // Launch share intent
                    AppHelpers.shareItems(this, models);
                }
                return true;
            default:
                // Menu ids not handled above go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
