/*
 * Narrows BaseMarketFragmentPresenter to one coin type, spot by default. It adds changePage, which
 * records the tab the user turned to, so later ticker pushes refresh that tab.
 */
package io.bhex.app.market.presenter;

import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

/**
 * Presenter of a market pager of one kind of symbols, spot unless another coin type is given; it
 * follows the page the user turns to.
 */
public class BBMarketFragmentPresenter extends BaseMarketFragmentPresenter<BBMarketFragmentPresenter.BBMarketFragmentUI> {

    public BBMarketFragmentPresenter() {
        this(COIN_TYPE.COIN_TYPE_BB.getCoinType());
    }

    public BBMarketFragmentPresenter(int coinType) {
        super(coinType);
    }

    /** The page now shown, by its tab name (the quote token's name). */
    public void changePage(String tabName) {
        // Scans the tabs in order and stops at the first whose tab name equals the given one; an
        // unknown or null name leaves the current tab unchanged.
        for (QuoteTokensBean.TokenItem item : tokensMap.values()) {
            if (item.getTabName() != null && item.getTabName().equals(tabName)) {
                currentTokenId = item.getTokenId();
                getUI().notifyDataChange(item);
                return;
            }
        }
    }

    public interface BBMarketFragmentUI extends BaseMarketFragmentPresenter.BaseMarketFragmentUI {
    }
}
