/*
 * Declares an empty class whose instances carry no data beyond their type.
 */
package io.bhex.app.kchart.event;

public class DepthEvent {
}
