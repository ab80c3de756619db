/*
 * Loads one tab of the user's ads through OtcPagePresenter's paging, keyed by ad id. Unlike the
 * order pages, it does not load at setup; the list loads each time the tab becomes visible. The
 * first page already reports whether more ads exist. Taking an ad offline refreshes this same tab.
 */
package io.bhex.app.otc.presenter;

import android.os.Bundle;

import io.bhex.app.R;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.otc.OtcAdsApi;
import io.bhex.sdk.otc.bean.OtcAdsListResponse;

import java.util.List;

/**
 * The user's ads of the "orderStatus" argument's group (0 online, 1 offline or finished), paged by
 * the id of the last row in pages of PAGE_SIZE; takes an ad offline.
 */
public class OtcAdsOrderPresenter extends OtcPagePresenter<OtcAdsListResponse.AdBean, OtcAdsOrderPresenter.OtcAdsOrderUI> {

    /**
     * Read from the fragment arguments, defaults to 0 when none are given, and is sent to the
     * server as a string.
     */
    private int orderStatus = 0;

    public interface OtcAdsOrderUI extends OtcPageUI<OtcAdsListResponse.AdBean> {
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, OtcAdsOrderUI ui) {
        super.onUIReady(activity, ui);
        Bundle bundle = getFragment().getArguments();
        if (bundle != null) {
            // Only the group is read here; the first load waits for onVisibleChanged.
            orderStatus = bundle.getInt("orderStatus", 0);
        }
    }

    /** The page loads again each time it is shown: an ad taken offline on the other page shows here. */
    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            refreshOrders();
        }
    }

    @Override
    protected void requestPage(String fromId, boolean isLoadMore) {
        OtcAdsApi.getAdsList(String.valueOf(orderStatus), fromId, PAGE_SIZE, new PageListener<OtcAdsListResponse>(isLoadMore) {
            @Override
            protected List<OtcAdsListResponse.AdBean> rowsOf(OtcAdsListResponse response) {
                // A null array reaches PageListener, which treats it as an empty page.
                return response.array;
            }
        });
    }

    @Override
    protected String idOf(OtcAdsListResponse.AdBean ad) {
        return ad.getId();
    }

    /** The ads' list ends at a short first page too. */
    @Override
    protected boolean endsFirstPage() {
        // For example, a refresh that returns 8 ads, fewer than 20, calls loadEnd at once instead
        // of offering a further page.
        return true;
    }

    /**
     * Takes the ad offline and reloads the list; toModify then goes on to publishing the ad anew.
     */
    public void offlineAds(OtcAdsListResponse.AdBean ad, final boolean toModify) {
        OtcAdsApi.offlineAds(ad.getId(), new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                // A failed answer does nothing more here, and the list stays as it was.
                if (CodeUtils.isSuccess(response, true)) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_otc_offline_ads_success));
                    // Reloads from the first page, which drops the ad from this tab if the server
                    // no longer lists it in this group.
                    refreshOrders();
                    if (toModify) {
                        // Opens the publish screen right after the reload request is sent; the two
                        // do not wait on each other.
                        IntentUtils.goOtcPublishAds(getActivity());
                    }
                }
            }
        });
    }
}
