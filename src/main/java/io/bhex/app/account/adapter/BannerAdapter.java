/*
 * Declares an empty class with no members or behaviour.
 */
package io.bhex.app.account.adapter;

public class BannerAdapter{
}
