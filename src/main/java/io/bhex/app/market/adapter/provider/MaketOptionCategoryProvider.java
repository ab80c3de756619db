/*
 * Draws MarketListMultiAdapter's option-category header rows with their own layout, filling in the
 * category name of the item's base-token option.
 */
package io.bhex.app.market.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import io.bhex.app.R;
import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * The header row of an option category (item show type 2, which MarketListFragment puts before
 * the category's pairs): the category's name.
 */
public class MaketOptionCategoryProvider extends BaseItemProvider<CoinPairBean, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder holder, CoinPairBean itemModel, int position) {
        holder.setText(R.id.item_option_category, itemModel.baseTokenOption.categoryName);
    }

    @Override
    public int viewType() {
        // Must equal the adapter's TYPE_OPTION_CATEGORY so the adapter routes header items here.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_market_option_category;
    }
}
