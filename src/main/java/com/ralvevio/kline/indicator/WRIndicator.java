/*
 * Supplies the settings for the indicator named by INDEX_TYPE.INDEX_WR: a localized introduction
 * and three default parameters. IndicatorManager falls back to this list when nothing is stored
 * for the name.
 */
package com.ralvevio.kline.indicator;

import android.content.Context;

import com.ralvevio.enums.INDEX_TYPE;
import com.ralvevio.kline.R;

import java.util.ArrayList;
import java.util.List;

public class WRIndicator extends com.ralvevio.kline.indicator.Indicator {
    public WRIndicator(Context context) {
        super(context);
    }

    @Override
    public String getIndicatorName() {
        return INDEX_TYPE.INDEX_WR.mName;
    }

    @Override
    public String getIntroduction(Context context) {
        return context.getResources().getString(R.string.chart_introduction_wr);
    }

    @Override
    public List<IndicatorParameter> defaultParams() {
        List<IndicatorParameter> list = new ArrayList<>();
        // Only WR1 starts set, at 14 with true. WR2 and WR3 start at 0 with false, and each slot
        // takes the next accessory color in order.
        list.add(new IndicatorParameter("WR1", 14, true, getColor(R.color.chart_accessory_0), true));
        list.add(new IndicatorParameter("WR2", 0, false, getColor(R.color.chart_accessory_1), true));
        list.add(new IndicatorParameter("WR3", 0, false, getColor(R.color.chart_accessory_2), true));
        return list;
    }
}
