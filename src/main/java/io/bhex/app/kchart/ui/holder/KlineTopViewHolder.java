/*
 * Fills the chart screen's top bar with the pair name, an optional label chip and a favourite
 * button, using the pair state (coinPairBean, coinPair, exchangeId, isFavorite) inherited from
 * BaseKlineViewHolder. initLayout binds the views and the back action, and updateTokenInfo renders
 * the current pair. bbFavoriteAction flips the favourite state through MarketApi.
 */
package io.bhex.app.kchart.ui.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;

import io.bhex.app.R;
import io.bhex.app.kchart.ui.activity.BaseKChartIndexActivity;
import io.bhex.app.market.api.MarketApi;
import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.lang.ref.WeakReference;

public class KlineTopViewHolder extends BaseKlineViewHolder {
    public View topBarView;
    public ImageView btn_back;
    public ImageView btnFavorite, btnShare;
    public TextView btn_symbol_name;
    public TextView tv_symbol_tag;

    public KlineTopViewHolder(WeakReference<BaseKChartIndexActivity> wkActivity) {
        super(wkActivity);
    }

    /**
     * Views are looked up inside topBarView, and the back button simply finishes the activity.
     */
    public void initLayout(View topBarView) {
        this.topBarView = topBarView;
        btn_back = topBarView.findViewById(R.id.btn_back);
        btn_symbol_name = topBarView.findViewById(R.id.btn_symbol_name);
        tv_symbol_tag = topBarView.findViewById(R.id.tv_symbol_tag);
        btnFavorite = topBarView.findViewById(R.id.btn_favorite);
        btnShare = topBarView.findViewById(R.id.btn_share);
        // The share button is made visible with its icon here, but this holder attaches no click
        // handler to it.
        btnShare.setVisibility(View.VISIBLE);
        btnShare.setImageResource(R.mipmap.a_icon_kline_share);
        btn_back.setOnClickListener(view -> {
            wkActivity.get().finish();
        });
    }

    /**
     * Does nothing until coinPairBean is set. Spot and margin pairs show base/quote names, only
     * when coinPair is non-empty, and a favourite button that reflects isFavorite. Option and
     * futures pairs show the symbol name and hide that button. Any other coin type leaves both
     * views as they were.
     */
    public void updateTokenInfo() {
        if (coinPairBean == null) {
            return;
        }

        if (KlineUtils.isSymbolOfBB(coinPairBean.getCoinType()) || KlineUtils.isSymbolOfMargin(coinPairBean.getCoinType())) {
            if (!TextUtils.isEmpty(coinPair)) {
                btn_symbol_name.setText(coinPairBean.getBaseTokenName() + "/" + coinPairBean.getQuoteTokenName());
            }
            btnFavorite.setVisibility(View.VISIBLE);
            btnFavorite.setImageResource(isFavorite ? R.mipmap.a_icon_kline_favorite_checked : R.mipmap.a_icon_kline_favorite);
            btnFavorite.setOnClickListener(this::bbFavoriteAction);
        } else if (KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())) {
            btn_symbol_name.setText(coinPairBean.getSymbolName());
            btnFavorite.setVisibility(View.GONE);
        } else if (KlineUtils.isSymbolOfFutures(coinPairBean.getCoinType())) {
            btnFavorite.setVisibility(View.GONE);
            btn_symbol_name.setText(coinPairBean.getSymbolName());
        }

        CoinPairBean.LabelBean labelBean = coinPairBean.getLabel();
        if (labelBean == null) {
            tv_symbol_tag.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(labelBean.getLabelValue())) {
                // The colour code must be one that Color.parseColor accepts; an unparsable code
                // throws IllegalArgumentException.
                int textColor = Color.parseColor(labelBean.getColorCode());
                tv_symbol_tag.setText(wkActivity.get().getString(R.string.platform_coin));
                tv_symbol_tag.setTextColor(textColor);
                // Adds an alpha byte for the chip fill: "#FF0000" becomes "#19FF0000", the same
                // colour at 0x19 (about 10%) opacity. This expects a six-digit code, since an
                // eight-digit one would produce ten digits, which parseColor rejects.
                int bgColor = Color.parseColor(labelBean.getColorCode().replace("#", "#19"));
                GradientDrawable drawable = ShapeUtil.getRoundRectDrawable(
                        PixelUtils.dp2px(wkActivity.get(), 2), bgColor);
                tv_symbol_tag.setBackground(drawable);
                tv_symbol_tag.setVisibility(View.VISIBLE);
            } else {
                tv_symbol_tag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs non-empty coinPair and exchangeId. Local storage and the icon change only on success:
     * the old isFavorite decides whether the pair is cancelled or saved locally, and XOR with true
     * then flips the flag. A failed call leaves everything unchanged.
     */
    private void bbFavoriteAction(View view) {
        if (TextUtils.isEmpty(coinPair) || TextUtils.isEmpty(exchangeId)) {
            return;
        }
        MarketApi.favoriteCoin(wkActivity.get(), coinPairBean, new MarketApi.CallBack() {
            @Override
            public void success(Object obj) {
                if (isFavorite) {
                    AppConfigManager.GetInstance().cancelLocalFavorite(coinPairBean);
                } else {
                    KlineUtils.saveFavorite(coinPairBean);
                }
                isFavorite ^= true;
                btnFavorite.setImageResource(isFavorite ? R.mipmap.a_icon_kline_favorite_checked : R.mipmap.a_icon_kline_favorite);
            }

            @Override
            public void failed() {

            }
        });
    }
}
