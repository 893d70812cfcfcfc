/*
 * Scans the media folder and the saved folder off the main thread, then publishes the results to
 * MainViewModel. doInBackground splits the media folder into images and videos and replaces
 * savedItems with the saved folder's files. onPostExecute runs on the main thread, as setValue
 * requires, and sets the three tab lists. images and videos must be non-null before execute.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import app.main.MainViewModel;
import app.model.MediaItem;
import app.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileLoadTask extends AsyncTask<Void, Void, Void> {

    public MainViewModel viewModel;
    public String savedDir;
    public ArrayList<MediaItem>
            images,
            videos,
            savedItems;

    public FileLoadTask(Context context, MainViewModel viewModel) {
        this.viewModel = viewModel;
        this.savedDir = StoragePaths.savedDirectory(context);
    }

    @Override
    public Void doInBackground(Void... voids) {
        // loadFiles only yields TYPE_IMG or TYPE_VID items, so this split places every item.
        for (MediaItem item : loadFiles(StoragePaths.MEDIA_ROOT)) {
            (item.type == MediaItem.TYPE_IMG ? images : videos).add(item);
        }

        savedItems = loadFiles(savedDir);

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (viewModel != null) {
            viewModel.imagesTab.setValue(images);
            viewModel.videosTab.setValue(videos);
            viewModel.savedTab.setValue(savedItems);
        }
    }

    public final ArrayList<MediaItem> loadFiles(String mediaDir) {
        ArrayList<MediaItem> result = new ArrayList<>();
        File mediaFolder = new File(mediaDir);
        File[] files = mediaFolder.listFiles();
        // listFiles gives null when the path is not a readable directory, which yields an empty
        // list.
        if (files == null) { return result; }

        // Newest files first
        Arrays.sort(files, (f1, f2) -> {
            // Comparing f2 before f1 reverses the order: with f1 at 100 and f2 at 200, t1 is 200,
            // the result is 1, and f1 sorts after f2.
            long t1 = f2.lastModified();
            long t2 = f1.lastModified();
            return (t1 < t2) ? -1 : ((t1 == t2) ? 0 : 1);
        });

        for (File f : files) {
            if (!f.getName().contains(".nomedia")) {
                MediaItem item = new MediaItem(
                        MediaItem.TYPE_IMG,
                        f.getName(),
                        f.getPath(),
                        Uri.fromFile(f)
                );
                item.lastModified = f.lastModified();
                // A name containing .mp4 anywhere becomes a video; everything else stays an image.
                if (f.getName().contains(".mp4")) { item.type = MediaItem.TYPE_VID; }
                result.add(item);
            }
        }
        return result;
    }
}
