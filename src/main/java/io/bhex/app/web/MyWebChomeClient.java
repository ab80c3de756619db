/*
 * Forwards a WebView's chrome events to one screen callback. Titles and progress are passed on
 * after the default handling, and file-chooser requests are passed on with their accepted types.
 * The screen receives the WebView's ValueCallback and answers it to finish the chooser.
 */
package io.bhex.app.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the app's web views: hands the page's title, its load progress and its file
 * choosers to the screen.
 */
public class MyWebChomeClient extends WebChromeClient {

    /** What the screen does with the page's title, progress and file choosers. */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void openFilesChooserCallBack(ValueCallback<Uri[]> uploadFilesMsg, String acceptType);

        void setWevTitle(String title);

        void setProgress(int progress);
    }

    private final OpenFileChooserCallBack mCallBack;

    public MyWebChomeClient(OpenFileChooserCallBack callBack) {
        mCallBack = callBack;
    }

    /** The file chooser of WebViews before Android 5. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Carries no @Override because older WebViews look this method up by name; the capture
        // argument is dropped.
        mCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String acceptType = fileChooserParams == null || fileChooserParams.getAcceptTypes() == null
                ? "" : TextUtils.join(",", fileChooserParams.getAcceptTypes());
        mCallBack.openFilesChooserCallBack(filePathCallback, acceptType);
        // Returning true claims the request, so the WebView waits for the screen to invoke
        // filePathCallback.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mCallBack.setWevTitle(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mCallBack.setProgress(newProgress);
    }
}
