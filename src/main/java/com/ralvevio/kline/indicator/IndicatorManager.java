/*
 * Keeps one shared registry of the six chart indicators, keyed by their names. Each indicator's
 * parameter list is stored as JSON in the MMKV store "kline_set" under that name. Loading returns
 * the stored list when one exists and otherwise the indicator's defaults, and saving overwrites
 * the stored list. getIndicator turns an indicator and its loaded parameters into a
 * ChartIndicatorSetting, and the main and sub loaders build those settings in a fixed order. init
 * must run before the first getInstance, because the constructor hands the static context to every
 * registered indicator.
 */
package com.ralvevio.kline.indicator;

import android.content.Context;
import android.text.TextUtils;

import com.ralvevio.kline.model.ChartIndicatorSetting;
import com.ralvevio.util.JsonUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndicatorManager {

    private static Context mContext;

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile IndicatorManager _instance;

    public static void init(Context context) {
        mContext = context;
    }


    public static IndicatorManager getInstance() {
        if (_instance == null) {
            synchronized (IndicatorManager.class) {
                if (_instance == null) {
                    _instance = new IndicatorManager();
                }
            }
        }
        return _instance;
    }

    private MMKV mmkv;
    private Map<String, Indicator> map;

    /**
     * Each indicator is stored under its own getIndicatorName, which is the key
     * loadParameterByIndicator later looks up. If two indicators had the same name, only the later
     * one would remain.
     */
    private IndicatorManager() {
        mmkv = MMKV.mmkvWithID("kline_set");
        map = new HashMap<>();
        MAIndicator maIndicator = new MAIndicator(mContext);
        map.put(maIndicator.getIndicatorName(), maIndicator);
        BollIndicator bollIndicator = new BollIndicator(mContext);
        map.put(bollIndicator.getIndicatorName(), bollIndicator);
        KDJIndicator kdjIndicator = new KDJIndicator(mContext);
        map.put(kdjIndicator.getIndicatorName(), kdjIndicator);
        MACDIndicator macdIndicator = new MACDIndicator(mContext);
        map.put(macdIndicator.getIndicatorName(), macdIndicator);
        RSIIndicator rsiIndicator = new RSIIndicator(mContext);
        map.put(rsiIndicator.getIndicatorName(), rsiIndicator);
        WRIndicator wrIndicator = new WRIndicator(mContext);
        map.put(wrIndicator.getIndicatorName(), wrIndicator);
    }

    public ChartIndicatorSetting getIndicator(Context context, Indicator indicator) {
        ChartIndicatorSetting chartIndicatorSetting = new ChartIndicatorSetting();
        chartIndicatorSetting.indexName = indicator.getIndicatorName();
        chartIndicatorSetting.indexIntroduction = indicator.getIntroduction(context);
        List<IndicatorParameter> list = IndicatorManager.getInstance().loadParameterByIndicator(chartIndicatorSetting.indexName);
        chartIndicatorSetting.indexSetList = list;
        // Each checked parameter adds "name-value ". For N with value 20 and P with value 2, both
        // checked, the result is "N-20 P-2 " with a trailing space. An empty or null list gives an
        // empty string.
        String indexSetValue = "";
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                IndicatorParameter indicatorParameter = list.get(i);
                if (indicatorParameter.isChecked) {
                    indexSetValue = indexSetValue.concat(indicatorParameter.name).concat("-").concat(indicatorParameter.curValue + "").concat(" ");
                }
            }
        }
        chartIndicatorSetting.indexSetValue = indexSetValue;
        return chartIndicatorSetting;
    }

    public List<ChartIndicatorSetting> loadMainIndicator(Context context) {
        List<ChartIndicatorSetting> list = new ArrayList<>();
        // Builds fresh indicators with the caller's context rather than reusing the registered
        // ones. The returned list keeps this order, MAIndicator then BollIndicator.
        list.add(IndicatorManager.getInstance().getIndicator(context, new MAIndicator(context)));
        list.add(IndicatorManager.getInstance().getIndicator(context, new BollIndicator(context)));
        return list;
    }


    public List<ChartIndicatorSetting> loadSubIndicator(Context context) {
        List<ChartIndicatorSetting> list = new ArrayList<>();
        list.add(IndicatorManager.getInstance().getIndicator(context, new MACDIndicator(context)));
        list.add(IndicatorManager.getInstance().getIndicator(context, new KDJIndicator(context)));
        list.add(IndicatorManager.getInstance().getIndicator(context, new RSIIndicator(context)));
        list.add(IndicatorManager.getInstance().getIndicator(context, new WRIndicator(context)));
        return list;
    }

    /**
     * 根据指标加载配置
     *
     * @param indicatorName
     * @return
     */
    public List<IndicatorParameter> loadParameterByIndicator(String indicatorName) {
        String decodeString = mmkv.decodeString(indicatorName);
        List<IndicatorParameter> parameters = null;
        // With nothing stored, the name must be registered, or map.get returns null. Defaults are
        // not written back, so they are rebuilt on every load until a save runs.
        if (!TextUtils.isEmpty(decodeString)) {
            parameters = JsonUtils.getListFromJson(decodeString, IndicatorParameter.class);
        } else {
            parameters = map.get(indicatorName).defaultParams();
        }
        return parameters;
    }

    /**
     * 保存指标配置
     *
     * @param indicatorName
     * @param parameters
     */
    public void saveParameterByIndicator(String indicatorName, List<IndicatorParameter> parameters) {
        String json = JsonUtils.toJson(parameters);
        mmkv.encode(indicatorName, json);
    }

    /**
     * Returns the live internal map, so changes made by callers affect later default lookups.
     */
    public Map<String, Indicator> getMap() {
        return map;
    }
}
