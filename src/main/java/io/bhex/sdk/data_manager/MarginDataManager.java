/*
 * Caches the margin risk configuration and passes it to callers, fetching a fresh copy on every
 * request.
 */
package io.bhex.sdk.data_manager;

import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResponseListener;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginRiskConfigRespone;

public class MarginDataManager {

    private static MarginDataManager mInstance = null;


    private MarginRiskConfigRespone mRiskConfigResponse;

    public static MarginDataManager GetInstance() {
        if (mInstance == null) {
            mInstance = new MarginDataManager();
        }
        return mInstance;
    }

    /**
     * With a cached value the listener gets onSuccess at once and again when the new response
     * succeeds, so it may be called twice. onFinish is always forwarded and errors are not. Only
     * successful responses update the cache.
     */
    public void getRiskConfig(ResponseListener listener){
        if(mRiskConfigResponse != null){
            if(listener != null){
                listener.onSuccess(mRiskConfigResponse);
            }
        }
        MarginApi.RequestRiskConfig(new SimpleResponseListener<MarginRiskConfigRespone>() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null){
                    listener.onFinish();
                }
            }

            @Override
            public void onSuccess(MarginRiskConfigRespone respone) {
                super.onSuccess(respone);
                if (CodeUtils.isSuccess(respone,true)) {
                    mRiskConfigResponse = respone;
                    if(listener != null){
                        listener.onSuccess(respone);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


}
