/*
 * Passes the fragment manager and the ordered title-and-fragment pairs straight to
 * KlineFragmentAdapter and adds no behaviour, so other screens can use that adapter under this
 * name.
 */
package io.bhex.app.market.adapter;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import io.bhex.app.kchart.adapter.KlineFragmentAdapter;

/**
 * Pages of a ViewPager, each a title and its fragment, in page order: the chart's pager adapter
 * under the name the other screens use.
 */
public class FragmentAdapter extends KlineFragmentAdapter {

    public FragmentAdapter(@NonNull FragmentManager fm, List<Pair<String, Fragment>> items) {
        super(fm, items);
    }
}
