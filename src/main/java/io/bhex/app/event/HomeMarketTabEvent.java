/*
 * An immutable event carrying one tab index, fixed at construction and read through getCurrentTab.
 */
package io.bhex.app.event;

/**
 * Posted by the home page when its ranking tab changes or the page comes into view; carries the
 * index of the tab now shown.
 */
public class HomeMarketTabEvent {
    private final int currentTab;

    public HomeMarketTabEvent(int currentTab) {
        this.currentTab = currentTab;
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
