/*
 * Polls the user's spot assets, margin positions and margin profit every five seconds and tells
 * asset observers when new data arrives. A Timer thread only posts ASSET_CHANGE to a Handler, so
 * the three requests and the observer callbacks run on the thread whose Looper built the Handler,
 * which is the thread of the first GetInstance call. Results are cached in fields read through the
 * Get methods, and adding an observer forces an immediate refresh. release stops the timer and
 * drops the singleton, so the next GetInstance starts a new cycle.
 */
package io.bhex.sdk.data_manager;

import android.os.Handler;
import android.os.Message;

import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginAllPositionResponse;
import io.bhex.sdk.trade.margin.bean.MarginProfitResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AssetUtilsManager {
    /**
     * Callbacks receive no data; they read the cached responses through the Get methods.
     */
    private List<AssetChangeInterface> assetObservers = new ArrayList<AssetChangeInterface>();
    private List<IndexChangeInterface> indexObservers = new ArrayList<IndexChangeInterface>();
    private static AssetUtilsManager mInstance = null;

    private final int ASSET_CHANGE = 1;
    private Handler mHandler;
    /**
     * Poll period in milliseconds.
     */
    private static final int nPeriod = 5000;
    private Timer timer;
    private TimerTask task;
    AllAssetResponse mAllAssetResponse;

    private MarginAllPositionResponse mMarginPositionResponse;

    private MarginProfitResponse mMarginProfitResponse;
    private Map<String, String> mIndexMapsOfOption = new HashMap<>();
    private Map<String, String> mIndexMapsOfFutures = new HashMap<>();

    private boolean isRequestingAsset = false;

    AssetUtilsManager() {
        // Handler() with no argument binds to the current thread's Looper, so the constructor must
        // run on a thread that has one.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == ASSET_CHANGE) {
                    requestAllAsset();
                    requestAllMarginPosition();
                    queryMarginProfit();
                }
            }
        };
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(ASSET_CHANGE);
            }
        };

        // First tick after 50 ms, then every 5000 ms until release.
        timer.schedule(task, 50, nPeriod);
    }

    /**
     * Creating the instance also starts polling; this happens on the first call and again after
     * release.
     */
    public static AssetUtilsManager GetInstance()
    {
        if (mInstance == null)
        {
            mInstance = new AssetUtilsManager();
        }
        return mInstance;
    }

    public void AddAssetObserver(AssetChangeInterface aci)
    {
        assetObservers.add(aci);
        // Triggers an out-of-cycle refresh so a new observer gets data without waiting up to five
        // seconds.
        mHandler.sendEmptyMessage(ASSET_CHANGE);
    }

    public void removeAssetObserver(AssetChangeInterface aci)
    {
        assetObservers.remove(aci);
    }

    public interface AssetChangeInterface {
        void OnAssetChanged();
    }

    public void AddIndexObserver(IndexChangeInterface ici)
    {
        indexObservers.add(ici);
        mHandler.sendEmptyMessage(ASSET_CHANGE);
    }

    public void removeIndexObserver(IndexChangeInterface ici)
    {
        indexObservers.remove(ici);
    }

    public interface IndexChangeInterface {
        void OnIndexChanged();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so clearing mInstance makes the next
     * GetInstance build a fresh timer and Handler.
     */
    public void release(){
        if (task != null){
            task.cancel();
        }
        if (timer != null){
            timer.purge();
            timer.cancel();
        }
        mInstance = null;
    }

    public synchronized void requestAllAsset() {
        // Skipped when logged out, when no asset observer exists, or while an earlier request is
        // in flight; onBefore sets the flag and onFinish clears it.
        if (UserInfo.isLogin()) {
            if (assetObservers.size() > 0) {
                if(!isRequestingAsset){
                    AssetApi.RequstAllAsset(new SimpleResponseListener<AllAssetResponse>() {
                        @Override
                        public void onBefore() {
                            super.onBefore();
                            isRequestingAsset = true;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            isRequestingAsset = false;
                        }

                        @Override
                        public void onSuccess(AllAssetResponse response) {
                            super.onSuccess(response);
                            if (CodeUtils.isSuccess(response)) {
                                // Only a successful response replaces the cache; a failure keeps
                                // the previous data.
                                mAllAssetResponse = response;
                                // Iterates a copy so a callback may add or remove observers.
                                for(AssetChangeInterface aci : new ArrayList<AssetChangeInterface>(assetObservers)){
                                    if(aci != null){
                                        aci.OnAssetChanged();
                                    }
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
        }
    }

    /**
     * Clears the cached positions when logged out or when margin is not open. Only a successful,
     * non-null response replaces them and notifies observers.
     */
    public void requestAllMarginPosition(){
        if(!UserInfo.isLogin()){
            mMarginPositionResponse = null;
            return;
        }
        if(UserManager.getInstance().getUserInfo() != null  && UserManager.getInstance().getUserInfo().isOpenMargin()){
            MarginApi.RequestMarginAllPosition( new SimpleResponseListener<MarginAllPositionResponse>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }

                @Override
                public void onSuccess(MarginAllPositionResponse response) {
                    super.onSuccess(response);
                    if (CodeUtils.isSuccess(response)) {
                        if(response != null){
                            mMarginPositionResponse = response;
                            for(AssetChangeInterface aci : assetObservers){
                                if(aci != null){
                                    aci.OnAssetChanged();
                                }
                            }
                        }

                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }


            });
        }else{
            mMarginPositionResponse = null;
        }
    }

    /**
     * Unlike requestAllMarginPosition, this also notifies observers when it clears the profit
     * cache for a logged-out user or one without margin.
     */
    public void queryMarginProfit(){
        if(!UserInfo.isLogin()){
            mMarginProfitResponse = null;
            for(AssetChangeInterface aci : assetObservers){
                if(aci != null){
                    aci.OnAssetChanged();
                }
            }
            return;
        }
        if( UserManager.getInstance().getUserInfo() != null &&   UserManager.getInstance().getUserInfo().isOpenMargin()){
            MarginApi.QueryMarginProfit( new SimpleResponseListener<MarginProfitResponse>() {
                @Override
                public void onFinish() {
                    super.onFinish();

                }

                @Override
                public void onBefore() {
                    super.onBefore();
                }

                @Override
                public void onSuccess(MarginProfitResponse response) {
                    super.onSuccess(response);
                    if(CodeUtils.isSuccess(response,true)){
                        mMarginProfitResponse = response;
                        for(AssetChangeInterface aci : assetObservers){
                            if(aci != null){
                                aci.OnAssetChanged();
                            }
                        }
                    }
                }


                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }else{
            mMarginProfitResponse = null;
            for(AssetChangeInterface aci : assetObservers){
                if(aci != null){
                    aci.OnAssetChanged();
                }
            }

        }
    }

    public AllAssetResponse GetAllAsset() {
        return mAllAssetResponse;
    }

    /**
     * Replaces the cached assets without notifying observers.
     */
    public void SetAllAsset(AllAssetResponse allAssetResponse){
       this.mAllAssetResponse = allAssetResponse;
    }
    public MarginAllPositionResponse GetAllMarginAsset() {
        return mMarginPositionResponse;
    }

    public MarginProfitResponse GetMarginProfit() {
        return mMarginProfitResponse;
    }



}
