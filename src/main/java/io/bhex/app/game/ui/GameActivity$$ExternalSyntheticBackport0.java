/*
 * Declares an empty final class with no fields or methods in the game UI package.
 */
package io.bhex.app.game.ui;

public final class GameActivity$$ExternalSyntheticBackport0 {
}
