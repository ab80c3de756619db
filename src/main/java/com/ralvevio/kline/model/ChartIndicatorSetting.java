/*
 * Plain holder for one row of the settings list. indexSetValue is summary text kept beside
 * indexSetList and is not computed from it here.
 */
package com.ralvevio.kline.model;

import com.ralvevio.kline.indicator.IndicatorParameter;

import java.util.List;

/**
 * One indicator as the settings screen lists it: name, introduction, its parameters and their
 * summary ("M1-5 M2-10 ").
 */
public class ChartIndicatorSetting {
    public String indexName;
    public String indexIntroduction;
    public List<IndicatorParameter> indexSetList;
    public String indexSetValue;
}
