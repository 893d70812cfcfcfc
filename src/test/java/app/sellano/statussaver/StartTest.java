/*
 * Robolectric tests of the start flow: StarterActivity's language choice and routing,
 * SliderActivity's five pages with their skip and start buttons, SlideViewModel's fallbacks, and
 * the application class named in the manifest. The SLIDER_SHOW flag links them. Without it, the
 * starter offers a language and then opens the slides. With it, the starter opens MainActivity
 * after 400 ms. Leaving the slides by skip or start stores the flag.
 */
package app.sellano.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.onboarding.SlideViewModel;
import app.sellano.statussaver.activities.MainActivity;
import app.sellano.statussaver.activities.MainApplication;
import app.sellano.statussaver.activities.SliderActivity;
import app.sellano.statussaver.activities.StarterActivity;

import d.x.AppHelpers;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 1, 2, 3 and 13: first start, later starts, the slides and the application class. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartStoresLanguageAndNextShowsSlidesInIt() throws Exception {
        // Started as a launcher starts the app.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("app.sellano.statussaver");
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        StarterActivity starter = (StarterActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(View.VISIBLE, starter.findViewById(R.id.localeHolder).getVisibility());
        // The Spanish choice is stored as soon as it is clicked, before Next is pressed.
        starter.findViewById(R.id.localeSpanish).performClick();
        assertEquals("es", PreferenceManager.getDefaultSharedPreferences(starter).getString("locale", null));

        starter.findViewById(R.id.viewNext).performClick();
        Intent next = shadowOf(starter).getNextStartedActivity();
        assertEquals(SliderActivity.class.getName(), next.getComponent().getClassName());
        // The starter finishes itself, so it does not stay behind the slides.
        assertTrue(starter.isFinishing());

        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class, next).setup().get();
        // The slides, built from the starter's intent, already show the stored Spanish.
        assertEquals("Bienvenido", pageText(slider, 0, R.id.textTitle));
    }

    @Test
    public void laterStartOpensMainAfter400Ms() {
        // The flag is set before building, so the starter skips the language choice and the
        // slides.
        AppHelpers.setFlag(RuntimeEnvironment.getApplication(), "SLIDER_SHOW", true);
        StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();
        // Nothing is started at once; advancing the main looper by 400 ms runs the delayed start
        // of MainActivity.
        assertNull(shadowOf(starter).getNextStartedActivity());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slidesShowEachPageAndStartStoresTheFlag() {
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class).setup().get();
        Button next = slider.findViewById(R.id.viewNext);
        int[] colors = {R.color.bg_screen1, R.color.bg_screen2, R.color.bg_screen3, R.color.bg_screen4, R.color.bg_screen5};
        int[] titles = {R.string.slide_1_title, R.string.slide_2_title, R.string.slide_3_title, R.string.slide_4_title, R.string.slide_5_title};
        int[] texts = {R.string.slide_1_desc, R.string.slide_2_desc, R.string.slide_3_desc, R.string.slide_4_desc, R.string.slide_5_desc};
        for (int page = 0; page < 5; page++) {
            // Page 0 shows without a click, and each Next press moves one page.
            if (page > 0) next.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(page, slider.pager.getCurrentItem());
            View view = pageView(slider, page);
            assertEquals(slider.getColor(colors[page]), ((ColorDrawable) view.getBackground()).getColor());
            assertEquals(slider.getString(titles[page]), pageText(slider, page, R.id.textTitle));
            assertEquals(slider.getString(texts[page]), pageText(slider, page, R.id.textDesc));
            LinearLayout dots = slider.findViewById(R.id.layoutDots);
            assertEquals(5, dots.getChildCount());
            // Five dots are always shown, and the dot at the current page takes that page's active
            // colour.
            assertEquals(slider.activeDotColors[page], ((TextView) dots.getChildAt(page)).getCurrentTextColor());
        }
        // On the last page Next reads Start and Skip is hidden. The flag stays false until Start
        // is pressed.
        assertEquals(slider.getString(R.string.start), next.getText().toString());
        assertEquals(View.INVISIBLE, slider.findViewById(R.id.viewSkip).getVisibility());
        assertFalse(AppHelpers.getFlag(slider, "SLIDER_SHOW"));
        next.performClick();
        assertTrue(AppHelpers.getFlag(slider, "SLIDER_SHOW"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(slider).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipStoresTheFlagAndOpensMain() {
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class).setup().get();
        slider.findViewById(R.id.viewSkip).performClick();
        assertTrue(AppHelpers.getFlag(slider, "SLIDER_SHOW"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(slider).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slideNumbersOutsideOneToFiveFallBackToTheFirstSlide() {
        SlideViewModel model = new SlideViewModel();
        // Section numbers outside 1 to 5, such as 0, 6 and -1, fall back to slide 1's colour and
        // texts, while imageForSection gives -1 for them.
        for (int section : new int[] {0, 6, -1}) {
            assertEquals(R.color.bg_screen1, model.colorForSection(section));
            assertEquals(R.string.slide_1_title, model.titleForSection(section));
            assertEquals(R.string.slide_1_desc, model.descriptionForSection(section));
            assertEquals(-1, model.imageForSection(section));
        }
        assertEquals(R.drawable.slide3, model.imageForSection(3));
    }

    @Test
    public void theManifestsApplicationIsMainApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    }

    private static View pageView(SliderActivity slider, int page) {
        // Asks the pager's adapter for the page's fragment so the test can read the views on that
        // page.
        Fragment fragment = (Fragment) slider.pager.getAdapter().instantiateItem(slider.pager, page);
        return fragment.getView();
    }

    private static String pageText(SliderActivity slider, int page, int id) {
        return ((TextView) pageView(slider, page).findViewById(id)).getText().toString();
    }
}
