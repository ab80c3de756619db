/*
 * Static wrappers around market network calls: one fetches recommended symbols and two change
 * favorites, either a single pair or a batch. The favorite calls only contact the server for a
 * logged-in user. Otherwise they report success at once so the caller can keep its local state. On
 * a server reply they show a short toast and then report to the caller through the nested
 * CallBack.
 */
package io.bhex.app.market.api;

import android.content.Context;

import io.bhex.app.R;
import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.CoinPairListBean;

public class MarketApi {
    /**
     * Posts to the recommended-symbols endpoint with no extra parameters; the response is parsed
     * into CoinPairListBean and handed to the caller's listener as is.
     */
    public static void getRecommendSymbols(SimpleResponseListener<CoinPairListBean> callBack) {
        PostParams params = (PostParams) BParamsBuilder.post().url(Urls.API_RECOMMEND_SYMBOLS_URL)
                .build();

        HttpUtils.getInstance().request(params, CoinPairListBean.class, callBack);
    }

    public static void favoriteCoin(Context context, CoinPairBean coinPairBean, CallBack callBack) {
        if (UserInfo.isLogin()) {
            // Read before the request is sent, so the toast matches the state the user started
            // from: a pair that was already a favorite gets the cancel messages, any other pair
            // gets the add messages.
            boolean isFavorite = AppConfigManager.GetInstance().isFavorite(coinPairBean);

            AccountInfoApi.RequestFavoriteSymbol(isFavorite, coinPairBean.getExchangeId(), coinPairBean.getSymbolId(),
                    new SimpleResponseListener<ResultResponse>() {

                        @Override
                        public void onBefore() {
                            super.onBefore();

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                        }

                        @Override
                        public void onSuccess(ResultResponse response) {
                            super.onSuccess(response);
                            // Both the code check and the body's own success flag must pass; if
                            // either fails, the change counts as failed and the caller's failed()
                            // runs.
                            if (CodeUtils.isSuccess(response) && response.isSuccess()) {
                                ToastUtils.showShort(isFavorite ? context.getString(R.string.string_favorite_cancel_success) :
                                        context.getString(R.string.string_favorite_add_success));
                                callBack.success(coinPairBean.getSymbolId());
                            } else {
                                ToastUtils.showShort(isFavorite ? context.getString(R.string.string_favorite_cancel_failed) :
                                        context.getString(R.string.string_favorite_add_failed));
                                callBack.failed();
                            }
                        }
                    });
        } else {
            // A logged-out user skips the server call entirely and is told the change succeeded,
            // with the symbol id as the result.
            if (callBack != null)
                callBack.success(coinPairBean.getSymbolId());
        }

    }

    public static void batchFavoriteCoin(Context context, String exchangeId, String symbols,CallBack callBack) {
        if (UserInfo.isLogin()) {

            AccountInfoApi.RequestBatchFavoriteSymbol(exchangeId,symbols,
                    new SimpleResponseListener<ResultResponse>() {

                        @Override
                        public void onBefore() {
                            super.onBefore();

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                        }

                        @Override
                        public void onSuccess(ResultResponse response) {
                            super.onSuccess(response);
                            // Unlike the single-pair call, the batch call only ever shows the add
                            // messages, and a successful batch passes an empty string instead of a
                            // symbol id.
                            if (CodeUtils.isSuccess(response) && response.isSuccess()) {
                                ToastUtils.showShort( context.getString(R.string.string_favorite_add_success));
                                callBack.success("");
                            } else {
                                ToastUtils.showShort( context.getString(R.string.string_favorite_add_failed));
                                callBack.failed();
                            }
                        }
                    });
        } else {
            if (callBack != null)
                callBack.success("");
        }

    }


    /**
     * success receives the symbol id for a single change, or an empty string for a batch.
     */
    public interface CallBack {
        void success(Object object);

        void failed();
    }
}
