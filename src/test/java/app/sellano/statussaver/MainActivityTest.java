/*
 * Robolectric tests that start MainActivity over the status and saved files prepared by
 * StatusFiles, then drive it through its grids, toolbar menu, delete dialog, help prompt and back
 * button. Each test begins with start, which builds the activity and calls idle before returning.
 * Most actions are followed by idle before anything is asserted. The helpers find a tab's fragment
 * by the tag ViewPager's fragment adapter gives it, reach that fragment's RecyclerView, and pick
 * menu items from the toolbar, so menu checks see whichever menu the activity has inflated at that
 * moment.
 */
package app.sellano.statussaver;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.main.MediaListFragment;
import app.model.MediaItem;
import app.sellano.statussaver.activities.DirectActivity;
import app.sellano.statussaver.activities.ImageActivity;
import app.sellano.statussaver.activities.MainActivity;
import app.sellano.statussaver.activities.SettingsActivity;
import app.sellano.statussaver.activities.VideoActivity;

import d.x.AppHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 4, 5, 8, 10, 11 and 12: the status lists and what MainActivity opens from them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StatusFiles {

    @Test
    public void listsShowTheStatusesAndSavedNewestFirstAndAPullReloads() throws Exception {
        MainActivity main = start();
        // Images and videos go to separate tabs, each newest first, and the saved folder has its
        // own tab.
        assertEquals(asList("b.jpg", "a.jpg"), names(main.viewModel.imagesTab.getValue()));
        assertEquals(asList("c.mp4"), names(main.viewModel.videosTab.getValue()));
        assertEquals(asList("s.jpg"), names(main.viewModel.savedTab.getValue()));
        assertEquals(2, grid(main, 0).getChildCount());

        // d.jpg is dated 5000, later than b.jpg, so after the pull-to-refresh callback it leads
        // the list and the grid grows to three cells.
        file(statuses, "d.jpg", 5000);
        fragment(main, 0).onRefresh();
        idle();
        assertEquals(asList("d.jpg", "b.jpg", "a.jpg"), names(main.viewModel.imagesTab.getValue()));
        assertEquals(3, grid(main, 0).getChildCount());
    }

    @Test
    public void permissionIsAskedWhenMissingAndListsLoadOnceGranted() {
        // With reading denied, start asks for permission with code 2425 and leaves the image list
        // unset (null, not empty).
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(2425, request.requestCode);
        assertNull(main.viewModel.imagesTab.getValue());

        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant result is passed by hand, the way the system would report the dialog's answer.
        // After it, the lists load.
        main.onRequestPermissionsResult(2425, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(asList("b.jpg", "a.jpg"), names(main.viewModel.imagesTab.getValue()));
    }

    @Test
    public void aTapOpensTheViewerOfTheTab() {
        MainActivity main = start();
        grid(main, 0).getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The viewer is started for result with code 20320. The item travels as "MODEL", and
        // "PAGE" carries the section number: 1 for images, 2 for videos.
        assertEquals(20320, started.requestCode);
        assertEquals(ImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("b.jpg", ((MediaItem) started.intent.getParcelableExtra("MODEL")).name);
        assertEquals(1, started.intent.getIntExtra("PAGE", 0));

        showTab(main, 1);
        grid(main, 1).getChildAt(0).performClick();
        Intent video = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("c.mp4", ((MediaItem) video.getParcelableExtra("MODEL")).name);
        assertEquals(2, video.getIntExtra("PAGE", 0));
    }

    @Test
    public void longPressSelectsAndTheMenuSelectsAllSavesSharesAndHomeClears() {
        MainActivity main = start();
        RecyclerView grid = grid(main, 0);
        longPress(grid.getChildAt(0));
        // The action bar title shows the number of selected items, and the menu switches to the
        // one holding the select action.
        assertEquals("1", main.actionBar.getTitle().toString());
        assertNotNull(menuItem(main, R.id.action_select));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.selectedMark).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.selectedMark).getVisibility());
        longPress(grid.getChildAt(1));
        assertEquals("2", main.actionBar.getTitle().toString());
        // While something is selected a plain tap toggles instead of opening, so the count drops
        // from 2 to 1.
        grid.getChildAt(1).performClick();
        assertEquals("1", main.actionBar.getTitle().toString());

        // The first press selects every item in the tab. The second clears the selection, which
        // restores the app name and the normal menu with settings.
        select(main, R.id.action_select);
        assertEquals(2, main.viewModel.images.getValue().size());
        select(main, R.id.action_select);
        assertTrue(main.viewModel.images.getValue().isEmpty());
        assertEquals(main.getString(R.string.app_name), main.actionBar.getTitle().toString());
        assertNotNull(menuItem(main, R.id.action_settings));

        longPress(grid.getChildAt(0));
        // Saving copies the selected b.jpg into the saved folder and then clears the selection.
        select(main, R.id.action_download);
        assertTrue(new File(saved, "b.jpg").exists());
        assertTrue(main.viewModel.images.getValue().isEmpty());

        // After the save cleared the selection, a long press on the second cell selects only
        // a.jpg, so the shared stream holds one file uri.
        longPress(grid(main, 0).getChildAt(1));
        select(main, R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(asList(Uri.fromFile(new File(statuses, "a.jpg"))), uris);

        // Home leaves selection mode and empties the selection.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        assertTrue(main.viewModel.images.getValue().isEmpty());
        assertFalse(main.selectionMode);
    }

    @Test
    public void deleteOnTheSavedTabAsksThenRemovesTheSelectedFiles() throws Exception {
        // The saved tab lists newest first, so once t.jpg is added at 2000, the second cell holds
        // s.jpg.
        file(saved, "t.jpg", 2000);
        MainActivity main = start();
        showTab(main, 2);
        longPress(grid(main, 2).getChildAt(1));
        select(main, R.id.action_delete);
        // Delete only opens a confirmation dialog; the file stays until the positive button is
        // pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(new File(saved, "s.jpg").exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(saved, "s.jpg").exists());
        // After deleting, the saved tab is reloaded and its selection is emptied.
        assertEquals(asList("t.jpg"), names(main.viewModel.savedTab.getValue()));
        assertTrue(main.viewModel.saved.getValue().isEmpty());
    }

    @Test
    public void theChatHelpPromptShowsOnceAndATapOnItsTextDismissesIt() {
        MainActivity main = start();
        // The help prompt appears on start, and the HELP_CHAT flag is already stored while it
        // shows, before any tap.
        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        // The text view is the frame's only child, as TapPrompt builds it, and a tap on it
        // dismisses the popup.
        TextView text = (TextView) ((ViewGroup) prompt.getContentView()).getChildAt(0);
        assertEquals(main.getString(R.string.help_chat), text.getText().toString());
        assertTrue(AppHelpers.getFlag(main, "HELP_CHAT"));
        text.performClick();
        assertFalse(prompt.isShowing());

        // On a second start the flag is set, so no new popup is made and the latest one is still
        // the first.
        start();
        assertSame(prompt, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void settingsOpensFromTheMenuAndStoresTheLanguage() {
        MainActivity main = start();
        select(main, R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ListPreference language = fragment.findPreference("locale");
        assertEquals(asList("en", "es"), asList(language.getEntryValues()));
        // What the preference's choice dialog does with a pick.
        if (language.callChangeListener("es")) language.setValue("es");
        assertEquals("es", PreferenceManager.getDefaultSharedPreferences(settings).getString("locale", null));

        select(main, R.id.action_chat);
        DirectActivity direct = Robolectric.buildActivity(DirectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The stored language carries into the next activity that starts, so its chat button reads
        // in Spanish.
        assertEquals("Chatear", ((Button) direct.findViewById(R.id.viewChat)).getText().toString());
    }

    @Test
    public void backTwiceWithinTwoAndAHalfSecondsLeavesTheApp() {
        MainActivity main = start();
        main.onBackPressed();
        idle();
        TextView message = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.message_exit), message.getText().toString());
        // Moving the clock 2500 ms ends the window of the first press. The next press only counts
        // as a first press again, and the third, within the window, kills the process.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void showTab(MainActivity main, int tab) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(tab);
        idle();
    }

    /**
     * ViewPager's fragment adapter tags each page's fragment with the pager id and the page index.
     */
    private static MediaListFragment fragment(MainActivity main, int tab) {
        return (MediaListFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
    }

    private static RecyclerView grid(MainActivity main, int tab) {
        return fragment(main, tab).getView().findViewById(R.id.recyclerStory);
    }

    private static MenuItem menuItem(MainActivity main, int id) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void longPress(View cell) {
        cell.performLongClick();
        idle();
    }

    private static void select(MainActivity main, int id) {
        main.onOptionsItemSelected(menuItem(main, id));
        idle();
    }
}
