package io.bhex.app.account.event;

/**
 * Posted when the user picks another language; open screens rebuild in it.
 */
public class LocaleChangeEvent {
}
