/*
 * Keeps the chart's candle list and a single change callback, which KLineChartView installs when
 * the adapter is set. addFooterData does not notify, so callers call notifyDataSetChanged after
 * adding; clearData notifies by itself.
 */
package com.ralvevio.kline;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the candles a KLineChartView draws, oldest first, and tells the view when they changed.
 */
public class KLineChartAdapter {
    private final List<KLineEntity> datas = new ArrayList<>();
    private Runnable observer;

    public int getCount() {
        return datas.size();
    }

    public KLineEntity getItem(int position) {
        return datas.get(position);
    }

    /**
     * The live list, which DataHelper fills with indicator values in place.
     */
    public List<KLineEntity> getData() {
        return datas;
    }

    /** Adds candles after those held (the list is oldest first). */
    public void addFooterData(List<KLineEntity> data) {
        if (data != null) {
            datas.addAll(data);
        }
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    void setObserver(Runnable observer) {
        this.observer = observer;
    }
}
