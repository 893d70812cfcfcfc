/*
 * Acts as the launch gate. On first use it shows a locale picker and a Next button that opens the
 * onboarding slider. Once the SLIDER_SHOW flag is set, it forwards to MainActivity after a 400 ms
 * delay. The chosen locale is written to the default preferences under "locale", and the other
 * activities read that key when they apply their locale.
 */
package app.sellano.statussaver.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.sellano.statussaver.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import d.x.AppHelpers;

public class StarterActivity extends AppCompatActivity {

    public View localeHolder;
    public RadioGroup localeGroup;
    public View nextView;

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starter);
        // Hides the status and navigation bars; with IMMERSIVE_STICKY, a swipe shows them only
        // briefly and keeps the flags set.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The routing runs after onCreate has set the layout, so findViewById can reach the hidden
        // holder views.
        super.onPostCreate(savedInstanceState);
        // Slider has not been shown yet
        if (!AppHelpers.getFlag(this, "SLIDER_SHOW")) {
            // Show locale selector
            localeHolder = findViewById(R.id.localeHolder);
            localeHolder.setVisibility(View.VISIBLE);
            // Set locale chooser
            localeGroup = findViewById(R.id.localeGroup);
            // English is preselected but not saved, because only a change fires the listener;
            // without a change, "locale" stays unset and readers fall back to their "en" default.
            localeGroup.check(R.id.localeEnglish);
            localeGroup.setOnCheckedChangeListener((group, checkedId) -> {
                RadioButton checked = findViewById(checkedId);
                // Save locale to preferences
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(StarterActivity.this);
                // The checked radio button's tag holds the locale value that is stored.
                sharedPreferences.edit().putString("locale", checked.getTag().toString()).apply();
            });
            nextView = findViewById(R.id.viewNext);
            nextView.setVisibility(View.VISIBLE);
            nextView.setOnClickListener(v -> {
                // Launch slider activity
                Intent intent = new Intent(StarterActivity.this, SliderActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack before the slider opens.
                finish();
            });
        } else {
            // The 400 ms delay keeps this screen visible briefly before MainActivity opens, and
            // finishing removes it from the back stack.
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(StarterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }, 400);
        }
    }
}
