/*
 * Base page of the app. onAttach keeps the context and onCreate makes the presenter. onCreateView
 * builds the view through createView, then initViews, addEvent and the presenter's onUIReady run
 * in that order. Each lifecycle call is passed on to the presenter when there is one. After each,
 * updateVisible works out whether the page is seen now and calls onVisibleChanged only when that
 * changes. The loading dialog lives in a ProgressDialogHelper that is dismissed on destroy.
 */
package io.bhex.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.utils.ViewFinder;

/**
 * Base page of the app: createView gives the view, then initViews and addEvent run, and the
 * presenter gets the UI; onVisibleChanged tells when the page is shown to the user or left.
 */
public abstract class BaseFragment<P extends BaseFragmentPresenter<V>, V extends AppUI> extends Fragment implements AppUI {
    protected Context mContext;
    protected View rootView;
    protected ViewFinder viewFinder;
    /**
     * Null before onCreate, or if createPresenter returns null; every use checks for that.
     */
    private P presenter;
    /**
     * The last visibility reported. It starts false, so the first time the page is seen,
     * onVisibleChanged(true) runs.
     */
    private boolean mVisible;
    private final ProgressDialogHelper mProgress = new ProgressDialogHelper();

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract P createPresenter();

    protected abstract V getUI();

    protected void initViews() {
    }

    protected void addEvent() {
    }

    /** The fragment's view, as createView made it. */
    public View getRootView() {
        return rootView;
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        // The ViewFinder searches inside the view createView returned, so initViews can find its
        // views through it.
        viewFinder = new ViewFinder(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        addEvent();
        if (presenter != null) {
            // The host activity must be a BaseCoreActivity, or this cast fails. The presenter gets
            // the UI only after views and listeners are in place.
            presenter.onUIReady((BaseCoreActivity) getActivity(), getUI());
        }
    }

    @Override
    public boolean isAlive() {
        // The page is alive only while attached to an activity that is not finishing.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Called with true when the page comes into view (resumed, not hidden, its pager's current
     * page) and with false when it leaves.
     */
    protected void onVisibleChanged(boolean visible) {
        // A subclass that overrides this must call super, or the presenter is not told.
        if (presenter != null) {
            presenter.onVisibleChanged(visible);
        }
    }

    private void updateVisible() {
        // All three must hold. For example, a pager page that is resumed but has a false
        // user-visible hint reports nothing. When the pager sets the hint true,
        // onVisibleChanged(true) runs once.
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        // Only a change is reported, so repeated resumes or hints with the same result do not call
        // onVisibleChanged again.
        if (visible != mVisible) {
            mVisible = visible;
            onVisibleChanged(visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter hears onResume before any onVisibleChanged this resume causes.
        if (presenter != null) presenter.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) presenter.onPause();
        // isResumed no longer holds here, so a page that was visible reports false.
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) presenter.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may set the hint before onCreate has made the presenter, which is why it is
        // checked for null here too.
        if (presenter != null) presenter.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed first so it does not outlive the page, and then the presenter is
        // told.
        mProgress.dismiss();
        if (presenter != null) presenter.onDestroy();
        super.onDestroy();
    }

    protected void setTopbarNight(TopBar topBar) {
        if (topBar != null && CommonUtil.isBlackMode()) {
            topBar.setBgColor(getResources().getColor(R.color.color_bg_1_night));
        }
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("", "");
    }

    @Override
    public void showProgressDialog(String title, String message) {
        if (isAlive()) {
            // The activity is the dialog's context. isAlive has just shown it is non-null and not
            // finishing.
            mProgress.show(getActivity(), title, message);
        }
    }

    @Override
    public void dismissProgressDialog() {
        mProgress.dismiss();
    }

    /** Hides the soft keyboard that the edit text brought up. */
    protected void closeKeyBoard(EditText editText) {
        // The keyboard is closed with the fragment's context; the edit text only tells which input
        // had it.
        KeyBoardUtil.closeKeybord(editText, getContext());
    }
}
