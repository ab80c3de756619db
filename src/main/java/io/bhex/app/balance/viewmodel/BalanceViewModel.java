/*
 * Holds the latest total-assets response in LiveData so each tab can observe the same value.
 */
package io.bhex.app.balance.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.bhex.sdk.trade.bean.AllAssetResponse;

/**
 * The user's total assets of the assets page, shared by its tabs (scoped to the activity).
 */
public class BalanceViewModel extends ViewModel {
    public final MutableLiveData<AllAssetResponse> allAssetLiveData = new MutableLiveData<>();

    public void setAllAssetResponse(AllAssetResponse response) {
        // setValue must be called on the main thread. Active observers get the new response at
        // once, and others get it when they become active.
        allAssetLiveData.setValue(response);
    }
}
