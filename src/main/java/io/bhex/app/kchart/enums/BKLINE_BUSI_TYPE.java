/*
 * Pairs each chart tag, such as "kind_t_15m", with a value string, such as "15m". The static
 * getValue(String) finds a constant by its tag. Tags fall into groups that begin with the
 * "kind_t_", "kind_m_" and "kind_s_" starts, which the three prefix constants also hold. The
 * fields are public and have setters, and each constant is one shared instance, so a change is
 * seen by every caller and by later lookups.
 */
package io.bhex.app.kchart.enums;

public enum BKLINE_BUSI_TYPE {
    //K SET
    分时("kind_t_1fenshi","1m"),
    K线_1分钟("kind_t_1m","1m"),
    K线_5分钟("kind_t_5m","5m"),
    K线_15分钟("kind_t_15m","15m"),
    K线_30分钟("kind_t_30m","30m"),
    K线_1小时("kind_t_1h","1h"),
    K线_2小时("kind_t_2h","2h"),
    K线_4小时("kind_t_4h","4h"),
    K线_6小时("kind_t_6h","6h"),
    K线_12小时("kind_t_12h","12h"),
    K线_1天("kind_t_1d","1d"),
    K线_1周("kind_t_1w","1w"),
    K线_1月("kind_t_1M","1M"),

    depth("depth","depth"),


    Index_prefix("kind_t_","kind_t_"),  //kind_t_

    Main_prefix("kind_m_","kind_m_"),   //kind_m_
    Sub_prefix("kind_s_","kind_s_"),    //kind_s_

    //Main Set
    MAIN_CLOSE("kind_m_close","2"),
    MAIN_BOLL("kind_m_boll","1"),
    MAIN_MA("kind_m_ma","0"),

    //Sub_type
    SUB_CLOSE("kind_s_close","-1"),
    SUB_MACD("kind_s_macd","0"),
    SUB_KDJ("kind_s_kdj","1"),
    SUB_RSI("kind_s_rsi","2"),
    SUB_WR("kind_s_wr","3"),

    Index_set("index_set","index_set");


    public String tag;
    public String value;

    BKLINE_BUSI_TYPE(String tag,String value){
        this.tag=tag;
        this.value=value;
    }

    /**
     * Scans in declaration order and returns the first match. It returns null when no tag matches,
     * including for a null tagName, because equals(null) is false.
     */
    public static BKLINE_BUSI_TYPE getValue(String tagName){
       for(BKLINE_BUSI_TYPE tabtype : BKLINE_BUSI_TYPE.values()){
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
