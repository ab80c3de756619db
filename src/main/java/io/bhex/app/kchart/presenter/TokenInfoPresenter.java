/*
 * Fetches the introduction of a coin pair's base token and hands it to the UI. On UI ready it
 * keeps the CoinPairBean from the "symbols" argument in a public field. If the pair and its base
 * token id are present, it calls ConfigApi.getTokenInfo. A response that CodeUtils.isSuccess
 * accepts is passed to showTokenInfo.
 */
package io.bhex.app.kchart.presenter;

import android.text.TextUtils;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.TokenBriefIntroductionBean;
import io.bhex.sdk.quote.bean.CoinPairBean;

public class TokenInfoPresenter extends BaseFragmentPresenter<TokenInfoPresenter.TokenInfoUI> {

    /**
     * Null until onUIReady runs, and stays null if the arguments hold no pair. It is public, so
     * other classes may read it.
     */
    public CoinPairBean coinPairBean;

    public void onUIReady(BaseCoreActivity activityUI, TokenInfoUI fragmentUI) {
        super.onUIReady(activityUI, fragmentUI);

        // getArguments() is used without a null check, so the fragment must have an arguments
        // bundle. A missing "symbols" entry only gives a null pair, which the next line handles.
        coinPairBean = (CoinPairBean) getFragment().getArguments().getSerializable("symbols");
        if (coinPairBean != null && !TextUtils.isEmpty(coinPairBean.getBaseTokenId())) {
            getTokenBriefIntroduction(coinPairBean.getBaseTokenId());
        }
    }

    /**
     * Public, so it can also be called later with another token id; each call sends a separate
     * request.
     */
    public void getTokenBriefIntroduction(String baseTokenId) {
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
                // A response that fails CodeUtils.isSuccess is dropped without touching the UI.
                if (!CodeUtils.isSuccess(tokenBriefIntroductionBean, true)) return;
                getUI().showTokenInfo(tokenBriefIntroductionBean);
            }
        });
    }


    public interface TokenInfoUI extends AppUI {
        void showTokenInfo(TokenBriefIntroductionBean tokenBriefIntroductionBean);
    }
}
