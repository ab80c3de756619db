/*
 * Shows a brief profile of a trading pair's base token on the page at position 2 of an
 * AutofitHeightViewPager. A fetch through the presenter's getTokenBriefIntroduction is started
 * when visibility changes while that page is current, and when changeTokenEvent switches pairs.
 * The presenter delivers the result to showTokenInfo, which fills the fixed text fields and puts a
 * placeholder string in any field that is empty. The last shown result is kept in
 * currentTokenInfo, so tapping the three link fields copies the matching link. resetTokenInfo puts
 * the placeholders back while a new pair loads.
 */
package io.bhex.app.kchart.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.kchart.presenter.TokenInfoPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.AutofitHeightViewPager;
import io.bhex.sdk.config.bean.TokenBriefIntroductionBean;
import io.bhex.sdk.quote.bean.CoinPairBean;

public class TokenInfoFragment extends BaseFragment<TokenInfoPresenter, TokenInfoPresenter.TokenInfoUI> implements TokenInfoPresenter.TokenInfoUI {

    public CoinPairBean coinPairBean;
    private TextView tv_tokenName;
    private TextView tv_tokenBriefIntroductionContent;
    private TextView tv_value1;
    private TextView tv_value2;
    private TextView tv_value3;
    private TextView tv_value4;
    private TextView tv_value5;
    private TextView tv_value6;
    /**
     * Holds the last result passed to showTokenInfo and stays null until the first one. The copy
     * actions read their links from it.
     */
    TokenBriefIntroductionBean currentTokenInfo;
    private AutofitHeightViewPager vp;

    /**
     * The pager is kept only on the instance, so a fragment recreated by the system takes it from
     * its container in createView.
     */
    public static TokenInfoFragment getInstance(CoinPairBean coinPairBean, AutofitHeightViewPager vp) {
        TokenInfoFragment klineFragment = new TokenInfoFragment();
        klineFragment.vp = vp;
        Bundle bundle = new Bundle();
        bundle.putSerializable("symbols", coinPairBean);
        klineFragment.setArguments(bundle);
        return klineFragment;
    }

    @Override
    protected TokenInfoPresenter createPresenter() {
        return new TokenInfoPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pair is read in onCreate from the arguments. changeTokenEvent replaces both the
        // field and the arguments.
        coinPairBean = (CoinPairBean)getArguments().getSerializable("symbols");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_token_info, container, false);
        // The pager is taken from the container only when none was given and the container really
        // is an AutofitHeightViewPager.
        if (vp == null && container instanceof AutofitHeightViewPager) {
            vp = (AutofitHeightViewPager) container;
        }
        if (vp != null) {
            // Registers this view with the pager under position 2, the same index onVisibleChanged
            // checks before fetching.
            vp.setObjectForPosition(2, view);
        }
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_tokenName = rootView.findViewById(R.id.tokenName);
        tv_value1 = rootView.findViewById(R.id.value1);
        tv_value2 = rootView.findViewById(R.id.value2);
        tv_value3 = rootView.findViewById(R.id.value3);
        tv_value4 = rootView.findViewById(R.id.value4);
        tv_value5 = rootView.findViewById(R.id.value5);
        tv_value6 = rootView.findViewById(R.id.value6);
        tv_tokenBriefIntroductionContent = rootView.findViewById(R.id.tokenBriefIntroductionContent);

        // Only the three link fields get the copy listener. The other fields are display only.
        tv_value4.setOnClickListener(this::cpoyInfoAction);
        tv_value5.setOnClickListener(this::cpoyInfoAction);
        tv_value6.setOnClickListener(this::cpoyInfoAction);
    }

    public void resetTokenInfo() {
        // Before the view is created there is nothing to reset. The views are looked up by id each
        // time rather than taken from the fields set in initViews.
        if (getRootView() == null) return;
        TextView tv_tokenName = getRootView().findViewById(R.id.tokenName);
        tv_tokenName.setText(getContext().getResources().getString(R.string.string_placeholder));
        TextView tv_value1 = getRootView().findViewById(R.id.value1);
        tv_value1.setText(getContext().getString(R.string.string_placeholder));
        TextView tv_value2 = getRootView().findViewById(R.id.value2);
        tv_value2.setText(getContext().getString(R.string.string_placeholder));
        TextView tv_value3 = getRootView().findViewById(R.id.value3);
        tv_value3.setText(getContext().getString(R.string.string_placeholder));
        TextView tv_value4 = getRootView().findViewById(R.id.value4);
        tv_value4.setText(getContext().getString(R.string.string_placeholder));
        TextView tv_value5 = getRootView().findViewById(R.id.value5);
        tv_value5.setText(getContext().getString(R.string.string_placeholder));
        TextView tv_value6 = getRootView().findViewById(R.id.value6);
        tv_value6.setText(getContext().getString(R.string.string_placeholder));
        TextView tv_tokenBriefIntroductionContent = getRootView().findViewById(R.id.tokenBriefIntroductionContent);
        // The description is cleared to an empty string, not to the placeholder.
        tv_tokenBriefIntroductionContent.setText("");
    }

    @Override
    protected TokenInfoPresenter.TokenInfoUI getUI() {
        return this;
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Fetches on every visibility change, whether becoming visible or hidden, as long as the
        // pager is on item 2. With no pager, nothing is fetched here.
        if (vp != null && vp.getCurrentItem() == 2) {
            getPresenter().getTokenBriefIntroduction(coinPairBean.getBaseTokenId());
        }
    }

    @Override
    public void showTokenInfo(TokenBriefIntroductionBean tokenBriefIntroductionBean) {
        // A null result leaves the previously shown values in place.
        if (tokenBriefIntroductionBean == null) return;

        currentTokenInfo = tokenBriefIntroductionBean;
        tv_tokenName.setText(TextUtils.isEmpty(currentTokenInfo.getTokenName()) ?
                getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getTokenName());

        tv_value1.setText(TextUtils.isEmpty(currentTokenInfo.getPublishTime()) ?
                getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getPublishTime());
        tv_value2.setText(TextUtils.isEmpty(currentTokenInfo.getMaxQuantitySupplied()) ?
                getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getMaxQuantitySupplied());
        tv_value3.setText(TextUtils.isEmpty(currentTokenInfo.getCurrentTurnover()) ?
                getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getCurrentTurnover());
        tv_value4.setText(TextUtils.isEmpty(currentTokenInfo.getWhitePaperUrl()) ?
                getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getWhitePaperUrl());
        tv_value5.setText(TextUtils.isEmpty(currentTokenInfo.getOfficialWebsiteUrl()) ?
                getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getOfficialWebsiteUrl());
        tv_value6.setText(TextUtils.isEmpty(currentTokenInfo.getExploreUrl()) ?
                getActivity().getResources().getString(R.string.string_placeholder) : currentTokenInfo.getExploreUrl());
        // The description is shown as given, with no placeholder fallback.
        tv_tokenBriefIntroductionContent.setText(currentTokenInfo.getDescription());
    }

    private void cpoyInfoAction(View v) {
        // The view id picks which link to copy. An empty link or no result yet copies nothing.
        switch (v.getId()) {
            case R.id.value4: {
                if (currentTokenInfo != null && !TextUtils.isEmpty(currentTokenInfo.getWhitePaperUrl())) {
                    CommonUtil.copyText(getActivity(), currentTokenInfo.getWhitePaperUrl());
                }
            }
            break;
            case R.id.value5: {
                if (currentTokenInfo != null && !TextUtils.isEmpty(currentTokenInfo.getOfficialWebsiteUrl())) {
                    CommonUtil.copyText(getActivity(), currentTokenInfo.getOfficialWebsiteUrl());
                }
            }
            break;
            case R.id.value6: {
                if (currentTokenInfo != null && !TextUtils.isEmpty(currentTokenInfo.getExploreUrl())) {
                    CommonUtil.copyText(getActivity(), currentTokenInfo.getExploreUrl());
                }
            }
            break;
            default:
                break;
        }
    }

    public void changeTokenEvent(CoinPairBean coinPairBean) {
        this.coinPairBean = coinPairBean;
        // A fresh bundle carrying the new pair means a fragment recreated later starts with this
        // pair, not the one from getInstance.
        Bundle bundle = new Bundle();
        bundle.putSerializable("symbols", coinPairBean);
        setArguments(bundle);
        resetTokenInfo();
        String baseTokenId = this.coinPairBean.getBaseTokenId();
        // Fetches right away only for a non-empty base token id, while not hidden and with a
        // presenter. Otherwise the fields keep their placeholders until onVisibleChanged fetches.
        if (!TextUtils.isEmpty(baseTokenId) && !isHidden() && getPresenter() != null) {
            getPresenter().getTokenBriefIntroduction(baseTokenId);
        }
    }
}
