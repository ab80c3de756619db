/*
 * Stateless helpers for the market screens. They match search text against a pair's token names,
 * check for stored favorites and style a pair's label tag. Two of them walk an ordered map of
 * quote-token tabs, taking its insertion order as tab order: one flattens the non-favorite tabs
 * into a comma-separated symbol string, the other finds the tab index that holds a given symbol.
 */
package io.bhex.app.market.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;
import com.ralvevio.tools.ToolUtils;

import io.bhex.app.R;
import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CoinPairHelper {

    /**
     * Case-insensitive substring match on the base name, the quote name, or the two joined. For
     * key "tcus" with base BTC and quote USDT, neither name contains TCUS but BTCUSDT does, so the
     * result is true.
     */
    public static boolean isMatch(String key, CoinPairBean coinPairBean) {
        String token2 = coinPairBean.getQuoteTokenName();
        String token1 = coinPairBean.getBaseTokenName();

        if (!TextUtils.isEmpty(key)) {
            key = key.toUpperCase();
        }

        if (!TextUtils.isEmpty(token1)) {
            token1 = token1.toUpperCase();
            if (token1.contains(key)) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(token2)) {
            token2 = token2.toUpperCase();
            if (token2.contains(key)) {
                return true;
            }
        }


        if ((token1 + token2).contains(key)) {
            return true;
        }

        return false;
    }

    /**
     * True only when a favorite record exists and its list has at least one entry; a missing
     * record or a missing list both count as no favorites.
     */
    public static boolean checkHasFavoriteSymbols(){
        FavoriteRecordBean favoriteRecordBean = KlineUtils.getFavorite();
        if(favoriteRecordBean == null){
            return false;
        }
        List<FavoriteBean> dataList = favoriteRecordBean.getData();
        if(dataList == null){
            return false;
        }
        return dataList.size() >0;
    }

    public static void setCoinPairTag(Context context,TextView tag,CoinPairBean coinPairBean){
        CoinPairBean.LabelBean labelBean = coinPairBean.getLabel();
        if(labelBean!= null){
            // The tag text is always the platform-coin string; the label value only decides
            // whether the tag is shown.
            if(!TextUtils.isEmpty(labelBean.getLabelValue())){
                int color = Color.parseColor(labelBean.getColorCode());
                tag.setText(context.getString(R.string.platform_coin));
                tag.setTextColor(color);
                // Putting 19 after the hash turns #RRGGBB into #19RRGGBB, the same colour with
                // alpha 0x19 (about 10% opacity). The colour code must be in six-digit form, since
                // an eight-digit code yields a string parseColor rejects.
                int bgColor = Color.parseColor(labelBean.getColorCode().replace("#","#19"));
                tag.setBackground(ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(context,2), bgColor));
                tag.setVisibility(View.VISIBLE);
            }else {
                tag.setBackground(null);
                tag.setVisibility(View.GONE);
            }
        }else {
            tag.setBackground(null);
            tag.setVisibility(View.GONE);
        }
    }

    /**
     * Skips the KEY_FAVORITE tab, null tabs, tabs with no pairs and null pairs. Each remaining
     * pair becomes exchangeId.symbolId, joined with commas, e.g. "301.BTCUSDT,301.ETHUSDT". A pair
     * listed under two tabs appears twice.
     */
    public static String getSymbolsListStr( LinkedHashMap<String, QuoteTokensBean.TokenItem> tabMap){
        StringBuffer buffer = new StringBuffer();
        for (String tokenName : tabMap.keySet()) {
            if(tokenName.equals("KEY_FAVORITE")){
                continue;
            }
            QuoteTokensBean.TokenItem tab = tabMap.get(tokenName);
            if(tab == null){
                continue;
            }
            HashMap<String,CoinPairBean> pairMap = tab.getCoinPairMap();
            if(ToolUtils.checkMapEmpty(pairMap)){
                continue;
            }
            for (String s : pairMap.keySet()) {
                CoinPairBean pair = pairMap.get(s);
                if(pair == null){
                    continue;
                }
                String symbolStr = pair.getExchangeId() + "." +pair.getSymbolId();
                if (buffer.toString().length() > 0) {
                    buffer.append("," + symbolStr);
                } else {
                    buffer.append(symbolStr);
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Returns 0 for an empty map or a null pair. Tabs are scanned from last to first with index
     * falling in step, so the highest tab index holding the same symbol id wins. With tabs
     * [KEY_FAVORITE, USDT, BTC] and the pair in the first two, the result is 1. If nothing
     * matches, -1 comes back.
     */
    public static int getTabByCoinPair(LinkedHashMap<String, QuoteTokensBean.TokenItem> tabMap,CoinPairBean coinPairBean){
        if(ToolUtils.checkMapEmpty(tabMap) || coinPairBean == null){
            return 0;
        }
        int index = tabMap.size()-1;
        ListIterator<Map.Entry<String, QuoteTokensBean.TokenItem>> listIndex = new ArrayList<Map.Entry<String, QuoteTokensBean.TokenItem>>(tabMap.entrySet()).listIterator(tabMap.size());
        while(listIndex.hasPrevious())
        {
            QuoteTokensBean.TokenItem tab = listIndex.previous().getValue();

            LinkedHashMap<String, CoinPairBean> coinPairMap =  tab.getCoinPairMap();
            if(!ToolUtils.checkMapEmpty(coinPairMap)){
                for (Map.Entry<String, CoinPairBean> item : coinPairMap.entrySet()) {
                    CoinPairBean entry = item.getValue();
                    if(entry == null || TextUtils.isEmpty(entry.getSymbolId())){
                        continue;
                    }
                    if(entry.getSymbolId().equals(coinPairBean.getSymbolId())){
                        return index;
                    }
                }
            }

            index--;
        }
        return index;
    }

}
