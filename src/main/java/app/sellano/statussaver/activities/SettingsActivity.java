/*
 * Shows the preferences resource in a PreferenceFragmentCompat after applying the language stored
 * under "locale". The default is "en", so text on this screen comes in the chosen language. The
 * toolbar's up arrow closes the activity.
 */
package app.sellano.statussaver.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.sellano.statussaver.R;

import d.x.AppHelpers;

/**
 * The app's one setting: the language stored under "locale".
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set locale
        AppHelpers.applyLocale(this, PreferenceManager.getDefaultSharedPreferences(this).getString("locale", "en"));
        // Give toolbar back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the one it had, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Return up
        if (item.getItemId() == android.R.id.home) {
            // Finishing here, rather than navigating up, returns to whichever screen started this
            // one.
            super.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }
    }
}
