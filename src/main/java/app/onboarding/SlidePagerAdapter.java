/*
 * Supplies five onboarding slides, numbered 1 to 5 in their arguments, with no page titles.
 */
package app.onboarding;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SlidePagerAdapter extends FragmentPagerAdapter {

    public SlidePagerAdapter(FragmentManager fm, int behavior) {
        // behavior passes straight to FragmentPagerAdapter, which uses it to decide how far
        // off-screen pages' lifecycles may advance.
        super(fm, behavior);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = new SlideFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", position + 1);
        result.setArguments(args);
        return result;
    }

    @Override
    public int getCount() {
        return 5;
    }
}
