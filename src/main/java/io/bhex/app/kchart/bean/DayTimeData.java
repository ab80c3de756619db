package io.bhex.app.kchart.bean;

import java.io.Serializable;

/**
 * One point of a day's time-share data (TimeDataResponse.data); nothing reads its values.
 */
public class DayTimeData implements Serializable {
}
