/*
 * Fills the indicator fields of each candle in place, walking from the oldest candle to the newest
 * because most values build on the one before. calculate runs the six indicators in turn, each
 * with its own parameters fetched from IndicatorManager by the indicator's name. They share no
 * state, so their order does not matter. Windowed values stay NaN until a full window exists, and
 * the chart leaves NaN out when it draws.
 */
package com.ralvevio.kline;

import com.ralvevio.enums.INDEX_TYPE;
import com.ralvevio.kline.indicator.IndicatorManager;
import com.ralvevio.kline.indicator.IndicatorParameter;

import java.util.Arrays;
import java.util.List;

/**
 * Computes the indicator values of a list of candles (oldest first) with the periods set in
 * IndicatorManager: MA, BOLL, MACD, KDJ, RSI and WR. A parameter that is unchecked or not above 0
 * leaves its values NaN.
 */
public class DataHelper {

    public static void calculate(List<KLineEntity> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        IndicatorManager manager = IndicatorManager.getInstance();
        calculateMA(datas, manager.loadParameterByIndicator(INDEX_TYPE.INDEX_MA.mName));
        calculateBOLL(datas, manager.loadParameterByIndicator(INDEX_TYPE.INDEX_BOLL.mName));
        calculateMACD(datas, manager.loadParameterByIndicator(INDEX_TYPE.INDEX_MACD.mName));
        calculateKDJ(datas, manager.loadParameterByIndicator(INDEX_TYPE.INDEX_KDJ.mName));
        calculateRSI(datas, manager.loadParameterByIndicator(INDEX_TYPE.INDEX_RSI.mName));
        calculateWR(datas, manager.loadParameterByIndicator(INDEX_TYPE.INDEX_WR.mName));
    }

    /** The parameter's period, or 0 when it is off. */
    static int period(List<IndicatorParameter> params, int index) {
        // No list, or a list too short for the index, turns the parameter off just like an
        // unchecked one.
        if (params == null || index >= params.size()) {
            return 0;
        }
        IndicatorParameter parameter = params.get(index);
        return parameter.isChecked && parameter.curValue > 0 ? parameter.curValue : 0;
    }

    private static void calculateMA(List<KLineEntity> datas, List<IndicatorParameter> params) {
        for (KLineEntity entity : datas) {
            // Every slot is reset first so that lines switched off since the last run drop their
            // old values; each candle's ma needs at least six slots.
            Arrays.fill(entity.ma, Float.NaN);
        }
        for (int p = 0; p < 6; p++) {
            int n = period(params, p);
            if (n == 0) {
                continue;
            }
            // Sliding sum of the last n closes: add the newest close, drop the one n back. With n
            // = 3 and closes 1, 2, 3, 4, at i = 2 the sum is 6 and ma is 2; at i = 3 the sum is 9
            // and ma is 3.
            double sum = 0;
            for (int i = 0; i < datas.size(); i++) {
                sum += datas.get(i).Close;
                if (i >= n) {
                    sum -= datas.get(i - n).Close;
                }
                if (i >= n - 1) {
                    datas.get(i).ma[p] = (float) (sum / n);
                }
            }
        }
    }

    private static void calculateBOLL(List<KLineEntity> datas, List<IndicatorParameter> params) {
        int n = period(params, 0);
        // The second parameter is the band width in standard deviations, not a period. When it is
        // off, both bands lie on the middle line.
        int width = period(params, 1);
        for (int i = 0; i < datas.size(); i++) {
            KLineEntity entity = datas.get(i);
            entity.bollMb = entity.bollUp = entity.bollDn = Float.NaN;
            if (n == 0 || i < n - 1) {
                continue;
            }
            double sum = 0;
            for (int j = i - n + 1; j <= i; j++) {
                sum += datas.get(j).Close;
            }
            double mb = sum / n;
            double variance = 0;
            for (int j = i - n + 1; j <= i; j++) {
                variance += Math.pow(datas.get(j).Close - mb, 2);
            }
            // Population deviation, divided by n. Closes 1, 2, 3 with width 2 give mb 2, std about
            // 0.816, and bands of about 3.63 and 0.37.
            double std = Math.sqrt(variance / n);
            entity.bollMb = (float) mb;
            entity.bollUp = (float) (mb + width * std);
            entity.bollDn = (float) (mb - width * std);
        }
    }

    private static void calculateMACD(List<KLineEntity> datas, List<IndicatorParameter> params) {
        int s = period(params, 0);
        int l = period(params, 1);
        int m = period(params, 2);
        double emaS = 0;
        double emaL = 0;
        double dea = 0;
        for (int i = 0; i < datas.size(); i++) {
            KLineEntity entity = datas.get(i);
            if (s == 0 || l == 0 || m == 0) {
                entity.dif = entity.dea = entity.macd = Float.NaN;
                continue;
            }
            double close = entity.Close;
            // The first close seeds both averages, so dif starts at 0 and values begin with the
            // first candle.
            if (i == 0) {
                emaS = close;
                emaL = close;
            } else {
                // Exponential average with weight 2/(n+1): for s = 12 the new value is (old*11 +
                // close*2)/13.
                emaS = (emaS * (s - 1) + close * 2) / (s + 1);
                emaL = (emaL * (l - 1) + close * 2) / (l + 1);
            }
            double dif = emaS - emaL;
            dea = i == 0 ? dif : (dea * (m - 1) + dif * 2) / (m + 1);
            entity.dif = (float) dif;
            entity.dea = (float) dea;
            entity.macd = (float) ((dif - dea) * 2);
        }
    }

    private static void calculateKDJ(List<KLineEntity> datas, List<IndicatorParameter> params) {
        int n = period(params, 0);
        int m1 = period(params, 1);
        int m2 = period(params, 2);
        double k = 50;
        double d = 50;
        for (int i = 0; i < datas.size(); i++) {
            KLineEntity entity = datas.get(i);
            if (n == 0 || m1 == 0 || m2 == 0) {
                entity.k = entity.d = entity.j = Float.NaN;
                continue;
            }
            float high = entity.High;
            float low = entity.Low;
            // Near the start the window is shorter than n. With K and D seeded at 50, values begin
            // with the first candle.
            for (int j = Math.max(0, i - n + 1); j <= i; j++) {
                high = Math.max(high, datas.get(j).High);
                low = Math.min(low, datas.get(j).Low);
            }
            // Where the close sits in the window's range, from 0 to 100, or 0 when the range is
            // flat. High 10, low 5 and close 8 give 60. With m1 = m2 = 3 from the seeds, K = (60 +
            // 100)/3 ≈ 53.33, D = (53.33 + 100)/3 ≈ 51.11, and J ≈ 57.78.
            double rsv = high == low ? 0 : (entity.Close - low) / (high - low) * 100;
            k = (rsv + (m1 - 1) * k) / m1;
            d = (k + (m2 - 1) * d) / m2;
            entity.k = (float) k;
            entity.d = (float) d;
            entity.j = (float) (3 * k - 2 * d);
        }
    }

    private static void calculateRSI(List<KLineEntity> datas, List<IndicatorParameter> params) {
        for (int p = 0; p < 3; p++) {
            int n = period(params, p);
            double up = 0;
            double all = 0;
            for (int i = 0; i < datas.size(); i++) {
                KLineEntity entity = datas.get(i);
                entity.rsi[p] = Float.NaN;
                if (n == 0 || i == 0) {
                    continue;
                }
                double change = entity.Close - datas.get(i - 1).Close;
                // Smoothed averages of the gains and of all absolute changes; their ratio is the
                // upward share of the movement.
                up = (Math.max(change, 0) + (n - 1) * up) / n;
                all = (Math.abs(change) + (n - 1) * all) / n;
                // The averages run from the second candle but are shown only from index n on. When
                // prices never moved, the value is 0.
                if (i >= n) {
                    entity.rsi[p] = all == 0 ? 0 : (float) (up / all * 100);
                }
            }
        }
    }

    private static void calculateWR(List<KLineEntity> datas, List<IndicatorParameter> params) {
        for (int p = 0; p < 3; p++) {
            int n = period(params, p);
            for (int i = 0; i < datas.size(); i++) {
                KLineEntity entity = datas.get(i);
                entity.wr[p] = Float.NaN;
                if (n == 0 || i < n - 1) {
                    continue;
                }
                float high = entity.High;
                float low = entity.Low;
                for (int j = i - n + 1; j <= i; j++) {
                    high = Math.max(high, datas.get(j).High);
                    low = Math.min(low, datas.get(j).Low);
                }
                // The value is 0 when the close is the window's high and 100 when it is the low.
                // High 10, low 5 and close 8 give 40; a flat window gives 0.
                entity.wr[p] = high == low ? 0 : (high - entity.Close) / (high - low) * 100;
            }
        }
    }
}
