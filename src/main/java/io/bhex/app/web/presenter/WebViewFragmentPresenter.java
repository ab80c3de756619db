/*
 * Binds the web fragment to the MVP base with a UI contract that adds nothing to AppUI; because
 * BaseFragmentPresenter.getFragment casts the UI, whatever implements it must be a Fragment.
 */
package io.bhex.app.web.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

/**
 * Presenter of the web page: the page and its bridge do the work, so it holds no logic.
 */
public class WebViewFragmentPresenter extends BaseFragmentPresenter<WebViewFragmentPresenter.WebViewFragmentUI> {

    public interface WebViewFragmentUI extends AppUI {
    }
}
