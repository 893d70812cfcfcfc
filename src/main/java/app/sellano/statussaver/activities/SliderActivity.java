/*
 * Runs a five-page onboarding pager with a row of dot indicators and Next/Skip buttons.
 * onPageSelected keeps currentPage in step with the pager, redraws the dots, and on the last page
 * (index 4) changes Next to Start and hides Skip. Next moves forward one page until the last page.
 * From the last page, or from Skip at any time, the SLIDER_SHOW flag is set, MainActivity starts
 * and this activity finishes, so StarterActivity later goes straight to MainActivity.
 */
package app.sellano.statussaver.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.sellano.statussaver.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import d.x.AppHelpers;

import app.onboarding.SlidePagerAdapter;

public class SliderActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public Button nextButton;
    public Button skipButton;
    public LinearLayout dotsLayout;
    public ViewPager pager;
    /**
     * Colors per page: index i is used while page i is shown. Each array needs at least five
     * entries because updateDots indexes them by page.
     */
    public int[] activeDotColors;
    public int[] inactiveDotColors;
    /**
     * Index of the visible page, from 0 to 4; it starts at 0 so the first dots are drawn for page
     * 0.
     */
    public int currentPage;

    public SliderActivity() {
        this.currentPage = 0;
    }

    /**
     * Only onPageSelected matters; the scroll callbacks are required by the interface and do
     * nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // System is lolipop or better
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lay out content behind the system bars
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Set app locale
        AppHelpers.applyLocale(this, PreferenceManager.getDefaultSharedPreferences(this).getString("locale", "en"));
        // Set layout
        setContentView(R.layout.activity_slider);
        // Set pagerAdapter
        SlidePagerAdapter pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible slide fragment reaches the
        // resumed state.
        pager = findViewById(R.id.slidePager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        // Change status bar color to transparent when possible
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Load dots colors
        Resources resources = getResources();
        activeDotColors = resources.getIntArray(R.array.array_dot_active);
        inactiveDotColors = resources.getIntArray(R.array.array_dot_inactive);
        // Collect views
        dotsLayout = findViewById(R.id.layoutDots);
        nextButton = findViewById(R.id.viewNext);
        skipButton = findViewById(R.id.viewSkip);
        // Set button events
        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // Init dots
        updateDots(currentPage);
    }

    /**
     * Rebuilds all five dots on each call: every dot gets the page's inactive color, then the dot
     * at index current gets the page's active color. For example, current 2 gives four dots in
     * inactiveDotColors[2] and dot 2 in activeDotColors[2]. current must be between 0 and 4 to fit
     * both the dot array and the color arrays.
     */
    public final void updateDots(int current) {
        // Clears the previous row so that dots do not pile up across page changes.
        dotsLayout.removeAllViews();
        // Generate dot matrix
        TextView[] dots = new TextView[5];
        for (int i = 0; i < dots.length; ++i) {
            // Init dot at this position
            dots[i] = new TextView(this);
            // Set attributes
            dots[i].setGravity(Gravity.CENTER);
            // Html.fromHtml turns the numeric entity into the single character used as the dot
            // glyph.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(inactiveDotColors[current]);
            // Add to layout
            dotsLayout.addView(dots[i]);
        }
        dots[current].setTextColor(activeDotColors[current]);
    }

    @Override
    public void onPageSelected(int position) {
        // Track currentPage
        currentPage = position;
        // Update dots
        updateDots(currentPage);
        // Change buttons
        nextButton.setText(currentPage == 4 ? R.string.start : R.string.next);
        // INVISIBLE rather than GONE keeps Skip's space in the layout, so the buttons do not shift
        // on the last page.
        skipButton.setVisibility(currentPage == 4 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Next page
            case R.id.viewNext:
                // On pages 0 to 3, Next advances one page; the pager then calls onPageSelected,
                // which updates the dots and buttons.
                if (currentPage < 4) {
                    pager.setCurrentItem(currentPage + 1);
                } else {
                    // Setting SLIDER_SHOW before leaving makes StarterActivity forward straight to
                    // MainActivity on later launches.
                    AppHelpers.setFlag(this, "SLIDER_SHOW", true);
                    // Launch main activity
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the slider from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                }
                break;
            // Skip button
            case R.id.viewSkip:
                AppHelpers.setFlag(this, "SLIDER_SHOW", true);
                // Launch main activity
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
