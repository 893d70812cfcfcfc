/*
 * Holds the media lists shared by the main screen's tabs, and starts reloading and item viewing.
 * There are two sets of live lists. FileLoadTask fills imagesTab, videosTab and savedTab after
 * reload, and MediaListFragment observes them. clearTab and setTabItems write images, videos and
 * saved. Tabs are numbered 1 to 3 for images, videos and saved, and other numbers are ignored.
 */
package app.main;

import android.content.Context;
import android.content.Intent;

import app.sellano.statussaver.activities.ImageActivity;
import app.sellano.statussaver.activities.MainActivity;
import app.sellano.statussaver.activities.VideoActivity;

import app.callback.ActivityHost;
import app.model.MediaItem;
import app.storage.FileLoadTask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class MainViewModel extends ViewModel {

    public MutableLiveData<ArrayList<MediaItem>>
            imagesTab,
            videosTab,
            savedTab,
            images,
            videos,
            saved;

    public ActivityHost host;

    public MainViewModel() {
        this.imagesTab = new MutableLiveData<>();
        this.videosTab = new MutableLiveData<>();
        this.savedTab = new MutableLiveData<>();
        this.images = new MutableLiveData<>();
        this.videos = new MutableLiveData<>();
        this.saved = new MutableLiveData<>();
    }

    public final void clearTab(int tab) {
        switch (tab) {
            case 1:
                // Returns early when the list is absent or already empty, so observers are not
                // told about a change that changes nothing.
                if (images.getValue() == null || images.getValue().size() == 0)
                    return;
                images.setValue(new ArrayList<>());
                break;
            case 2:
                if (videos.getValue() == null || videos.getValue().size() == 0) return;
                videos.setValue(new ArrayList<>());
                break;
            case 3:
                if (saved.getValue() == null || saved.getValue().size() == 0) return;
                saved.setValue(new ArrayList<>());
                break;
            default:
                break;
        }
    }

    public void openItem(MediaItem item) {
        if (host != null) {
            // The cast assumes host is a MainActivity, which supplies both the intent's context
            // and currentTab.
            MainActivity activity = (MainActivity) host;
            Intent intent;
            if (item.type == MediaItem.TYPE_IMG) {
                intent = new Intent(activity, ImageActivity.class);
            } else if (item.type == MediaItem.TYPE_VID) {
                intent = new Intent(activity, VideoActivity.class);
            } else {
                // Any other type, such as TYPE_AD, opens nothing.
                return;
            }
            intent.putExtra("PAGE", activity.currentTab);
            intent.putExtra("MODEL", item);
            // The item travels as a Parcelable under MODEL, and 20320 is the request code that the
            // activity's result callback will see.
            activity.startActivityForResult(intent, 20320);
        }
    }

    public void setTabItems(ArrayList<MediaItem> items, int section) {
        switch (section) {
            case 1:  images.setValue(items); break;
            case 2:  videos.setValue(items); break;
            case 3:  saved.setValue(items);  break;
            default: break;
        }
    }

    public void reload(Context context) {
        FileLoadTask task = new FileLoadTask(context, this);
        // A newly built task has not set its lists, so each one gets a fresh empty list here;
        // doInBackground adds into images and videos and needs them non-null.
        if (task.images == null) task.images = new ArrayList<>();
        else task.images.clear();
        if (task.videos == null) task.videos = new ArrayList<>();
        else task.videos.clear();
        if (task.savedItems == null) task.savedItems = new ArrayList<>();
        else task.savedItems.clear();

        task.execute();
    }
}
