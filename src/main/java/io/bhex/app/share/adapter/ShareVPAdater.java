/*
 * Pager adapter over prebuilt views. Each page shows the view at its position, moved into the
 * pager when the pager asks for it. setData replaces the list, and POSITION_NONE forces every page
 * to be rebuilt afterwards.
 */
package io.bhex.app.share.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a pager that are ready-made views (the share cards), one view a page.
 */
public class ShareVPAdater extends PagerAdapter {

    private List<View> dataList = new ArrayList<>();

    public ShareVPAdater(List<View> views) {
        setData(views);
    }

    /** Shows these views (a copy of the list) as the pages. */
    public void setData(List<View> views) {
        // A null list gives no pages. Because it is copied, later changes to the caller's list
        // don't reach the pages until setData is called again.
        dataList = views == null ? new ArrayList<View>() : new ArrayList<>(views);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own copy, not the list that was passed in.
     */
    public List<View> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = dataList.get(position);
        // A view can have only one parent, so it is detached from any former container; adding it
        // while still attached would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged,
        // so a new list actually shows.
        return POSITION_NONE;
    }
}
