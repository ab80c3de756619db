/*
 * A thin screen around WebViewFragment with a null presenter, acting as its own NullUI.
 * runActivity packs the title and url into the intent, initView copies those two extras into the
 * fragment's arguments and places the fragment in web_container, and onBackPressed asks the
 * fragment first before falling back to the normal close.
 */
package io.bhex.app.web.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.web.WebViewFragment;
import io.bhex.app.web.presenter.NullPresenter;

/**
 * The web screen: hosts WebViewFragment with the page's url and title from its intent; the back
 * key goes back in the page's history first.
 */
public class WebActivity extends BaseActivity<NullPresenter, NullPresenter.NullUI> implements NullPresenter.NullUI {

    protected WebViewFragment mWebviewFragment;

    /** Opens url; an empty title lets the page's own title show. */
    public static void runActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebViewFragment.TITLE, title);
        intent.putExtra(WebViewFragment.KEY_URL, url);
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task; without the flag Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web_layout;
    }

    @Override
    protected NullPresenter createPresenter() {
        return new NullPresenter();
    }

    @Override
    protected NullPresenter.NullUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle bundle = new Bundle();
        bundle.putString(WebViewFragment.KEY_URL, getIntent().getStringExtra(WebViewFragment.KEY_URL));
        bundle.putString(WebViewFragment.TITLE, getIntent().getStringExtra(WebViewFragment.TITLE));
        mWebviewFragment = new WebViewFragment();
        mWebviewFragment.setArguments(bundle);
        // commitNow attaches the fragment before initView returns, so a back press that comes
        // right after already reaches it.
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, mWebviewFragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        // The field is null until initView runs; a true result from GoBack means the press was
        // used inside the page, so the screen stays open.
        if (mWebviewFragment == null || !mWebviewFragment.GoBack()) {
            super.onBackPressed();
        }
    }
}
