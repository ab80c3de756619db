/*
 * Holds k-line paging counts and a comparator that orders string keys by their numeric value as
 * longs.
 */
package io.bhex.app.kchart.util;

import java.util.Comparator;

public class HbKlineDataUtil {


    /**
     * 排序
     */
    public static class MapKlineComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            // Keys are parsed as long, so "999" sorts before "1000", although string order would
            // put it after; an empty or non-numeric key throws NumberFormatException.
            long v1 = Long.valueOf(o1);
            long v2 = Long.valueOf(o2);

            if (v1 == v2) {
                return 0;
            } else {
                if (v1 < v2) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    }


    /**
     * 第一次加载K线的数量
     */
    public static final int KLINE_FRIST_LOAD_COUNT=500;

    /**
     * 更多加载K线的数量
     */
    public static final int KLINE_MORE_LOAD_COUNT=300;



    /**
     * 最新成交数量
     */
    public final  static  int LATEST_MAX_COUNT=20;



}
