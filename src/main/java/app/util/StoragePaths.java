package app.util;

import android.content.Context;
import android.os.Environment;

import app.sellano.statussaver.R;

import java.io.File;

/**
 * Where the chat app leaves its statuses, and where this app saves them.
 */
public final class StoragePaths {

    public static final String MEDIA_ROOT =
            new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").getPath();

    public static String savedDirectory(Context context) {
        return new File(Environment.getExternalStorageDirectory(),
                context.getString(R.string.app_name)).getPath();
    }
}
