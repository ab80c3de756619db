/*
 * Base activity of the MVP layer. onCreate makes the presenter, builds the content, then hands the
 * presenter this activity and getUI(). Each later lifecycle callback is forwarded after the
 * platform's own runs, except onDestroy, where the presenter goes first. isAlive combines mAlive
 * with isFinishing, so presenters can skip work for a screen that is going away.
 */
package io.bhex.baselib.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that creates its presenter, hands it the UI and forwards the lifecycle to it.
 */
public abstract class BaseCoreActivity<P extends BasePresenter<V>, V extends BaseUI> extends AppCompatActivity implements BaseUI {
    /**
     * This is null when isReady returned false or createPresenter returned null; every forward
     * checks for it.
     */
    private P mPresenter;
    private boolean mAlive;

    protected abstract P createPresenter();

    protected abstract V getUI();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlive = true;
        // Returning here leaves mPresenter null, so every later forward is skipped, while mAlive
        // is already true.
        if (!isReady()) {
            return;
        }
        mPresenter = createPresenter();
        // initContent runs before onUIReady, so the presenter's getUI and getActivity still return
        // null during it.
        initContent();
        if (mPresenter != null) {
            mPresenter.onUIReady(this, getUI());
        }
    }

    /**
     * False leaves the screen without content and presenter (it is closing).
     */
    protected boolean isReady() {
        return true;
    }

    /**
     * Builds the views, after the presenter is made and before it gets the UI.
     */
    protected void initContent() {
    }

    @Override
    public boolean isAlive() {
        // mAlive turns false in onDestroy; isFinishing covers the gap between finish() and
        // onDestroy.
        return mAlive && !isFinishing();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) mPresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) mPresenter.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) mPresenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mPresenter != null) mPresenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the presenter's onDestroy, so any isAlive check it makes already sees
        // false; super.onDestroy runs last.
        mAlive = false;
        if (mPresenter != null) mPresenter.onDestroy();
        super.onDestroy();
    }
}
