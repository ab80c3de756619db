/*
 * Holds the activity and UI handed over in onUIReady, and gives subclasses resource access through
 * that activity. Every lifecycle method is an empty hook for subclasses to override.
 */
package io.bhex.baselib.mvp;

import android.content.res.Resources;
import android.os.Bundle;

/**
 * Presenter of an activity; the activity hands itself and its UI in onUIReady and forwards its
 * lifecycle.
 */
public class BasePresenter<V extends BaseUI> {
    private BaseCoreActivity mActivity;
    private V mUI;

    public void onUIReady(BaseCoreActivity activity, V ui) {
        mActivity = activity;
        mUI = ui;
    }

    public V getUI() {
        return mUI;
    }

    public BaseCoreActivity getActivity() {
        return mActivity;
    }

    public Resources getResources() {
        // mActivity is null until onUIReady, so these resource helpers throw NullPointerException
        // if called earlier, for example from a constructor.
        return mActivity.getResources();
    }

    public String getString(int resId) {
        return mActivity.getString(resId);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
