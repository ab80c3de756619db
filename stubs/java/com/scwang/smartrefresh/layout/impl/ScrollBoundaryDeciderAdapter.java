/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which the package
 * registry does not serve. Written from this app's calls; only the members the app uses.
 */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

/**
 * The default decision: a pull down may start when the content's scrolling view is at its top,
 * a pull up when it is at its bottom.
 */
public class ScrollBoundaryDeciderAdapter implements ScrollBoundaryDecider {

    @Override
    public boolean canRefresh(View content) {
        return !scrollingView(content).canScrollVertically(-1);
    }

    @Override
    public boolean canLoadMore(View content) {
        return !scrollingView(content).canScrollVertically(1);
    }

    /** The first list, scroll view or web view in the content, else the content itself. */
    public static View scrollingView(View content) {
        // The first scrolling view found depth-first decides, whatever is under the finger; the
        // library checks the child under the touch, so two lists in one content behave
        // differently.
        View found = findScrolling(content);
        return found != null ? found : content;
    }

    private static View findScrolling(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrolling(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
