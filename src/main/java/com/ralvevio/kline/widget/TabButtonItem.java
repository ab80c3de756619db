/*
 * Plain holder that pairs a tab's label with the type number that decides how the tab acts.
 */
package com.ralvevio.kline.widget;

/**
 * A tab of KLineTabLayout: its title and type (2 = the "more" tab).
 */
public class TabButtonItem {
    public String title;
    public int itemType;

    public TabButtonItem(String title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }
}
