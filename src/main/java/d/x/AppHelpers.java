package d.x;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.model.MediaItem;
import app.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's shared helpers: language, stored flags, strings, storage permission, and the file
 * actions behind Save, Delete and Share.
 */
public final class AppHelpers {

    /**
     * Applies the language with that code to the context's resources, so strings read afterwards
     * come in it.
     */
    public static void applyLocale(Context context, String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The flag stored under key, false when unset.
     */
    public static boolean getFlag(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * True when the app may read external storage; otherwise asks for it with request code 2425.
     */
    public static boolean checkStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 2425);
        return false;
    }

    /**
     * Copies the item's file into the saved folder under the same name.
     */
    public static void saveItem(Context context, MediaItem item) {
        File folder = new File(StoragePaths.savedDirectory(context));
        folder.mkdirs();
        try {
            Files.copy(new File(item.path).toPath(), new File(folder, item.name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.e("AppHelpers", "Could not save " + item.path, e);
        }
    }

    public static void deleteItem(Context context, MediaItem item) {
        new File(item.path).delete();
    }

    /**
     * Starts a share chooser holding the items' uris.
     */
    public static void shareItems(Context context, ArrayList<MediaItem> items) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (MediaItem item : items) {
            uris.add(item.uri);
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Milliseconds as minutes and seconds, "01:15" for 75000.
     */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
