/*
 * Implemented by the tab that hosts the trade pages and handed to them through setHomeControl.
 */
package io.bhex.app.trade.ui;

/**
 * What a trade page asks of the tab that hosts it: show or hide the host's tab bar, and whether
 * the page is the one shown now.
 */
public interface HomeTradeControl {
    void OnShowTab(boolean show);

    boolean IsSelected();
}
