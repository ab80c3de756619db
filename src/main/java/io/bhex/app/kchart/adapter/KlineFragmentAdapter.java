/*
 * Feeds a ViewPager with fragments and tab titles taken from a caller-owned list of (title,
 * fragment) pairs, in list order. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on
 * screen is resumed, while the others stay at most started.
 */
package io.bhex.app.kchart.adapter;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class KlineFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Not copied, so getCount reads the current size of the caller's list each time.
     */
    private final List<Pair<String, Fragment>> items;

    public KlineFragmentAdapter(@NonNull FragmentManager fm,
                                List<Pair<String, Fragment>> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        //返回绑定的Fragment视图
        return items.get(position).second;
    }

    @Override
    public int getCount() {
        //返回Fragment的数量
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).first;
    }
}
