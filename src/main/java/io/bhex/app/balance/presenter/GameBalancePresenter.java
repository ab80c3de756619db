/*
 * Passes the game account type to AccountAssetPresenter, which loads and caches the balances; the
 * empty interface names the game tab's view.
 */
package io.bhex.app.balance.presenter;

import io.bhex.sdk.enums.ACCOUNT_TYPE;

/**
 * Presenter of the assets page's game tab: the game account's balances.
 */
public class GameBalancePresenter extends AccountAssetPresenter<GameBalancePresenter.GameBalanceUI> {

    public GameBalancePresenter() {
        super(ACCOUNT_TYPE.ASSET_GAME.getType());
    }

    public interface GameBalanceUI extends AccountAssetPresenter.AccountAssetUI {
    }
}
