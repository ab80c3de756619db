/*
 * Holds exactly the tags of BKLINE_BUSI_TYPE, so one tag resolves in either enum, but the interval
 * values use another spelling: "kind_t_1h" maps to "60min" and "kind_t_1M" to "1mon".
 * getValue(String) returns the first constant whose tag equals the argument, or null. The public
 * fields have setters on shared constants, so an edit affects every later read and lookup.
 */
package io.bhex.app.kchart.enums;

public enum HBKLINE_BUSI_TYPE {
    //K SET
    分时("kind_t_1fenshi","1min"),
    K线_1分钟("kind_t_1m","1min"),
    K线_5分钟("kind_t_5m","5min"),
    K线_15分钟("kind_t_15m","15min"),
    K线_30分钟("kind_t_30m","30min"),
    K线_1小时("kind_t_1h","60min"),
    K线_2小时("kind_t_2h","2hour"),
    K线_4小时("kind_t_4h","4hour"),
    K线_6小时("kind_t_6h","6hour"),
    K线_12小时("kind_t_12h","12hour"),
    K线_1天("kind_t_1d","1day"),
    K线_1周("kind_t_1w","1week"),
    K线_1月("kind_t_1M","1mon"),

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

    HBKLINE_BUSI_TYPE(String tag, String value){
        this.tag=tag;
        this.value=value;
    }

    public static HBKLINE_BUSI_TYPE getValue(String tagName){
       for(HBKLINE_BUSI_TYPE tabtype : HBKLINE_BUSI_TYPE.values()){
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
