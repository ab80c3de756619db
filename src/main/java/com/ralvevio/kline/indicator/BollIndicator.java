/*
 * Supplies the settings for the indicator named by INDEX_TYPE.INDEX_BOLL: a localized introduction
 * from string resources and two default parameters. The defaults are N at 20 and P at 2, both
 * passed true and the default border color. IndicatorManager falls back to this list whenever
 * nothing is stored under this name.
 */
package com.ralvevio.kline.indicator;

import android.content.Context;

import com.ralvevio.enums.INDEX_TYPE;
import com.ralvevio.kline.R;

import java.util.ArrayList;
import java.util.List;

public class BollIndicator extends com.ralvevio.kline.indicator.Indicator {


    public BollIndicator(Context context) {
        super(context);
    }

    @Override
    public String getIndicatorName() {
        return INDEX_TYPE.INDEX_BOLL.mName;
    }

    @Override
    public String getIntroduction(Context context) {
        return context.getResources().getString(R.string.chart_introduction_boll);
    }

    @Override
    public List<IndicatorParameter> defaultParams() {
        List<IndicatorParameter> list = new ArrayList<>();
        list.add(new IndicatorParameter("N", 20, true, getColor(R.color.chart_default_border)));
        list.add(new IndicatorParameter("P", 2, true, getColor(R.color.chart_default_border)));
        return list;
    }
}
