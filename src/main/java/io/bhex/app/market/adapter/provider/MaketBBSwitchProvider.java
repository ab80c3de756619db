/*
 * Binds a compact, selectable trading-pair row for a pair picker. The row whose symbol id matches
 * the one given at construction is marked selected. Its price is colored by the move against the
 * open, and a leverage badge or label tag is shown when configured. Press and release are reported
 * to an optional ItemClickStatusListener. Taps on itemView are registered as an adapter child
 * click, and the provider's onClick opens the K-line screen only when the list is not shown from
 * the trade screen.
 */
package io.bhex.app.market.adapter.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import io.bhex.app.R;
import io.bhex.app.market.event.ItemClickStatusListener;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

/**
 * 交易区
 */
public class MaketBBSwitchProvider extends BaseItemProvider<CoinPairBean, BaseViewHolder> {

    private static final String TGA = "MaketBBSwitchProvider";
    /**
     * Used only in onClick, where it suppresses navigation to the K-line screen.
     */
    private boolean mIsFromTrade;
    /**
     * Must be non-null, because convert() calls equals on it for every bound item.
     */
    private String mSelectedSymbolId;

    private ItemClickStatusListener mItemClickStatusListener;

    public MaketBBSwitchProvider(boolean isFromTrade, String symbolId, ItemClickStatusListener listener) {
        this.mIsFromTrade = isFromTrade;
        mSelectedSymbolId = symbolId;
        this.mItemClickStatusListener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, CoinPairBean itemModel, int position) {
        final Context myContext = mContext;
        // setGone with false hides the change-ratio cell for every row of this provider.
        holder.setGone(R.id.item_range_ratio, false);

        final TickerBean ticker = itemModel.getTicker();
        itemModel.getQuoteTokenId();
        itemModel.getBaseTokenName();
        itemModel.getQuoteTokenName();

        NumberUtils.calNumerCount(myContext, itemModel.getBasePrecision());
        int pricePrecision = NumberUtils.calNumerCount(myContext, itemModel.getMinPricePrecision());

        //判断杠杆以及标签图
        boolean isSelected = mSelectedSymbolId.equals(itemModel.getSymbolId());
        // Selected is set to true or false on every bind, so a recycled row cannot keep a
        // highlight from a different pair.
        holder.getView(R.id.select_item_view).setSelected(isSelected);
        holder.setText(R.id.item_coinpair, itemModel.getBaseTokenName());
        // The quote token follows a slash and a space, for example "/ USDT".
        holder.setText(R.id.item_coinpair_quote, "/ " + itemModel.getQuoteTokenName());
        holder.setGone(R.id.option_left_text, false);
        // The leverage badge starts hidden and is shown only when the margin checks below all
        // pass.
        holder.setGone(R.id.marginLeverage, false);

        // The badge needs three things: a margin coin type, a non-empty base token id, and a
        // config entry for that token that allows borrowing.
        if (KlineUtils.isSymbolOfMargin(itemModel.getCoinType())) {

            String baseTokenId = itemModel.getBaseTokenId();

            if (!TextUtils.isEmpty(baseTokenId)) {
                MarginTokenConfigResponse.MarginToken marginToken = AppConfigManager.GetInstance().getMarginTokenItemByTokenId(baseTokenId);
                if (marginToken != null && marginToken.isCanBorrow()) {
                    // For example, a leverage of 10 is shown as "10X".
                    holder.setVisible(R.id.marginLeverage, true);
                    holder.setText(R.id.marginLeverage, marginToken.getLeverage() + "X");
                }
            }
        }

        // Here the change is shown only through the price color, because the ratio cell is hidden.
        if (ticker != null) {

            holder.setText(R.id.item_price1, NumberUtils.processPrice(NumberUtils.roundFormatDown(ticker.getC(), pricePrecision),
                    myContext.getResources().getDimensionPixelSize(R.dimen.sp_12)));
            // The sign of the close-versus-open value picks the price color. Positive gives green,
            // negative gives red, and exactly 0 gives the dimmed dark color.
            float OBValue = KlineUtils.calRiseFallAmountFloat(ticker.getC(), ticker.getO());
            if (OBValue > 0) {
                holder.setTextColor(R.id.item_price1, SkinColorUtil.getGreen(myContext));
            } else if (OBValue < 0) {
                holder.setTextColor(R.id.item_price1, SkinColorUtil.getRed(myContext));
            } else {
                holder.setTextColor(R.id.item_price1, SkinColorUtil.getDark50(myContext));
            }

        } else {
            // Without a ticker, only the price text is replaced by the placeholder.
            holder.setText(R.id.item_price1, myContext.getString(R.string.string_placeholder));
        }

        // DOWN reports pressed and UP or CANCEL report released. MOVE is only logged.
        holder.getView(R.id.itemView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    //按下去的事件
                    case MotionEvent.ACTION_DOWN:

                        if (mItemClickStatusListener != null) {
                            mItemClickStatusListener.onItemStatusListener(true);
                        }

                        DebugLog.e(TGA, "RecyclerView_ITEM_ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                        DebugLog.e(TGA, "RecyclerView_ITEM_ACTION_UP");
                        if (mItemClickStatusListener != null) {
                            mItemClickStatusListener.onItemStatusListener(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        DebugLog.e(TGA, "RecyclerView_ITEM_ACTION_MOVE");

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        DebugLog.e(TGA, "RecyclerView_ITEM_ACTION_CANCEL");
                        if (mItemClickStatusListener != null) {
                            mItemClickStatusListener.onItemStatusListener(false);
                        }
                        break;
                    default:
                        break;
                }

                // Returning false leaves the event unconsumed, so click handling on itemView still
                // runs.
                return false;
            }
        });

        // Registers itemView for the adapter's child-click callback, so the adapter's item-child
        // listener receives taps on it along with the position.
        holder.addOnClickListener(R.id.itemView);

        TextView mSymbolTag = (TextView) holder.getView(R.id.symbolTag);
        CoinPairBean.LabelBean label = itemModel.getLabel();
        // Unlike the spot provider, this tag shows the label's own value, drawn in the label's
        // color.
        if (label != null) {
            if (!TextUtils.isEmpty(label.getLabelValue())) {
                // The color code must be parseable by Color.parseColor, or it throws.
                int color = Color.parseColor(label.getColorCode());
                mSymbolTag.setText(label.getLabelValue());
                mSymbolTag.setTextColor(color);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(PixelUtils.dp2px(mContext, 1), color);
                gradientDrawable.setCornerRadius(PixelUtils.dp2px(mContext, 2));
                mSymbolTag.setBackground(gradientDrawable);

                mSymbolTag.setVisibility(View.VISIBLE);
            } else {
                mSymbolTag.setBackground(null);
                mSymbolTag.setVisibility(View.GONE);
            }
        } else {
            mSymbolTag.setBackground(null);
            mSymbolTag.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(BaseViewHolder helper, CoinPairBean item, int position) {
        super.onClick(helper, item, position);
        // In the trade-screen variant this method does nothing after the base call, so selection
        // is left to the adapter's listeners.
        if (!mIsFromTrade)
            IntentUtils.goKline(mContext, item);
    }


    @Override
    public int viewType() {
        // The adapter routes items with view type 6 to this provider, so the value must differ
        // from every other provider in the same adapter.
        return 6;
    }

    @Override
    public int layout() {
        return R.layout.item_market_list_select_layout;
    }
}
