/*
 * Supplies the settings for the indicator named by INDEX_TYPE.INDEX_KDJ: a localized introduction
 * and three default parameters. The defaults are N at 14, M1 at 1 and M2 at 3, each passed true
 * and the default border color. IndicatorManager falls back to this list when nothing is stored
 * for the name.
 */
package com.ralvevio.kline.indicator;

import android.content.Context;

import com.ralvevio.enums.INDEX_TYPE;
import com.ralvevio.kline.R;

import java.util.ArrayList;
import java.util.List;

public class KDJIndicator extends com.ralvevio.kline.indicator.Indicator {


    public KDJIndicator(Context context) {
        super(context);
    }

    @Override
    public String getIndicatorName() {
        return INDEX_TYPE.INDEX_KDJ.mName;
    }

    @Override
    public String getIntroduction(Context context) {
        return context.getResources().getString(R.string.chart_introduction_kdj);
    }
    @Override
    public List<IndicatorParameter> defaultParams() {
        List<IndicatorParameter> list = new ArrayList<>();
        list.add(new IndicatorParameter("N", 14, true, getColor(R.color.chart_default_border)));
        list.add(new IndicatorParameter("M1", 1, true, getColor(R.color.chart_default_border)));
        list.add(new IndicatorParameter("M2", 3, true, getColor(R.color.chart_default_border)));
        return list;
    }
}
