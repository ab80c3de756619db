/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which the package
 * registry does not serve. Written from this app's calls; only the members the app uses.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** Says whether the content is at a boundary where a pull may start. */
public interface ScrollBoundaryDecider {

    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
