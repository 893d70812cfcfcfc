/*
 * Supplies the main screen's three tab pages and their titles.
 */
package app.main;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.sellano.statussaver.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public static final int[] tabTitleIds = new int[] {
            R.string.tab_text_images,
            R.string.tab_text_videos,
            R.string.tab_text_saved
};

    public final Context context;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes tabTitleIds directly, so it must stay below the array's length of
        // 3, which getCount matches.
        return context.getResources().getString(tabTitleIds[position]);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = new MediaListFragment();
        Bundle args = new Bundle();
        // Positions 0 to 2 become sections 1 to 3, the tab numbers that MediaListFragment and
        // MainViewModel use.
        args.putInt("section_number", position + 1);
        result.setArguments(args);
        return result;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
