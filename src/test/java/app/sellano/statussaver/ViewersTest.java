/*
 * Robolectric tests that drive the image and video viewers over the status files prepared by the
 * base class. Each viewer is launched with a MediaItem and a page number, its toolbar actions are
 * fired through onOptionsItemSelected, and the main looper is idled after every step so that
 * posted work lands before the checks. The image test covers save, share and a confirmed delete.
 * The video test feeds a prepared player into the viewer, then checks play, pause, seek-bar
 * tracking and handler cleanup on destroy.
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

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.model.MediaItem;
import app.sellano.statussaver.activities.ImageActivity;
import app.sellano.statussaver.activities.VideoActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 6 and 7: the image and video viewers. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest extends StatusFiles {

    @Test
    public void imageViewerSavesSharesAndDeletesOnceAfterYes() {
        File picture = new File(statuses, "b.jpg");
        ImageActivity viewer = open(ImageActivity.class, picture, 1).get();
        // A drawable is present only if the PNG written by the base class was decoded.
        assertNotNull(viewer.photoView.getDrawable());
        select(viewer, R.id.action_download);
        assertTrue(new File(saved, "b.jpg").exists());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());

        File kept = new File(saved, "s.jpg");
        viewer = open(ImageActivity.class, kept, 3).get();
        // Opened from the saved folder with page 3, the viewer must have no download item in its
        // menu.
        assertNull(menuItem(viewer, R.id.action_download));
        select(viewer, R.id.action_share);
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(asList(Uri.fromFile(kept)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // After the file is deleted, share must start nothing and delete must not open a new
        // dialog.
        deleteAfterYes(viewer, kept);
        select(viewer, R.id.action_share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        select(viewer, R.id.action_delete);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void videoViewerPlaysPausesFollowsTheSeekBarAndDeletes() throws Exception {
        File video = new File(saved, "v.mp4");
        // An empty file is enough, because the duration comes from the "75s" source registered
        // below.
        video.createNewFile();
        ActivityController<VideoActivity> screen = open(VideoActivity.class, video, 3);
        VideoActivity viewer = screen.get();
        ImageView play = viewer.findViewById(R.id.imagePlay);
        SeekBar seekBar = viewer.findViewById(R.id.seekBar);

        // The source is registered as 75000 ms long with no preparation delay, so prepare()
        // returns at once.
        DataSource source = DataSource.toDataSource("75s");
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(75000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("75s");
        player.prepare();
        viewer.onPrepared(player);
        assertEquals(75000, seekBar.getMax());
        // 75000 ms is 75 s, which is shown as 1 minute 15 seconds, "01:15".
        assertEquals("01:15", ((TextView) viewer.findViewById(R.id.textDuration)).getText().toString());

        play.performClick();
        assertTrue(viewer.videoView.isPlaying());
        assertEquals(R.drawable.ic_pause_white, shadowOf(play.getDrawable()).getCreatedFromResId());
        // One second must already show right after the click, with no idling in between.
        assertEquals(1000, seekBar.getProgress());
        assertEquals("00:01", ((TextView) viewer.findViewById(R.id.textCurrent)).getText().toString());
        viewer.videoView.seekTo(62000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(62000, seekBar.getProgress());
        assertEquals("01:02", ((TextView) viewer.findViewById(R.id.textCurrent)).getText().toString());

        play.performClick();
        assertFalse(viewer.videoView.isPlaying());
        assertEquals(R.drawable.ic_play_white, shadowOf(play.getDrawable()).getCreatedFromResId());
        // While paused, seeking to 70000 and idling must leave the bar at the old 62000.
        viewer.videoView.seekTo(70000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(62000, seekBar.getProgress());

        deleteAfterYes(viewer, video);
        // A click on play after the file is deleted must still run without throwing.
        play.performClick();
        screen.destroy();
        // Destroying the screen must remove the pending progress updates from the handler.
        assertFalse(viewer.handler.hasCallbacks(viewer.progressRunnable));
    }

    /**
     * The file must survive until the positive button is clicked. The idle lets any posted work
     * finish before the file and the RESULT_OK are checked.
     */
    private void deleteAfterYes(AppCompatActivity viewer, File file) {
        select(viewer, R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(file.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The idle then delivers
     * whatever it posted to the main looper.
     */
    private static <T extends AppCompatActivity> ActivityController<T> open(Class<T> viewer, File file, int page) {
        MediaItem item = new MediaItem(MediaItem.TYPE_IMG, file.getName(), file.getPath(), Uri.fromFile(file));
        Intent intent = new Intent().putExtra("MODEL", item).putExtra("PAGE", page);
        ActivityController<T> screen = Robolectric.buildActivity(viewer, intent).setup();
        idle();
        return screen;
    }

    /**
     * Returns null when the toolbar menu has no item with that id, which is how an absent action
     * is detected.
     */
    private static android.view.MenuItem menuItem(AppCompatActivity viewer, int id) {
        return ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void select(AppCompatActivity viewer, int id) {
        viewer.onOptionsItemSelected(menuItem(viewer, id));
        idle();
    }
}
