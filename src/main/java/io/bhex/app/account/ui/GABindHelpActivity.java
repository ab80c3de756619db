/*
 * Guides the user through GA binding by showing the secret key and QR image that the presenter
 * delivers. The user can copy the key and then move on to the bind screen. initView sets up the
 * toolbar colours and the tips text, and showGABindInfo fills in the key and image once the
 * presenter's data arrives. The next-step button closes this screen before opening the bind
 * screen, so going back does not return here.
 */
package io.bhex.app.account.ui;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import io.bhex.app.R;
import io.bhex.app.account.presenter.GABindHelpPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.sdk.security.bean.GAInfoResponse;
import io.bhex.sdk.socket.Base64;

import java.io.IOException;

public class GABindHelpActivity extends BaseActivity<GABindHelpPresenter, GABindHelpPresenter.GABindHelpUI> implements GABindHelpPresenter.GABindHelpUI, View.OnClickListener {

    @Override
    protected GABindHelpPresenter createPresenter() {
        return new GABindHelpPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(SkinColorUtil.getDark(this));
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setCollapsedTitleTextColor(SkinColorUtil.getDark(this));
        // The collapsed and expanded titles use the same skin colour as the toolbar title, so the
        // title keeps its colour as the bar collapses.
        collapsingToolbarLayout.setExpandedTitleColor(SkinColorUtil.getDark(this));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The app name is formatted into the tip string.
        viewFinder.textView(R.id.ga_bind_tips_b).setText(getString(R.string.string_ga_bind_tips_b, getString(R.string.app_name)));
        ShadowDrawable.setShadow(viewFinder.find(R.id.ga_keystore_rela));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home (up) button closes the screen, and the event is still handed on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.btn_nextstep).setOnClickListener(this);
        viewFinder.find(R.id.ga_key_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nextstep:
                finish();
                IntentUtils.goBindGA(this);
                break;
            case R.id.ga_key_copy:
                // This copies whatever text the key view shows at the moment. That is the secret
                // key once showGABindInfo has run, and the layout's initial text before then.
                CommonUtil.copyText(this, viewFinder.textView(R.id.ga_keystore).getText().toString());
                break;
        }
    }

    @Override
    public void showGABindInfo(GAInfoResponse gaInfoResponse) {
        viewFinder.textView(R.id.ga_keystore).setText(gaInfoResponse.getSecretKey());
        ImageView imageView = viewFinder.imageView(R.id.ga_bind_qrcode);
        // An empty or null QR code leaves the image view untouched, while the key text above is
        // still set.
        if (!TextUtils.isEmpty(gaInfoResponse.getQrcode())) {
            try {
                // The QR code arrives as Base64 text, and the decoded bytes are handed to Glide,
                // which loads them as an image. A decode failure is only logged, and the image
                // view is left unchanged.
                byte[] bytes = Base64.decode(gaInfoResponse.getQrcode(), 0);
                Glide.with(this).load(bytes).into(imageView);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ga_help2_layout;
    }

    @Override
    protected GABindHelpPresenter.GABindHelpUI getUI() {
        return this;
    }
}
