package app.sellano.statussaver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import app.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.model.MediaItem;

/**
 * Base of the tests that need status files: two pictures and a video in the statuses folder (and
 * its ".nomedia"), one picture in the saved folder, storage permission granted.
 */
public abstract class StatusFiles {
    protected Application app;
    protected File statuses;
    protected File saved;

    @Before
    public void makeFiles() throws IOException {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file lists load at once, their results wait on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        statuses = emptyFolder(new File(StoragePaths.MEDIA_ROOT));
        saved = emptyFolder(new File(StoragePaths.savedDirectory(app)));
        file(statuses, "a.jpg", 1000);
        file(statuses, "b.jpg", 3000);
        file(statuses, "c.mp4", 2000);
        file(statuses, ".nomedia", 4000);
        file(saved, "s.jpg", 1000);
    }

    protected static File emptyFolder(File folder) {
        folder.mkdirs();
        for (File f : folder.listFiles()) f.delete();
        return folder;
    }

    protected static File file(File folder, String name, long modified) throws IOException {
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real picture, since the grid and the viewer decode it.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        f.setLastModified(modified);
        return f;
    }

    protected static List<String> names(List<MediaItem> items) {
        List<String> names = new ArrayList<>();
        for (MediaItem item : items) names.add(item.name);
        return names;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
