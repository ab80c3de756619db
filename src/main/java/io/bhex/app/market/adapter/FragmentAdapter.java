package io.bhex.app.market.adapter;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, each a title and its fragment, in page order; only the page shown is
 * resumed.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final List<Pair<String, Fragment>> items;

    public FragmentAdapter(@NonNull FragmentManager fm, List<Pair<String, Fragment>> items) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return items.get(position).second;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).first;
    }
}
