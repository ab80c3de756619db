/*
 * Picks a row provider for each CoinPairBean of a market list. The constructor registers four
 * providers that share the click-status listener. getViewType then maps each item to a view type,
 * and the library draws the item with the provider whose viewType matches. The checks run in
 * order, so an option-category header wins over the coin type, and a perpetual contract ignores
 * the selected symbol id.
 */
package io.bhex.app.market.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import io.bhex.app.market.adapter.provider.MaketBBProvider;
import io.bhex.app.market.adapter.provider.MaketBBSwitchProvider;
import io.bhex.app.market.adapter.provider.MaketFuturesProvider;
import io.bhex.app.market.adapter.provider.MaketOptionCategoryProvider;
import io.bhex.app.market.event.ItemClickStatusListener;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.util.List;

/**
 * Rows of a market list: perpetual contracts by MaketFuturesProvider, other pairs by
 * MaketBBProvider, or by MaketBBSwitchProvider when the list picks a pair (a selected symbol id
 * is given); an option category's header row (item show type 2) by MaketOptionCategoryProvider.
 */
public class MarketListMultiAdapter extends MultipleItemRvAdapter<CoinPairBean, BaseViewHolder> {

    /**
     * These values must match the viewType() of the registered providers; the option header
     * provider returns 2.
     */
    private static final int TYPE_BB = 0;
    private static final int TYPE_OPTION_CATEGORY = 2;
    private static final int TYPE_FUTURES = 4;
    private static final int TYPE_SWITCH = 6;

    private final String mSymbolId;

    public MarketListMultiAdapter(Context context, List<CoinPairBean> data, boolean isFromTrade, String symbolId,
                                  ItemClickStatusListener itemClickStatusListener) {
        super(data);
        mContext = context;
        mSymbolId = symbolId;
        registerProvider(new MaketBBProvider(isFromTrade, itemClickStatusListener));
        registerProvider(new MaketFuturesProvider(itemClickStatusListener));
        registerProvider(new MaketBBSwitchProvider(isFromTrade, symbolId, itemClickStatusListener));
        registerProvider(new MaketOptionCategoryProvider());
    }

    @Override
    protected int getViewType(CoinPairBean item) {
        if (item.getItemShowType() == TYPE_OPTION_CATEGORY) {
            return TYPE_OPTION_CATEGORY;
        }
        if (item.getCoinType() == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType()) {
            return TYPE_FUTURES;
        }
        // TextUtils.isEmpty treats null and an empty string alike, so both give the plain spot
        // row; any other id gives the switch row.
        return TextUtils.isEmpty(mSymbolId) ? TYPE_BB : TYPE_SWITCH;
    }
}
