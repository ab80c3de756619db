/*
 * Displays a token's introduction: name, issue time, two supply figures, three URLs and a
 * free-text description, all pushed in by the presenter through showTokenInfo. The fragment keeps
 * the last bean it received, so taps on the three URL rows can copy the matching link through
 * CommonUtil. When it is built with a WrapContentHeightViewPager, it hands its root view to that
 * pager for index 2 as soon as the view is inflated.
 */
package io.bhex.app.kchart.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.kchart.presenter.TokenBriefIntroductionFragmentPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.WrapContentHeightViewPager;
import io.bhex.sdk.config.bean.TokenBriefIntroductionBean;

/**
 * 币种简介碎片
 */
public class TokenBriefIntroductionFragment extends BaseFragment<TokenBriefIntroductionFragmentPresenter, TokenBriefIntroductionFragmentPresenter.TokenBriefIntroductionUI> implements TokenBriefIntroductionFragmentPresenter.TokenBriefIntroductionUI, View.OnClickListener {

    /**
     * This is the optional pager that holds this fragment. It is null when the no-argument
     * constructor is used, and createView then skips the registration step.
     */
    private WrapContentHeightViewPager vp;
    public TokenBriefIntroductionFragment() {

    }
    public TokenBriefIntroductionFragment(WrapContentHeightViewPager vp){
        this.vp=vp;
    }

    @Override
    protected TokenBriefIntroductionFragmentPresenter createPresenter() {
        return new TokenBriefIntroductionFragmentPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_token_info, null, false);
        // The index is fixed at 2, so this view is always recorded for that pager slot, whatever
        // position the fragment was actually added at.
        if(vp!=null)
            vp.setObjectForPosition(2,view);
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Only the three URL rows get click handling, and onClick dispatches on their ids.
        viewFinder.textView(R.id.value4).setOnClickListener(this);
        viewFinder.textView(R.id.value5).setOnClickListener(this);
        viewFinder.textView(R.id.value6).setOnClickListener(this);
    }

    /**
     * Holds the last bean passed to showTokenInfo. It stays null until the presenter delivers
     * data, which is why onClick checks it before copying.
     */
    private TokenBriefIntroductionBean currentTokenInfo;
    @Override
    public void showTokenInfo(TokenBriefIntroductionBean currentTokenInfo) {
        // The bean is dereferenced at once, so it must be non-null, and getActivity() must return
        // an attached activity for the placeholder lookup. Each empty or null field shows the
        // placeholder string. For example, an empty white paper URL puts the placeholder in
        // value4, and a tap on that row then copies nothing. The description is set as-is, with no
        // placeholder.
        this.currentTokenInfo=currentTokenInfo;
        viewFinder.textView(R.id.tokenName).setText(TextUtils.isEmpty(currentTokenInfo.getTokenName()) ? getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getTokenName());
        viewFinder.textView(R.id.value1).setText(TextUtils.isEmpty(currentTokenInfo.getPublishTime()) ? getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getPublishTime());
        viewFinder.textView(R.id.value2).setText(TextUtils.isEmpty(currentTokenInfo.getMaxQuantitySupplied()) ? getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getMaxQuantitySupplied());
        viewFinder.textView(R.id.value3).setText(TextUtils.isEmpty(currentTokenInfo.getCurrentTurnover()) ? getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getCurrentTurnover());
        viewFinder.textView(R.id.value4).setText(TextUtils.isEmpty(currentTokenInfo.getWhitePaperUrl()) ? getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getWhitePaperUrl());
        viewFinder.textView(R.id.value5).setText(TextUtils.isEmpty(currentTokenInfo.getOfficialWebsiteUrl()) ? getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getOfficialWebsiteUrl());
        viewFinder.textView(R.id.value6).setText(TextUtils.isEmpty(currentTokenInfo.getExploreUrl()) ? getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getExploreUrl());
        viewFinder.textView(R.id.tokenBriefIntroductionContent).setText(currentTokenInfo.getDescription());
    }

    @Override
    protected TokenBriefIntroductionFragmentPresenter.TokenBriefIntroductionUI getUI() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.value4:
                // Only a non-empty URL is copied, so tapping a row that shows the placeholder does
                // nothing.
                if(currentTokenInfo!=null&&!TextUtils.isEmpty(currentTokenInfo.getWhitePaperUrl()))
                    CommonUtil.copyText(getActivity(),currentTokenInfo.getWhitePaperUrl());
                break;
            case R.id.value5:
                if(currentTokenInfo!=null&&!TextUtils.isEmpty(currentTokenInfo.getOfficialWebsiteUrl()))
                    CommonUtil.copyText(getActivity(),currentTokenInfo.getOfficialWebsiteUrl());
                break;
            case R.id.value6:
                if(currentTokenInfo!=null&&!TextUtils.isEmpty(currentTokenInfo.getExploreUrl()))
                    CommonUtil.copyText(getActivity(),currentTokenInfo.getExploreUrl());
                break;
        }
    }
}
