/*
 * Passes the mining account type to AccountAssetPresenter, which loads and caches the balances;
 * the empty interface names the mining tab's view.
 */
package io.bhex.app.balance.presenter;

import io.bhex.sdk.enums.ACCOUNT_TYPE;

/**
 * Presenter of the assets page's mining tab: the mining account's balances.
 */
public class MiningBalancePresenter extends AccountAssetPresenter<MiningBalancePresenter.MiningBalanceUI> {

    public MiningBalancePresenter() {
        super(ACCOUNT_TYPE.ASSET_MINING.getType());
    }

    public interface MiningBalanceUI extends AccountAssetPresenter.AccountAssetUI {
    }
}
