/*
 * Response model pairing a list of DayTimeData points with an integer volHandUnit. Both are plain
 * fields with unchecked getters and setters, so data is null until set.
 */
package io.bhex.app.kchart.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

public class TimeDataResponse extends BaseResponse {

    private int volHandUnit;

    public int getVolHandUnit() {
        return volHandUnit;
    }

    public void setVolHandUnit(int volHandUnit) {
        this.volHandUnit = volHandUnit;
    }

    private List<DayTimeData> data;

    public List<DayTimeData> getData() {
        return data;
    }

    public void setData(List<DayTimeData> data) {
        this.data = data;
    }
}
