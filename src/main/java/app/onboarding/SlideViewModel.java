/*
 * Maps an onboarding section number to that slide's colour, title, description and drawable
 * resources. Each derived LiveData recomputes from section through Transformations.map whenever
 * section changes while the derived value is observed.
 */
package app.onboarding;

import androidx.lifecycle.LiveData;

import app.sellano.statussaver.R;

import androidx.lifecycle.Transformations;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SlideViewModel extends ViewModel {

    public MutableLiveData<Integer> section = new MutableLiveData<>();

    /**
     * These initializers read section, so it must stay declared above them, because field
     * initializers run top to bottom.
     */
    public LiveData<Integer>
            backgroundColor = Transformations.map(section, this::colorForSection),
            title = Transformations.map(section, this::titleForSection),
            description = Transformations.map(section, this::descriptionForSection),
            image = Transformations.map(section, this::imageForSection);

    /**
     * Example: section 3 gives bg_screen3 here, and the next two methods give slide_3_title and
     * slide_3_desc. Any number outside 2 to 5 falls back to slide 1's values.
     */
    public final int colorForSection(int section) {
        switch (section) {
            case 2:  return R.color.bg_screen2;
            case 3:  return R.color.bg_screen3;
            case 4:  return R.color.bg_screen4;
            case 5:  return R.color.bg_screen5;
            case 1:
            default: return R.color.bg_screen1;
        }
    }

    public final int titleForSection(int section) {
        switch (section) {
            case 2:  return R.string.slide_2_title;
            case 3:  return R.string.slide_3_title;
            case 4:  return R.string.slide_4_title;
            case 5:  return R.string.slide_5_title;
            case 1:
            default: return R.string.slide_1_title;
        }
    }

    public final int descriptionForSection(int section) {
        switch (section) {
            case 2:  return R.string.slide_2_desc;
            case 3:  return R.string.slide_3_desc;
            case 4:  return R.string.slide_4_desc;
            case 5:  return R.string.slide_5_desc;
            case 1:
            default: return R.string.slide_1_desc;
        }
    }

    public final int imageForSection(int section) {
        // Only slides 2 and 3 have a picture; every other section returns -1, which SlideFragment
        // treats as no image.
        switch (section) {
            case 2:  return R.drawable.slide2;
            case 3:  return R.drawable.slide3;
            case 4:
            case 5:
            case 1:
            default: return -1;
        }
    }
}
