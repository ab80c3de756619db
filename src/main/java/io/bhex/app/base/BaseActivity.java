/*
 * Base of the app's screens. Through BaseCoreActivity it first asks isReady, and then initContent
 * sets the layout, status bar, initView and addEvent in that order. A screen that needs a login
 * and finds the user logged out closes itself and sends the user to log in. When the login
 * succeeds, the screen is reopened from a copy of its intent. The loading dialog is kept in a
 * ProgressDialogHelper that is dismissed on destroy.
 */
package io.bhex.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.StatusBarUtil;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.utils.ViewFinder;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;

/**
 * Base screen of the app: sets the layout of getContentView, then initView and addEvent, and
 * sends a screen that needs a login to the login screen first.
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends AppUI> extends BaseCoreActivity<P, V> implements AppUI {
    /** Whether the screen is in front; screens that need it (the game) keep it in their onResume/onPause. */
    protected boolean isAlive;

    protected ViewFinder viewFinder;
    protected View rootView;
    /** Reset to 0 by a screen before it rebuilds itself (recreate). */
    protected int misNeedRomve;
    /**
     * Each screen has its own dialog helper, so showing and dismissing affect only this screen's
     * dialog.
     */
    private final ProgressDialogHelper mProgress = new ProgressDialogHelper();

    protected abstract int getContentView();

    protected void initView() {
    }

    protected void addEvent() {
    }

    protected boolean isNeedLogin() {
        return false;
    }

    protected boolean translucentStatusBar() {
        return false;
    }

    /**
     * Logged out, a screen that needs a login closes and opens the login screen; once the user
     * is logged in, the same screen opens again with its intent.
     */
    @Override
    protected boolean isReady() {
        // A screen that needs no login is always ready; one that does is ready only while the user
        // is logged in.
        if (!isNeedLogin() || UserInfo.isLogin()) {
            return true;
        }
        // The intent is copied now because this screen finishes before the login callback runs.
        final Intent asked = new Intent(getIntent());
        UserInfo.LoginAndGoin(this, new LoginResultCallback() {
            @Override
            public void onLoginSucceed() {
                super.onLoginSucceed();
                // The application context is used because this screen is finished by then.
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                getApplicationContext().startActivity(asked.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // The screen closes at once, whatever the login outcome; returning false reports it as not
        // ready.
        finish();
        return false;
    }

    @Override
    protected void initContent() {
        // setContentView must come first: the rootView, ViewFinder and initView lookups need the
        // inflated views. addEvent follows initView so listeners attach to views already found.
        setContentView(getContentView());
        rootView = findViewById(android.R.id.content);
        viewFinder = new ViewFinder(this);
        StatusBarUtil.setStatusBar(this, translucentStatusBar(),
                getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_bg_1_night : R.color.color_bg_1));
        initView();
        addEvent();
    }

    protected void setTopbarNight(TopBar topBar) {
        if (topBar != null && CommonUtil.isBlackMode()) {
            topBar.setBgColor(getResources().getColor(R.color.color_bg_1_night));
        }
    }

    @Override
    public void showProgressDialog() {
        // The same dialog with an empty title and message.
        showProgressDialog("", "");
    }

    @Override
    public void showProgressDialog(String title, String message) {
        // This isAlive() is a method of the base class, not the isAlive field above. The dialog is
        // shown only while it returns true.
        if (isAlive()) {
            mProgress.show(this, title, message);
        }
    }

    @Override
    public void dismissProgressDialog() {
        mProgress.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the screen's window goes away, so it does not outlive the
        // screen.
        mProgress.dismiss();
        super.onDestroy();
    }
}
