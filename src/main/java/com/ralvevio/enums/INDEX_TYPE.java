/*
 * The six indicators the chart computes, each carrying the name its parameters are looked up
 * under.
 */
package com.ralvevio.enums;

/**
 * The chart's indicators; mName is the name shown and the key their parameters are stored under.
 */
public enum INDEX_TYPE {
    INDEX_MA("MA"),
    INDEX_BOLL("BOLL"),
    INDEX_MACD("MACD"),
    INDEX_KDJ("KDJ"),
    INDEX_RSI("RSI"),
    INDEX_WR("WR");

    public final String mName;

    INDEX_TYPE(String name) {
        mName = name;
    }
}
