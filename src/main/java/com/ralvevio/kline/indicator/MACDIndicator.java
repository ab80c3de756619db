/*
 * Supplies the settings for the indicator named by INDEX_TYPE.INDEX_MACD: a localized introduction
 * and three default parameters. The defaults are S at 12, L at 26 and M at 9, each passed true and
 * the default border color. IndicatorManager falls back to this list when nothing is stored for
 * the name.
 */
package com.ralvevio.kline.indicator;

import android.content.Context;

import com.ralvevio.enums.INDEX_TYPE;
import com.ralvevio.kline.R;

import java.util.ArrayList;
import java.util.List;

public class MACDIndicator extends com.ralvevio.kline.indicator.Indicator {
    public MACDIndicator(Context context) {
        super(context);
    }

    @Override
    public String getIndicatorName() {
        return INDEX_TYPE.INDEX_MACD.mName;
    }

    @Override
    public String getIntroduction(Context context) {
        return context.getResources().getString(R.string.chart_introduction_macd);
    }

    @Override
    public List<IndicatorParameter> defaultParams() {
        List<IndicatorParameter> list = new ArrayList<>();
        list.add(new IndicatorParameter("S", 12, true, getColor(R.color.chart_default_border)));
        list.add(new IndicatorParameter("L", 26, true, getColor(R.color.chart_default_border)));
        list.add(new IndicatorParameter("M", 9, true, getColor(R.color.chart_default_border)));
        return list;
    }
}
