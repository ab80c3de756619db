/*
 * Reuses the spot market screen whole and only changes the presenter's coin type to perpetual
 * contract, so its tabs and lists come from contract symbols.
 */
package io.bhex.app.market.ui;

import io.bhex.app.market.presenter.BBMarketFragmentPresenter;
import io.bhex.sdk.enums.COIN_TYPE;

/**
 * The perpetual contract market: one tab per quote token of the contract symbols.
 */
public class PerpetualMarketFragment extends BBMarketFragment {

    @Override
    protected BBMarketFragmentPresenter createPresenter() {
        return new BBMarketFragmentPresenter(COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType());
    }
}
