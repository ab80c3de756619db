/*
 * Holds a smaller set of tag/value pairs: one interval tag plus the main and sub indicator tags.
 * Each pair carries the value that BKLINE_BUSI_TYPE gives the same tag. getValue(String) scans the
 * constants in order and returns the match or null, and the setters change the shared constant for
 * all callers.
 */
package io.bhex.app.kchart.enums;

public enum KLINE_BUSI_TYPE {
    //K SET
    K线_15分钟("kind_t_15m","15m"),

    //Main Set
    图指标("kind_m_close","2"),
    BOLL("kind_m_boll","1"),
    主图MACD("kind_m_ma","0"),

    //Sub_type
    附图指标("kind_s_close","-1"),
    MACD("kind_s_macd","0"),
    KDJ("kind_s_kdj","1"),
    RSI("kind_s_rsi","2"),
    WR("kind_s_wr","3");


    public String tag;
    public String value;

    KLINE_BUSI_TYPE(String tag, String value){
        this.tag=tag;
        this.value=value;
    }

    public static KLINE_BUSI_TYPE getValue(String tagName){
        for(KLINE_BUSI_TYPE tabtype : KLINE_BUSI_TYPE.values()){
            if(tabtype.getTag().equals(tagName)){
                return tabtype;
            }
        }
        return null;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
