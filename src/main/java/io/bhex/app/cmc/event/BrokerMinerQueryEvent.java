/*
 * A plain holder carrying a single public message string.
 */
package io.bhex.app.cmc.event;

public class BrokerMinerQueryEvent {
    public String message;
}
