/*
 * Reply of ConfigApi.getIndexModules, holding four lists of IndexModuleItem, type1 to type4, one
 * per home page area as noted on each field.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.ArrayList;

public class IndexMudulesResponse extends BaseResponse {

    /**
     * 币币区标题栏 大模块
     */
    private ArrayList<IndexModuleItem> type1;

    /**
     * 金刚区
     */
    private ArrayList<IndexModuleItem> type2;

    /**
     * 领取区
     */
    private ArrayList<IndexModuleItem> type3;

    /**
     * 横滑区
     */
    private ArrayList<IndexModuleItem> type4;

    /**
     * Each getter returns the stored list itself, not a copy, so changes made by the caller alter
     * this response; a list that was never set is null, so check it before iterating.
     */
    public ArrayList<IndexModuleItem> getType1() {
        return type1;
    }

    public void setType1(ArrayList<IndexModuleItem> type1) {
        this.type1 = type1;
    }

    public ArrayList<IndexModuleItem> getType2() {
        return type2;
    }

    public void setType2(ArrayList<IndexModuleItem> type2) {
        this.type2 = type2;
    }

    public ArrayList<IndexModuleItem> getType3() {
        return type3;
    }

    public void setType3(ArrayList<IndexModuleItem> type3) {
        this.type3 = type3;
    }

    public ArrayList<IndexModuleItem> getType4() {
        return type4;
    }

    public void setType4(ArrayList<IndexModuleItem> type4) {
        this.type4 = type4;
    }
}
