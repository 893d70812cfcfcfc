package app.sellano.statussaver.activities;

import android.app.Application;
import android.content.Context;

import d.s.e_2;

public class MainApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called with the application once the base context exists, before any component's
        // onCreate.
        e_2.f(this);
    }
}
