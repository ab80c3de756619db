/*
 * Reuses the spot market screen whole and only changes the presenter's coin type to option, so its
 * tabs and lists come from option symbols.
 */
package io.bhex.app.market.ui;

import io.bhex.app.market.presenter.BBMarketFragmentPresenter;
import io.bhex.sdk.enums.COIN_TYPE;

/**
 * The option market: one tab per quote token of the option symbols.
 */
public class OptionMarketFragment extends BBMarketFragment {

    @Override
    protected BBMarketFragmentPresenter createPresenter() {
        return new BBMarketFragmentPresenter(COIN_TYPE.COIN_TYPE_OPTION.getCoinType());
    }
}
