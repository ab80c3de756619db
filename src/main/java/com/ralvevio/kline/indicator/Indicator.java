/*
 * Base type for chart indicators. Subclasses give a name and default parameters, and may override
 * the introduction, which is empty otherwise.
 */
package com.ralvevio.kline.indicator;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.List;

public abstract class Indicator {
    protected Context mContext;

    public Indicator(Context context) {
        this.mContext = context;
    }

    protected void initIndicator() {
    }

    /**
     * Resolves colors with the context given at construction, not one passed per call.
     */
    public int getColor(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    public abstract String getIndicatorName();

    public String getIntroduction(Context context) {
        return "";
    }

    public abstract List<IndicatorParameter> defaultParams();
}
