/*
 * A plain holder that pairs a message string with a tab number.
 */
package io.bhex.app.cmc.event;

public class ChangeBrokerTab {

    public String message;
    public int tab;
}
