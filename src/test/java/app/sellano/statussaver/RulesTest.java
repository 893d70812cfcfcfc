/*
 * Tests the rules below the lists without any activity: FileLoadTask.loadFiles on the shared
 * status folder, MediaItem's round trip through a Parcel, and MainViewModel.clearTab on unset,
 * empty, filled and unknown tabs.
 */
package app.sellano.statussaver;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;

import app.main.MainViewModel;
import app.model.MediaItem;
import app.storage.FileLoadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the lists rest on: loading files, the parcel, and clearing a tab's selection. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends StatusFiles {

    @Test
    public void filesLoadNewestFirstWithoutNomediaAndMp4AsVideo() throws Exception {
        // A name containing ".mp4" counts as a video even when it ends in ".jpg". Dated 500, this
        // file sorts last.
        file(statuses, "e.mp4.jpg", 500);
        List<MediaItem> items = new FileLoadTask(app, null).loadFiles(statuses.getPath());
        // Order follows the modification time, newest first, across images and videos alike: b.jpg
        // is 3000 and e.mp4.jpg is 500.
        assertEquals(asList("b.jpg", "c.mp4", "a.jpg", "e.mp4.jpg"), names(items));
        assertEquals(MediaItem.TYPE_IMG, items.get(0).type);
        assertEquals(MediaItem.TYPE_VID, items.get(1).type);
        assertEquals(MediaItem.TYPE_VID, items.get(3).type);
        assertEquals(3000, items.get(0).lastModified);
        assertEquals(Uri.fromFile(new File(statuses, "b.jpg")), items.get(0).uri);
        // A folder that does not exist gives an empty list, not null or an exception.
        assertTrue(new FileLoadTask(app, null).loadFiles(new File(statuses, "missing").getPath()).isEmpty());
    }

    @Test
    public void aMediaItemCrossesAParcelWithoutItsDate() {
        MediaItem item = new MediaItem(MediaItem.TYPE_VID, "c.mp4", "/s/c.mp4", Uri.parse("file:///s/c.mp4"));
        item.lastModified = 2000;
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MediaItem copy = MediaItem.CREATOR.createFromParcel(parcel);
        assertEquals(MediaItem.TYPE_VID, copy.type);
        assertEquals("c.mp4", copy.name);
        assertEquals("/s/c.mp4", copy.path);
        assertEquals(item.uri, copy.uri);
        // lastModified is not written to the parcel, so the copy keeps the default 0 while every
        // other field survives.
        assertEquals(0, copy.lastModified);
    }

    @Test
    public void clearTabReplacesOnlyAFilledListOfAKnownTab() {
        MainViewModel model = new MainViewModel();
        // Clearing a tab whose list was never set leaves it null.
        model.clearTab(1);
        assertNull(model.images.getValue());
        ArrayList<MediaItem> empty = new ArrayList<>();
        model.setTabItems(empty, 2);
        // An empty list is left as the same object rather than being replaced.
        model.clearTab(2);
        assertSame(empty, model.videos.getValue());
        ArrayList<MediaItem> filled = new ArrayList<>(asList(new MediaItem()));
        model.setTabItems(filled, 3);
        // Tab 4 is not one of the three sections, so nothing changes.
        model.clearTab(4);
        assertSame(filled, model.saved.getValue());
        // A filled list is replaced by a new empty list, not emptied in place.
        model.clearTab(3);
        assertNotSame(filled, model.saved.getValue());
        assertTrue(model.saved.getValue().isEmpty());
    }
}
