/*
 * Static, stateless helpers for the chart. They format timestamps and digit strings as clock or
 * day text, truncate numbers to a fixed number of decimals through BigDecimal, and join a map into
 * a query string.
 */
package com.ralvevio.kline.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class MiscUtil {

    /**
     * Takes milliseconds, unlike getSimpleTimeFormat(long, String), which takes seconds.
     */
    public static String getSimpleTimeStringHM(long timestamp){
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    public static String getSimpleTimeFormat(long l,String format) {
        // Seconds are scaled to milliseconds in long arithmetic, so 60 becomes 60000 with no int
        // overflow.
        Date date = new Date(l * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    public static String getSimpleTimeStringHM(String time) {
        // Uses only the last four characters, so "xx0930" gives "09:30". Strings shorter than four
        // characters throw.
        String clockTime = time.substring(time.length() - 4, time.length());
        clockTime = clockTime.substring(0, 2) + ":" + clockTime.substring(2, 4);
        return clockTime;
    }

    public static String getSimpleTimeStringDay(String time) {
        // Splits the first eight characters as 4-2-2, so "12345678" gives "1234-56-78".
        String clockTime = time.substring(0, 4) + "-";
        clockTime += time.substring(4, 6) + "-";
        clockTime += time.substring(6, 8);
        return clockTime;
    }

    public static String getSimpleTimeFormat(String time, String formatBegin,String formatAfter) {
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(formatBegin);
        Date date = null;
        try {
            date = simpleDateFormat1.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(formatAfter);
        return simpleDateFormat2.format(date);
    }

    /**
     * Values under 10000 keep no suffix, and that includes every negative value. For 123456 with
     * size 2, the value becomes 12.3456 and then "12.34万". Values of 100000000 and above are
     * divided by 100000000 and get "亿".
     */
    public static String roundFormat2(float f, int size) {
        if (f < 10000) {
            return roundFormat(f, size) + "";
        } else if (f >= 10000 && f < 100000000) {
            return roundFormat(f / 10000, size) + "万";
        } else {
            return roundFormat(f / 100000000, size) + "亿";
        }
    }

    public static String roundFormat(float f, int size) {
        String value = "";
        try {
            // Building from String.valueOf keeps the float's short decimal form instead of its
            // binary expansion. ROUND_DOWN cuts toward zero, so 1.239 and -1.239 at size 2 give
            // "1.23" and "-1.23". NaN or infinity fails to parse, and the method returns an empty
            // string.
            BigDecimal b = new BigDecimal(String.valueOf(f));
            value = b.setScale(size, BigDecimal.ROUND_DOWN).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static float roundFormatFloat(float f, int size) {
        float value = 0;
        try {
            BigDecimal b = new BigDecimal(String.valueOf(f));
            value = b.setScale(size, BigDecimal.ROUND_DOWN).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String roundFormat(double f, int size, int model) {
        String value = "";
        try {
            BigDecimal b = new BigDecimal(String.valueOf(f));
            value = b.setScale(size, model).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int roundFormatFloat(float f, int size, int model) {
        int value = 0;
        try {
            BigDecimal b = new BigDecimal(String.valueOf(f));
            // The scaled value is cut to an int, so 2.5 with size 0 and ROUND_HALF_UP gives 3.
            // Input that cannot be parsed returns 0.
            value = b.setScale(size, model).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String mapToString(String url, Map<String, String> params){
        StringBuffer result = new StringBuffer();
        // Pairs follow the map's iteration order. With an empty map, the final delete removes the
        // "?" and the url comes back unchanged.
        result.append(url).append("?");
        for(Map.Entry<String, String> entry : params.entrySet()){ //利用for each 获取参数进行拼写
            result.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        result.deleteCharAt(result.length()-1); //利用StringBuffer方法 去除最后的&符号
        return result.toString();
    }
}
