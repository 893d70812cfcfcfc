package app.onboarding;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import d.m.d.r;
import d.m.d.w;

public class SlidePagerAdapter extends w {

    public SlidePagerAdapter(r fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public CharSequence d(int position) {
        return null;
    }

    @Override
    public Fragment f(int position) {
        Fragment result = new SlideFragment();
        Bundle args = new Bundle();
        // Sections are 1-based: position 0 shows section 1.
        args.putInt("section_number", position + 1);
        result.q0(args);
        return result;
    }

    @Override
    public int c() {
        // Five slides, matching sections 1 to 5 in SlideViewModel.
        return 5;
    }
}
