/*
 * Adds the loading-dialog calls to BaseUI, so a presenter can drive them on any screen that
 * implements it.
 */
package io.bhex.app.base;

import io.bhex.baselib.mvp.BaseUI;

/**
 * A screen of the app: a presenter can show and hide its loading dialog.
 */
public interface AppUI extends BaseUI {
    void showProgressDialog();

    void showProgressDialog(String title, String message);

    void dismissProgressDialog();
}
