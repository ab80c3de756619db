/*
 * Binds one spot trading-pair row in a RecyclerView list built on the
 * BaseRecyclerViewAdapterHelper multi-provider scheme. layout() names the row layout, and
 * viewType() is the key the adapter uses to route CoinPairBean items to this provider. convert()
 * fills the row on every bind. It reads the pair's ticker for the last price, volume, fiat
 * estimate and change ratio, uses placeholders when there is no ticker, and then draws either a
 * leverage badge or a label tag. Presses are passed as pressed/released flags to an optional
 * ItemClickStatusListener, and taps open the K-line screen for the pair.
 */
package io.bhex.app.market.adapter.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import io.bhex.app.R;
import io.bhex.app.market.event.ItemClickStatusListener;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

/**
 * 交易区
 */
public class MaketBBProvider extends BaseItemProvider<CoinPairBean, BaseViewHolder> {
    /**
     * When true, the row is the trade-screen variant, and convert() hides the change-ratio, volume
     * and fiat-price cells.
     */
    private boolean mIsFromTrade;

    private static final String TGA = "MaketBBProvider";

    /**
     * Optional. Every use is null-checked, so passing null only drops the press-state callbacks.
     */
    private final ItemClickStatusListener mItemClickStatusListener;

    public MaketBBProvider(boolean isFromTrade, ItemClickStatusListener itemClickStatusListener) {
        this.mIsFromTrade = isFromTrade;
        this.mItemClickStatusListener = itemClickStatusListener;
    }

    @Override
    public void convert(BaseViewHolder holder, CoinPairBean itemModel, int position) {
        final Context myContext = mContext;
        // BaseViewHolder.setGone shows the view when its flag is true and sets it GONE otherwise.
        // These three cells therefore appear only when the list is not opened from the trade
        // screen.
        holder.setGone(R.id.item_range_ratio, !mIsFromTrade);
        holder.setGone(R.id.item_amount, !mIsFromTrade);
        holder.setGone(R.id.item_price2, !mIsFromTrade);


        final TickerBean ticker = itemModel.getTicker();
        final String quoteTokenName = itemModel.getQuoteTokenId();

        String coinName = itemModel.getBaseTokenName();
        NumberUtils.calNumerCount(myContext, itemModel.getBasePrecision());
        // The digit count derived from the pair's minimum price precision is what roundFormatDown
        // uses below to format the close price.
        int pricePrecision = NumberUtils.calNumerCount(myContext, itemModel.getMinPricePrecision());

        holder.setText(R.id.item_coinpair, coinName);
        holder.setText(R.id.item_coinpair_quote, "/" + itemModel.getQuoteTokenName());
        // This side label is hidden for every row of this provider.
        holder.setGone(R.id.option_left_text, false);

        // Rows are recycled. The ticker branch and the placeholder branch each set the volume,
        // both prices, the ratio text and the ratio background, so a reused row does not keep
        // another pair's values.
        if (ticker != null) {
            // Volume is formatted by roundFormat3 with 2 as its digit argument and placed after
            // the localized volume label.
            holder.setText(R.id.item_amount, myContext.getString(R.string.string_vol) + "  " + NumberUtils.roundFormat3(ticker.getV(), 2));

            holder.setText(R.id.item_price1, NumberUtils.processPrice(NumberUtils.roundFormatDown(ticker.getC(), pricePrecision),
                    myContext.getResources().getDimensionPixelSize(R.dimen.sp_12)));
            // The fiat estimate converts the close price using the quote token id. The result is
            // formatted by getShowLegalMoney with argument 4 and prefixed with "≈".
            holder.setText(R.id.item_price2, "≈" + RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(quoteTokenName, ticker.getC()), 4));
            holder.setText(R.id.item_range_ratio, KlineUtils.calRiseFallRatio(ticker.getM()));
            // The ratio text sits on a colored pill, so it uses the night color in black mode and
            // white otherwise.
            holder.setTextColor(R.id.item_range_ratio, ContextCompat.getColor(myContext, CommonUtil.isBlackMode() ? R.color.dark_night : R.color.white));
            // The sign of this close-versus-open value picks the pill background. A positive value
            // such as 0.5 gives green, a negative one gives red, and exactly 0 gives the gray
            // corner drawable.
            float OBValue = KlineUtils.calRiseFallAmountFloat(ticker.getC(), ticker.getO());
            if (OBValue > 0) {
                holder.setBackgroundRes(R.id.item_range_ratio, SkinColorUtil.getGreenBg(myContext));
            } else if (OBValue < 0) {
                holder.setBackgroundRes(R.id.item_range_ratio, SkinColorUtil.getRedBg(myContext));
            } else {
                holder.setBackgroundRes(R.id.item_range_ratio, R.drawable.bg_corner_gray);
            }
        } else {
            holder.setText(R.id.item_amount, myContext.getString(R.string.string_vol) + "  " + myContext.getString(R.string.string_placeholder));

            holder.setText(R.id.item_price1, myContext.getString(R.string.string_placeholder));
            holder.setText(R.id.item_price2, myContext.getString(R.string.string_placeholder));
            holder.setText(R.id.item_range_ratio, myContext.getString(R.string.string_placeholder));
            // Without a ticker, the pill still gets the green background rather than gray.
            holder.setBackgroundRes(R.id.item_range_ratio, SkinColorUtil.getGreenBg(myContext));
        }
        // The touch listener reports press state only. DOWN sends true, UP and CANCEL send false,
        // and MOVE is only logged.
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

                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs after the press state is reported.
                return false;
            }
        });

        // A tap anywhere on the row opens the K-line screen. itemModel is captured on each bind,
        // so a recycled row opens the pair it was last bound to.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                IntentUtils.goKline(myContext, itemModel);

            }
        });

        TextView mSymbolTag = (TextView) holder.getView(R.id.symbolTag);

        // For pairs that allow margin, the tag shows the borrow leverage from the app's
        // margin-token config, looked up by base token id. Label data is ignored on this path.
        if (itemModel.isAllowMargin()) {
            String baseTokenId = itemModel.getBaseTokenId();
            if (!TextUtils.isEmpty(baseTokenId)) {
                MarginTokenConfigResponse.MarginToken marginToken = AppConfigManager.GetInstance().getMarginTokenItemByTokenId(baseTokenId);
                if (marginToken != null && marginToken.isCanBorrow()) {
                    int color = mContext.getResources().getColor(R.color.blue);
                    // For example, a leverage of 5 is shown as "5X".
                    mSymbolTag.setText(marginToken.getLeverage() + "X");

                    mSymbolTag.setTextColor(color);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // The tag gets a 1dp outline with 2dp rounded corners, drawn in the same color
                    // as its text. No fill color is set.
                    gradientDrawable.setStroke(PixelUtils.dp2px(myContext, 1), color);
                    gradientDrawable.setCornerRadius(PixelUtils.dp2px(myContext, 2));
                    mSymbolTag.setBackground(gradientDrawable);
                    mSymbolTag.setVisibility(View.VISIBLE);
                } else {
                    // The background is cleared and the tag hidden so a recycled row does not keep
                    // a badge from another pair.
                    mSymbolTag.setBackground(null);
                    mSymbolTag.setVisibility(View.GONE);
                }

            }
        } else {
            // For non-margin pairs, the tag is shown only when a label with a non-empty value
            // exists.
            CoinPairBean.LabelBean label = itemModel.getLabel();
            if (label != null) {
                if (!TextUtils.isEmpty(label.getLabelValue())) {
                    // The label's color code must be a format Color.parseColor accepts, such as
                    // "#RRGGBB". Any other string makes it throw.
                    int color = Color.parseColor(label.getColorCode());

                    // The tag text is the fixed platform-coin string, not the label's own value.
                    // The label only supplies the color.
                    mSymbolTag.setText(mContext.getString(R.string.platform_coin));
                    mSymbolTag.setTextColor(color);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setStroke(PixelUtils.dp2px(myContext, 1), color);
                    gradientDrawable.setCornerRadius(PixelUtils.dp2px(myContext, 2));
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


    }

    /**
     * Adapter-level item click path. After the base handling, it opens the K-line screen for the
     * clicked pair.
     */
    @Override
    public void onClick(BaseViewHolder helper, CoinPairBean item, int position) {
        super.onClick(helper, item, position);
        IntentUtils.goKline(mContext, item);
    }


    /**
     * The adapter routes items with view type 0 to this provider, so no other provider in the same
     * adapter may return 0.
     */
    @Override
    public int viewType() {
        return 0;
    }

    /**
     * The futures provider uses the same layout, so both providers bind the same view ids.
     */
    @Override
    public int layout() {
        return R.layout.item_market_list_layout;
    }
}
