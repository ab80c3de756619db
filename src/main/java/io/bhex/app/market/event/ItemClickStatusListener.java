/*
 * A single-method callback, so a lambda can implement it; the row providers receive it from
 * MarketListMultiAdapter.
 */
package io.bhex.app.market.event;

/**
 * Told when a list row is pressed (true) and when the press ends or is cancelled (false), so the
 * list can hold back refreshes while the user touches it.
 */
public interface ItemClickStatusListener {
    void onItemStatusListener(boolean isTouching);
}
