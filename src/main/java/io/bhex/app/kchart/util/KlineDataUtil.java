/*
 * Converts one socket k-line record into the chart library's KLineEntity.
 */
package io.bhex.app.kchart.util;

import com.ralvevio.kline.KLineEntity;

import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.quote.bean.KLineSocketResponse;

public class KlineDataUtil {


    public static KLineEntity LineDataToKlineEntity(KLineSocketResponse.LineData lineData) {
        KLineEntity kLineEntity = new KLineEntity();
        kLineEntity.msec =lineData.t;
        // The same timestamp feeds msec and a month/day/hour/minute label with no year, so bars
        // from different years can share a label.
        kLineEntity.Date = DateUtils.getSimpleTimeFormat(lineData.t, "MM/dd HH:mm");
        kLineEntity.High = lineData.h;
        kLineEntity.Open = lineData.o;
        kLineEntity.Low = lineData.l;
        kLineEntity.Close = lineData.c;
        kLineEntity.Volume = lineData.v;
        return kLineEntity;
    }

}
