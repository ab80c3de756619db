package io.bhex.sdk.account;

/**
 * Posted on the EventBus when the user logs out or the server ends the login.
 */
public class EventLogin {
}
