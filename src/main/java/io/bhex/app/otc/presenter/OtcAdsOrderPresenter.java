package io.bhex.app.otc.presenter;

import android.os.Bundle;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.otc.OtcAdsApi;
import io.bhex.sdk.otc.bean.OtcAdsListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's ads of the "orderStatus" argument's group (0 online, 1 offline or finished), paged by
 * the id of the last row in pages of PAGE_SIZE; takes an ad offline.
 */
public class OtcAdsOrderPresenter extends BaseFragmentPresenter<OtcAdsOrderPresenter.OtcAdsOrderUI> {

    private static final int PAGE_SIZE = 20;

    private final List<OtcAdsListResponse.AdBean> currentAds = new ArrayList<>();
    private int orderStatus = 0;

    public interface OtcAdsOrderUI extends AppUI {
        void showOrderList(List<OtcAdsListResponse.AdBean> list);

        void loadMoreComplete();

        void loadMoreFailed();

        void loadEnd();
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, OtcAdsOrderUI ui) {
        super.onUIReady(activity, ui);
        Bundle bundle = getFragment().getArguments();
        if (bundle != null) {
            orderStatus = bundle.getInt("orderStatus", 0);
        }
    }

    /** The page loads again each time it is shown: an ad taken offline on the other page shows here. */
    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            getAds(false);
        }
    }

    public void refreshOrders() {
        getAds(false);
    }

    public void loadMore() {
        getAds(true);
    }

    private void getAds(final boolean isLoadMore) {
        String fromId = "";
        if (isLoadMore && !currentAds.isEmpty()) {
            fromId = currentAds.get(currentAds.size() - 1).getId();
        }
        OtcAdsApi.getAdsList(String.valueOf(orderStatus), fromId, PAGE_SIZE, new SimpleResponseListener<OtcAdsListResponse>() {
            @Override
            public void onSuccess(OtcAdsListResponse response) {
                super.onSuccess(response);
                if (!CodeUtils.isSuccess(response, true)) {
                    if (isLoadMore) getUI().loadMoreFailed();
                    return;
                }
                List<OtcAdsListResponse.AdBean> ads = response.array == null ? new ArrayList<>() : response.array;
                if (!isLoadMore) {
                    currentAds.clear();
                }
                currentAds.addAll(ads);
                getUI().showOrderList(currentAds);
                if (ads.size() < PAGE_SIZE) getUI().loadEnd();
                else getUI().loadMoreComplete();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (isLoadMore) getUI().loadMoreFailed();
            }
        });
    }

    /**
     * Takes the ad offline and reloads the list; toModify then goes on to publishing the ad anew.
     */
    public void offlineAds(OtcAdsListResponse.AdBean ad, final boolean toModify) {
        OtcAdsApi.offlineAds(ad.getId(), new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_otc_offline_ads_success));
                    refreshOrders();
                    if (toModify) {
                        IntentUtils.goOtcPublishAds(getActivity());
                    }
                }
            }
        });
    }
}
