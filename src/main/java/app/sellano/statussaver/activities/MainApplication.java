/*
 * Enables MultiDex loading when the base context is attached, which happens before the
 * application's onCreate.
 */
package app.sellano.statussaver.activities;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MainApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
