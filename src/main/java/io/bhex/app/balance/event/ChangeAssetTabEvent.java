/*
 * Carries one tab index as a posted event; the receiver picks the tab.
 */
package io.bhex.app.balance.event;

/**
 * Asks the assets page (BalanceFragment) to show one of its tabs (BalanceFragment.TAB_*).
 */
public class ChangeAssetTabEvent {
    public int tab;

    public ChangeAssetTabEvent(int tab) {
        this.tab = tab;
    }
}
