/*
 * Immutable event: the height is fixed at construction and read from the public field.
 */
package io.bhex.app.market.event;

/**
 * Asks the home page to resize its ranking pager; carries the height in pixels the page needs.
 */
public class HomeVpHeightEvent {
    public final int height;

    public HomeVpHeightEvent(int height) {
        this.height = height;
    }

}
