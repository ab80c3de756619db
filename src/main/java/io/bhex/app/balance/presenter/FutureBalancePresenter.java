/*
 * Only supplies the futures account type to AccountAssetPresenter, which does the loading; the
 * empty interface gives the futures tab its own view type.
 */
package io.bhex.app.balance.presenter;

import io.bhex.sdk.enums.ACCOUNT_TYPE;

/**
 * Presenter of the assets page's futures tab: the futures account's balances.
 */
public class FutureBalancePresenter extends AccountAssetPresenter<FutureBalancePresenter.FutureBalanceUI> {

    public FutureBalancePresenter() {
        super(ACCOUNT_TYPE.ASSET_FUTURES.getType());
    }

    public interface FutureBalanceUI extends AccountAssetPresenter.AccountAssetUI {
    }
}
