/*
 * Keeps the currently selected kline kinds in mutable static strings, along with label constants,
 * and one lazily created instance whose getters and setters read and write those statics directly.
 */
package com.ralvevio.kline;

import java.util.HashMap;

public class KlineKind {

    public static KlineKind _instance;
    /**
     * Every kind value starts empty until a setter or other code assigns it.
     */
    public static String KIND_MAIN = "";
    public static String KIND_SUB ="";
    public static String KIND_T ="";
    public static String HB_KIND_MAIN = "";
    public static String HB_KIND_SUB = "";
    public static String HB_KIND_T = "";
    public static HashMap<String,String> kind_t_map = new HashMap<>();

    /**
     * Label fields hold fixed key strings, separate from the kind values above.
     */
    public static String KIND_MAIN_LABLE = "KIND_M";
    public static String KIND_SUB_LABLE = "KIND_S";
    public static String KIND_T_LABLE = "KIND_T";

    public static String HB_KIND_MAIN_LABLE = "HB_KIND_M";
    public static String HB_KIND_SUB_LABLE = "HB_KIND_S";
    public static String HB_KIND_T_LABLE = "HB_KIND_T";

    private KlineKind(){

    }

    public static KlineKind getInstance(){
        if(_instance == null){
            _instance = new KlineKind();
        }
        return _instance;
    }


    public String getKindT() {
        return KIND_T;
    }

    /**
     * Writes the static field, so the new value is seen through every reference and direct static
     * access.
     */
    public void setKindT(String tkind) {
        KIND_T = tkind;
    }

    public String getHBKindT() {
        return HB_KIND_T;
    }

    public void setHBKindT(String tkind) {
        HB_KIND_T = tkind;
    }

}
