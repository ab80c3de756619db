/*
 * Extends BasePresenter with three empty visibility hooks for subclasses to override.
 */
package io.bhex.baselib.mvp;

import androidx.fragment.app.Fragment;

/**
 * Presenter of a fragment: its UI is the fragment itself.
 */
public class BaseFragmentPresenter<V extends BaseUI> extends BasePresenter<V> {

    public Fragment getFragment() {
        // A plain cast: it throws ClassCastException if the UI is not a Fragment, and returns null
        // before onUIReady.
        return (Fragment) getUI();
    }

    public void onVisibleChanged(boolean visible) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
