/*
 * Supplies the settings for the indicator named by INDEX_TYPE.INDEX_MA: a localized introduction
 * and six default parameters. IndicatorManager falls back to this list when nothing is stored for
 * the name, and a new list is built on every call.
 */
package com.ralvevio.kline.indicator;

import android.content.Context;

import com.ralvevio.enums.INDEX_TYPE;
import com.ralvevio.kline.R;

import java.util.ArrayList;
import java.util.List;

public class MAIndicator extends com.ralvevio.kline.indicator.Indicator {


    public MAIndicator(Context context) {
        super(context);
    }

    @Override
    public String getIndicatorName() {
        return INDEX_TYPE.INDEX_MA.mName;
    }

    @Override
    public String getIntroduction(Context context) {
        return context.getResources().getString(R.string.chart_introduction_ma);
    }

    @Override
    public List<IndicatorParameter> defaultParams() {
        List<IndicatorParameter> list = new ArrayList<>();
        // M1 to M3 start at 5, 10 and 30 with true, while M4 to M6 start at 0 with false. Each
        // slot gets its own accessory color in order, and all six pass true as the fifth argument.
        list.add(new IndicatorParameter("M1", 5, true, getColor(R.color.chart_accessory_0), true));
        list.add(new IndicatorParameter("M2", 10, true, getColor(R.color.chart_accessory_1), true));
        list.add(new IndicatorParameter("M3", 30, true, getColor(R.color.chart_accessory_2), true));
        list.add(new IndicatorParameter("M4", 0, false, getColor(R.color.chart_accessory_3), true));
        list.add(new IndicatorParameter("M5", 0, false, getColor(R.color.chart_accessory_4), true));
        list.add(new IndicatorParameter("M6", 0, false, getColor(R.color.chart_accessory_5), true));
        return list;
    }
}
