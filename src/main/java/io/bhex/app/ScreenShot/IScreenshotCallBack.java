/*
 * Receives the file path of each screenshot detected while listening.
 */
package io.bhex.app.ScreenShot;

/**
 * Told when the system saved a screenshot while the screen listened.
 */
public interface IScreenshotCallBack {
    void screenshotTaken(String path);
}
