/*
 * Loads the introduction of a trading pair's base token for a fragment. On UI ready it reads the
 * CoinPairBean stored under "symbols" in the fragment arguments. If its base token id is
 * non-empty, it calls ConfigApi.getTokenInfo, and a response accepted by CodeUtils.isSuccess goes
 * to the UI's showTokenInfo. No request is made when the arguments bundle is null or the id is
 * empty.
 */
package io.bhex.app.kchart.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.TokenBriefIntroductionBean;
import io.bhex.sdk.quote.bean.CoinPairBean;

public class TokenBriefIntroductionFragmentPresenter extends BaseFragmentPresenter<TokenBriefIntroductionFragmentPresenter.TokenBriefIntroductionUI> {
    public void onUIReady(BaseCoreActivity activityUI, TokenBriefIntroductionUI fragmentUI) {
        super.onUIReady(activityUI, fragmentUI);

        // Only the bundle itself is checked for null here; the entry inside it is read on the next
        // line.
        Bundle bundle = getFragment().getArguments();
        if (bundle != null) {
            // Expects a CoinPairBean under the "symbols" key. Only its base token id is used; the
            // quote side plays no part in this request.
            String baseTokenId = ((CoinPairBean) bundle.getSerializable("symbols")).getBaseTokenId();
            if (!TextUtils.isEmpty(baseTokenId)) {
                getTokenBriefIntroduction(baseTokenId);
            }
        }
    }

    /**
     * Each call starts one asynchronous request. The UI hears nothing until onSuccess runs.
     */
    private void getTokenBriefIntroduction(String baseTokenId) {
        ConfigApi.getTokenInfo(baseTokenId, new SimpleResponseListener<TokenBriefIntroductionBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(TokenBriefIntroductionBean tokenBriefIntroductionBean) {
                super.onSuccess(tokenBriefIntroductionBean);
                // Responses that CodeUtils.isSuccess rejects return here, so the UI keeps whatever
                // it showed before.
                if (!CodeUtils.isSuccess(tokenBriefIntroductionBean, true)) {
                    return;
                }
                getUI().showTokenInfo(tokenBriefIntroductionBean);
            }
        });
    }


    /**
     * Contract the fragment implements; showTokenInfo receives the full response bean.
     */
    public interface TokenBriefIntroductionUI extends AppUI {

        void showTokenInfo(TokenBriefIntroductionBean tokenBriefIntroductionBean);
    }
}
