/*
 * Carries one indicator setting. The full constructor sets both the current and the default value
 * to the same number, so a later edit to curValue can be undone from defaultValue.
 */
package com.ralvevio.kline.indicator;

/**
 * One parameter of an indicator (a period such as MA's M1 = 5): its current and default value,
 * whether it is used (checked), the colour of its line, and whether the user may switch it off.
 * Stored as JSON by IndicatorManager.
 */
public class IndicatorParameter {
    public String name;
    public int curValue;
    public int defaultValue;
    public boolean isChecked;
    public int borderColor;
    public boolean isCanHide;

    /**
     * Gives JSON readers a way to create an empty instance before filling its fields.
     */
    public IndicatorParameter() {
    }

    public IndicatorParameter(String name, int value, boolean isChecked, int borderColor) {
        // Parameters made this way cannot be switched off, because isCanHide is false.
        this(name, value, isChecked, borderColor, false);
    }

    public IndicatorParameter(String name, int value, boolean isChecked, int borderColor, boolean isCanHide) {
        this.name = name;
        this.curValue = value;
        this.defaultValue = value;
        this.isChecked = isChecked;
        this.borderColor = borderColor;
        this.isCanHide = isCanHide;
    }
}
