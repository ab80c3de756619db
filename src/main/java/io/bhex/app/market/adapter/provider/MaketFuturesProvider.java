/*
 * Binds one derivatives (futures) row in a multi-provider RecyclerView list. convert() shows the
 * symbol name, volume, last price, an optional fiat estimate and the change ratio from the pair's
 * ticker, or placeholders when there is no ticker. It then draws a label tag when the pair has
 * one. The close-versus-open sign colors both the ratio pill and the price. Presses are relayed to
 * an optional ItemClickStatusListener, and row taps open the K-line screen.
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
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FuturensBaseToken;
import io.bhex.sdk.quote.bean.TickerBean;

/**
 * 衍生品
 */
public class MaketFuturesProvider extends BaseItemProvider<CoinPairBean, BaseViewHolder> {

    private static final String TGA = "MaketFuturesProvider";
    /**
     * Optional. Every call is null-checked.
     */
    private final ItemClickStatusListener mItemClickStatusListener;

    public MaketFuturesProvider(ItemClickStatusListener itemClickStatusListener) {
        this.mItemClickStatusListener = itemClickStatusListener;
    }

    @Override
    public void convert(BaseViewHolder holder, CoinPairBean itemModel, int position) {
        final Context myContext = mContext;
        // This field is read directly and may be null. It is only used for the fiat estimate,
        // which is skipped when it is null.
        FuturensBaseToken baseTokenFutures = itemModel.baseTokenFutures;
        final TickerBean ticker = itemModel.getTicker();
        // The full symbol name is shown instead of separate base and quote tokens, and no quote
        // label is set here.
        String symbolName = itemModel.getSymbolName();
        NumberUtils.calNumerCount(myContext, itemModel.getBasePrecision());
        int pricePrecision = NumberUtils.calNumerCount(myContext, itemModel.getMinPricePrecision());
        holder.setText(R.id.item_coinpair, symbolName);
        holder.setGone(R.id.option_left_text, false);

        if (ticker != null) {
            // Futures volume is formatted with 0 as the digit argument, while the spot provider
            // uses 2.
            holder.setText(R.id.item_amount, myContext.getString(R.string.string_vol) + "  " + NumberUtils.roundFormat3(ticker.getV(), 0));
            holder.setText(R.id.item_price1, NumberUtils.processPrice(NumberUtils.roundFormatDown(ticker.getC(), pricePrecision),
                    myContext.getResources().getDimensionPixelSize(R.dimen.sp_12)));
            if (baseTokenFutures != null) {
                // Fiat conversion uses the futures display token id instead of a quote token id,
                // and the result is formatted by getShowLegalMoney with argument 4.
                holder.setText(R.id.item_price2, "≈" + RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(baseTokenFutures.getDisplayTokenId(), ticker.getC()), 4));
            }

            // The ratio text sits on a colored pill, so it uses the night color in black mode and
            // white otherwise.
            holder.setTextColor(R.id.item_range_ratio, ContextCompat.getColor(myContext, CommonUtil.isBlackMode() ? R.color.dark_night : R.color.white));
            holder.setText(R.id.item_range_ratio, KlineUtils.calRiseFallRatio(ticker.getM()));

            // One sign check drives two views. For example, a positive value gives a green pill
            // and a green price, a negative value gives red for both, and exactly 0 gives a gray
            // pill and a dimmed price.
            float OBValue = KlineUtils.calRiseFallAmountFloat(ticker.getC(), ticker.getO());
            if (OBValue > 0) {
                holder.setBackgroundRes(R.id.item_range_ratio, SkinColorUtil.getGreenBg(myContext));
                holder.setTextColor(R.id.item_price1, SkinColorUtil.getGreen(myContext));
            } else if (OBValue < 0) {
                holder.setBackgroundRes(R.id.item_range_ratio, SkinColorUtil.getRedBg(myContext));
                holder.setTextColor(R.id.item_price1, SkinColorUtil.getRed(myContext));
            } else {
                holder.setBackgroundRes(R.id.item_range_ratio, R.drawable.bg_corner_gray);
                holder.setTextColor(R.id.item_price1, SkinColorUtil.getDark50(myContext));
            }
        } else {
            holder.setText(R.id.item_amount, myContext.getString(R.string.string_vol) + "  " + myContext.getString(R.string.string_placeholder));
            holder.setText(R.id.item_price1, myContext.getString(R.string.string_placeholder));
            holder.setText(R.id.item_price2, myContext.getString(R.string.string_placeholder));
            holder.setText(R.id.item_range_ratio, myContext.getString(R.string.string_placeholder));
            // Without a ticker, the pill defaults to the green background.
            holder.setBackgroundRes(R.id.item_range_ratio, SkinColorUtil.getGreenBg(myContext));
        }
        // Press-state relay: DOWN sends true, UP and CANCEL send false, and MOVE is only logged.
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

                // Returning false leaves the touch unconsumed, so the row's click listener still
                // fires.
                return false;
            }
        });

        // A tap on the row opens the K-line screen for the pair captured at this bind.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                IntentUtils.goKline(myContext, itemModel);

            }
        });

        TextView mSymbolTag = (TextView) holder.getView(R.id.symbolTag);

        // The tag is shown only when a label with a non-empty value exists. It displays that
        // value, and the background is cleared otherwise.
        CoinPairBean.LabelBean label = itemModel.getLabel();
        if (label != null) {
            if (!TextUtils.isEmpty(label.getLabelValue())) {
                // The label's color code must be parseable by Color.parseColor, or it throws.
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

    /**
     * Adapter-level item click path. It opens the K-line screen for the clicked pair.
     */
    @Override
    public void onClick(BaseViewHolder helper, CoinPairBean item, int position) {
        super.onClick(helper, item, position);
        IntentUtils.goKline(mContext, item);
    }


    /**
     * The adapter routes futures items with view type 4 here. The value must stay distinct from
     * the spot (0) and switch (6) providers.
     */
    @Override
    public int viewType() {
        return 4;
    }

    /**
     * This is the same layout as the spot provider, which is why the item_amount, item_price2 and
     * item_range_ratio ids exist for this row.
     */
    @Override
    public int layout() {
        return R.layout.item_market_list_layout;
    }
}
