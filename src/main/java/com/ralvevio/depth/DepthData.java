/*
 * Holds the two sides of a depth chart as lists of points, plus the display settings a drawing
 * view needs. Callers fill the lists through the setters or the add methods and set the scale and
 * decimal places. The height of the y axis is read back through getMaxHeight, which scans every
 * point on each call. The setters store the given list itself, so later adds change the caller's
 * list.
 */
package com.ralvevio.depth;

import java.util.ArrayList;
import java.util.List;

/**
 * What DepthView draws: the bid side (left) and ask side (right) as points of price (x) and
 * cumulative volume (y), the highest y, the scale and the decimals of the axes.
 */
public class DepthData {
    /**
     * Never null, because the setters swap null for a new empty list; the add methods and
     * getMaxHeight can use it directly.
     */
    private List<DepthItem> leftDatas = new ArrayList<>();
    private List<DepthItem> rightDatas = new ArrayList<>();
    /**
     * A floor for the y axis: getMaxHeight returns it when no point is higher. It gives 0 with no
     * points and nothing set, and 500 when set to 500 while the points peak at 300.
     */
    private float maxHeight;
    private float scale = 1f;
    private int decimalDigitsX = 2;
    private int decimalDigitsY = 2;

    public List<DepthItem> getLeftDatas() {
        return leftDatas;
    }

    public void setLeftDatas(List<DepthItem> leftDatas) {
        this.leftDatas = leftDatas == null ? new ArrayList<>() : leftDatas;
    }

    public List<DepthItem> getRightDatas() {
        return rightDatas;
    }

    public void setRightDatas(List<DepthItem> rightDatas) {
        this.rightDatas = rightDatas == null ? new ArrayList<>() : rightDatas;
    }

    public void addLeftItem(DepthItem item) {
        leftDatas.add(item);
    }

    public void addLeftItemList(List<DepthItem> items) {
        leftDatas.addAll(items);
    }

    public void addRightItem(DepthItem item) {
        rightDatas.add(item);
    }

    public void addRightItemList(List<DepthItem> items) {
        rightDatas.addAll(items);
    }

    /** The highest cumulative volume of both sides (at least the value set). */
    public float getMaxHeight() {
        // Starting from the stored value rather than from 0 is what makes the set height a floor.
        float max = maxHeight;
        for (DepthItem item : leftDatas) {
            max = Math.max(max, item.getyData());
        }
        for (DepthItem item : rightDatas) {
            max = Math.max(max, item.getyData());
        }
        return max;
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getDecimalDigitsX() {
        return decimalDigitsX;
    }

    public void setDecimalDigitsX(int decimalDigitsX) {
        this.decimalDigitsX = decimalDigitsX;
    }

    public int getDecimalDigitsY() {
        return decimalDigitsY;
    }

    public void setDecimalDigitsY(int decimalDigitsY) {
        this.decimalDigitsY = decimalDigitsY;
    }

    /** One point: price, cumulative volume, and the x span DepthView gives it on screen. */
    public static class DepthItem {
        /**
         * xStart and xEnd are not computed here; they hold whatever span was last set on the
         * point.
         */
        private float xData;
        private float yData;
        private float xStart;
        private float xEnd;

        public float getxData() {
            return xData;
        }

        public void setxData(float xData) {
            this.xData = xData;
        }

        public float getyData() {
            return yData;
        }

        public void setyData(float yData) {
            this.yData = yData;
        }

        public float getxStart() {
            return xStart;
        }

        public void setxStart(float xStart) {
            this.xStart = xStart;
        }

        public float getxEnd() {
            return xEnd;
        }

        public void setxEnd(float xEnd) {
            this.xEnd = xEnd;
        }
    }
}
