/*
 * Hosts a web page inside the app and bridges it to native screens. initViews reads the URL, title
 * and display flags from the arguments, configures the WebView and loads the URL with a channel
 * parameter, a language header and a custom user agent. MyWebViewClient registers named bridge
 * handlers that page scripts call to log in, share, browse or pick images, and open trading, asset
 * or help screens. The top bar and the host's tab bar follow bMainFragment and the back-forward
 * history. mBnetworkError passes load failures from the error callbacks to onPageFinished, and the
 * photo flows share the pending callbacks held in mJSImageCallback, mUploadMsg and
 * mUploadFilesMsg.
 */
package io.bhex.app.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralvevio.imagelib.ImagePreview;
import com.ralvevio.imagelib.bean.ImageInfo;
import com.ralvevio.tools.PixelUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.ScreenShot.BitmapUtils;
import io.bhex.app.app.BHexApplication;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.share.SHARE_MEDIA;
import io.bhex.app.share.ShareUtils;
import io.bhex.app.share.SystemShareUtils;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.FileTools;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.TopBar;
import io.bhex.app.view.alertview.AlertView;
import io.bhex.app.view.alertview.OnDismissListener;
import io.bhex.app.view.alertview.OnItemClickListener;
import io.bhex.app.web.bean.WebJsTradeBean;
import io.bhex.app.web.bean.WebUrlBean;
import io.bhex.app.web.js.JsCallNative;
import io.bhex.app.web.presenter.WebJsBean;
import io.bhex.app.web.presenter.WebViewFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.DevicesUtil;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.baselib.utils.crop.ImgPickHandler;
import io.bhex.baselib.utils.crop.ImgPickHelper;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.LoginResultCarrier;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.config.domain.BackupDomainManager;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateAndLocalManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.socket.Base64;
import io.bhex.sdk.utils.UtilsApi;
import io.bhex.sdk.utils.bean.UploadImgResponse;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import zendesk.configurations.Configuration;
import zendesk.support.guide.HelpCenterActivity;

/**
 * Returns itself from getUI as the presenter's UI, and takes EasyPermissions callbacks so that a
 * camera or gallery launch held up by a runtime permission request can resume once the permission
 * is granted.
 */
public class WebViewFragment extends BaseFragment<WebViewFragmentPresenter, WebViewFragmentPresenter.WebViewFragmentUI> implements WebViewFragmentPresenter.WebViewFragmentUI, EasyPermissions.PermissionCallbacks {
    private TopBar topBar;

    private ProgressBar pb;

    private WebView webView;

    /**
     * Error overlay that replaces the WebView when a main-frame load fails; tapping it reloads the
     * current URL, or mUrl if the WebView has none yet.
     */
    private View ll_network_error;


    public static final String KEY_URL = "url";

    public static final String TITLE = "title";

    /**
     * Argument flag that is true when the page is embedded as a main-screen tab rather than opened
     * in its own activity; in that mode back never finishes the host and the top bar shows a
     * refresh button.
     */
    public static final String MAINFRAGMENT = "bMainFragment";

    /**
     * Argument flag that hides the top bar and turns off the pull gestures; onPageFinished shows
     * the top bar again while a network error is on screen.
     */
    public static final String HIDE_NAV = "hideNav";

    /**
     * Lets the host show or hide its bottom tab bar; only showSecondPage(true) asks for it to be
     * hidden, and every other call asks for it to be shown.
     */
    public interface OnShowMainTabListener {
        public void onShowMaintab(boolean bshow);
    }

    /**
     * Starting URL from the arguments; loadUrl falls back to it for an empty URL, and ResetUrl
     * replaces it when a different URL arrives.
     */
    private String mUrl;

    /**
     * Cleared by loadUrl and onPageStarted, set by either onReceivedError, and read by
     * onPageFinished to choose between the page and the error overlay.
     */
    private boolean mBnetworkError;

    @Override
    protected WebViewFragmentPresenter createPresenter() {
        return new WebViewFragmentPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflated with a null parent and attachToRoot false, so the root's layout params are not
        // resolved against the container.
        return inflater.inflate(R.layout.web_layout, null, false);
    }

    /**
     * True when the arguments supplied a title; the title is then pinned, and titles reported by
     * the page through onPageFinished or the chrome client are ignored.
     */
    private boolean isSettedTitle;

    /**
     * Set only by the refreshControl bridge handler and read by the scroll boundary decider; it
     * keeps its value across page loads because nothing else resets it.
     */
    private boolean disableRefresh = false;

    private boolean disableLoadMore = false;

    private boolean hideNav;

    /**
     * Action-sheet labels in the order the picker expects: position 0 opens the camera and
     * position 1 the gallery.
     */
    private String[] selectPhotoWayArray;

    private boolean bMainFragment = false;

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        // Arguments are required: returning here leaves webView, the top bar and the clients
        // unset.
        if (bundle == null) return;

        mUrl = bundle.getString(KEY_URL);
        String title = bundle.getString(TITLE);
        bMainFragment = bundle.getBoolean(MAINFRAGMENT);
        hideNav = bundle.getBoolean(HIDE_NAV);

        topBar = viewFinder.find(R.id.topBar);
        setTopbarNight(topBar);
        if (hideNav) {
            topBar.setVisibility(View.GONE);
        }
        webView = viewFinder.find(R.id.webView);

        ll_network_error = viewFinder.find(R.id.ll_network_error);

        ll_network_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the page that failed; when the WebView has no URL yet, loadUrl
                // substitutes mUrl.
                loadUrl(webView.getUrl());
            }
        });

        selectPhotoWayArray = new String[]{
                getString(R.string.string_take_photo),
                getString(R.string.string_gallery)

        };

        pb = viewFinder.find(R.id.pb);

        // In a standalone page the close text is wired but hidden; onPageFinished shows it once
        // the history index is above 0, giving a one-tap exit from deeper pages.
        if (!bMainFragment) {
            topBar.setLeftText(getString(R.string.string_close_page));
            topBar.findViewById(R.id.title_bar_left_text).setVisibility(View.GONE);
            topBar.findViewById(R.id.title_bar_left_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!bMainFragment)
                        getActivity().finish();
                }
            });
        }

        // The back arrow walks the WebView history first and finishes the activity only when there
        // is nothing left to go back to; in main-tab mode it never finishes the host.
        topBar.findViewById(R.id.title_bar_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    GoBack();
                } else {
                    if (!bMainFragment) {
                        getActivity().finish();
                    }
                }
            }
        });

        // Main-tab mode shows the status-bar spacer, turns the right image into a refresh button
        // and hides the back arrow until the page moves past its first history entry.
        if (bMainFragment) {
            viewFinder.find(R.id.myStatusBar).setVisibility(View.VISIBLE);
            topBar.findViewById(R.id.title_bar_right_image).setVisibility(View.VISIBLE);

            ((ImageView) topBar.findViewById(R.id.title_bar_right_image)).setImageResource(R.mipmap.icon_fresh);

            ViewGroup.LayoutParams layoutParams = topBar.findViewById(R.id.title_bar_right_image).getLayoutParams();

            // Converts 40dp to pixels for the screen density, e.g. 120 pixels at density 3, and
            // the same value is used for both sides.
            layoutParams.height = PixelUtils.dp2px(getContext(), 40);
            layoutParams.width = PixelUtils.dp2px(getContext(), 40);

            topBar.findViewById(R.id.title_bar_right_image).setLayoutParams(layoutParams);

            topBar.findViewById(R.id.title_bar_right_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadUrl(webView.getUrl());
                }
            });

            topBar.findViewById(R.id.title_bar_left_img).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            topBar.setTitle(title);
            isSettedTitle = true;
        } else {
            isSettedTitle = false;
        }

        // Chrome progress values run from 0 to 100, so they are set on the bar without scaling.
        pb.setMax(100);

        // initWebView installs the settings, the JS interface and the chrome client, and the
        // WebViewClient is set before loadUrl, so the bridge handlers and URL interception already
        // apply to the first page.
        initWebView();
        myViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(myViewClient);

        loadUrl(mUrl);

        SmartRefreshLayout refreshLayout = viewFinder.find(R.id.refreshLayout);

        if (hideNav) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableAutoLoadMore(false);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadUrl(webView.getUrl());
                // Closes the refresh indicator after 1000 ms whether or not the reload has
                // finished.
                refreshlayout.finishRefresh(1000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The load-more gesture loads nothing; it only closes its indicator after 1000 ms.
                refreshlayout.finishLoadMore(1000);
            }
        });

        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter() {
            @Override
            public boolean canRefresh(View content) {
                // Pull-to-refresh is allowed only while the page is scrolled to the very top
                // (scrollY 0) and the page has not turned it off through refreshControl.
                return webView.getScrollY() > 0 ? false : !disableRefresh;
            }

            @Override
            public boolean canLoadMore(View content) {
                return disableLoadMore;
            }
        });
    }

    @Override
    protected WebViewFragmentPresenter.WebViewFragmentUI getUI() {
        return this;
    }

    @Override
    protected void addEvent() {
        super.addEvent();

        // Only image hits (IMAGE_TYPE or SRC_IMAGE_ANCHOR_TYPE) are consumed and suppress the
        // default long-press; getExtra carries the image URL or inline data. When the storage
        // permissions are missing they are only requested, and the press ends there, so the user
        // long-presses again after granting.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result != null) {
                    int type = result.getType();

                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        String[] permissions = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        };

                        if (!EasyPermissions.hasPermissions(getActivity(), permissions)) {
                            EasyPermissions.requestPermissions(getActivity(), getString(R.string.file_read_write_permission_hint), WRITE_EXTERNAL_STORAGE_SHARE_PERMISSION_REQUEST_CODE, permissions);
                        } else {
                            handleWebImage(result.getExtra());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Converts the pressed image to a Bitmap on a computation thread: a valid URL is fetched
     * through Glide at original size with a blocking get, which is why it stays off the main
     * thread, and anything else goes to BitmapUtils.webData2bitmap. Empty data emits no bitmap and
     * only completes, so the progress dialog flashes and no menu opens. A failed load reaches
     * onError, which closes the dialog and shows a toast.
     */
    private void handleWebImage(final String picData) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                if (!TextUtils.isEmpty(picData)) {
                    Bitmap bitmap;
                    if (URLUtil.isValidUrl(picData)) {//这是一个http请求
                        bitmap = Glide.with(getActivity()).
                                asBitmap().load(picData).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    } else {//处理base64
                        bitmap = BitmapUtils.webData2bitmap(picData);
                    }
                    emitter.onNext(bitmap);
                }
                emitter.onComplete();
            }
        }).
                subscribeOn(Schedulers.computation()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the subscribing thread, which is the main thread
                        // here because the long-click listener subscribes, so the dialog appears
                        // before the background work starts.
                        getUI().showProgressDialog("", "");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The menu opens in onNext, before onComplete closes the progress dialog.
                        showLongClickSavePic(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getUI().dismissProgressDialog();
                        ToastUtils.showShort(getString(R.string.string_data_exception));
                    }

                    @Override
                    public void onComplete() {
                        getUI().dismissProgressDialog();
                    }
                });
    }

    /**
     * 长按保存图片
     *
     * @param bitmap
     */
    private void showLongClickSavePic(Bitmap bitmap) {
        // The item order matches the switch below: index 0 saves the image and index 1 shares it.
        final String[] items = {
                getString(R.string.string_save_picture),
                getString(R.string.string_share)
        };
        new android.app.AlertDialog.Builder(getActivity()).
                setItems(items, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            // Saving runs on a plain new thread; the file name is share_ followed
                            // by the current milliseconds, so each save gets a distinct name.
                            new Thread(() -> {
                                BitmapUtils.saveImage(getActivity(), "share_" + System.currentTimeMillis(), bitmap);
                                ToastUtils.showShort(getString(R.string.string_save_success));
                            }).
                                    start();
                            break;
                        case 1:
                            // Writes a copy of the bitmap first, then opens the share dialog for
                            // that bitmap.
                            showShare(BitmapUtils.saveBitmap(getActivity(), bitmap), bitmap);
                            break;
                        default:
                            break;
                    }
                }).
                show();
    }

    /**
     * Returns true when it consumed a back step and false when the WebView has no history to go
     * back to, leaving the caller to decide what back means. After going back, an index of 0 or 1
     * counts as the first page, and in main-tab mode that restores the first-page top bar and the
     * host's tab bar.
     */
    public boolean GoBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            if (webView.copyBackForwardList().getCurrentIndex() <= 1) {
                if (bMainFragment)
                    showFirstPage();
            }
            return true;
        }
        return false;
    }

    /**
     * Set by SetShowMainTabListener and possibly null, so every use is guarded.
     */
    private OnShowMainTabListener mShowMainTabListener;

    /**
     * First-page layout: the back arrow is hidden, the refresh button is shown and the host is
     * told to show its tab bar.
     */
    private void showFirstPage() {
        topBar.findViewById(R.id.title_bar_left_img).setVisibility(View.GONE);
        topBar.findViewById(R.id.title_bar_right_image).setVisibility(View.VISIBLE);
        if (mShowMainTabListener != null) {
            mShowMainTabListener.onShowMaintab(true);
        }
    }

    /**
     * Deeper-page layout: the back arrow is shown and the refresh button becomes INVISIBLE, which
     * keeps its layout space. onPageFinished passes false and keeps the host's tab bar; the
     * isFirstPage handler and handler message 1 pass true to hide it.
     */
    private void showSecondPage(boolean bNavHidden) {
        topBar.findViewById(R.id.title_bar_left_img).setVisibility(View.VISIBLE);
        topBar.findViewById(R.id.title_bar_right_image).setVisibility(View.INVISIBLE);
        if (mShowMainTabListener == null) return;
        if (bNavHidden) {
            mShowMainTabListener.onShowMaintab(false);
        } else {
            mShowMainTabListener.onShowMaintab(true);
        }
    }

    /**
     * bWebViewFile picks which pending request gets the result: true for a page file input
     * (mUploadMsg or mUploadFilesMsg), false for the appSubmitPhoto bridge call
     * (mJSImageCallback). Position -1 is the cancel button and has to answer that request so the
     * page is not left waiting; 0 opens the camera and 1 the gallery.
     */
    private void showSelectPhoto(final boolean bWebViewFile) {
        AlertView alert = new AlertView(null, null, getString(R.string.string_cancel), null,
                selectPhotoWayArray,
                getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // -1 is the cancel button
                if (position == -1) {
                    if (bWebViewFile) {
                        cancelWebViewFile();
                    } else if (mJSImageCallback != null) {
                        // The bridge caller receives a Gson-serialized WebJsBean whose code is
                        // CANCEL, the same reply the picker's cancel and failure paths send.
                        WebJsBean webJsBean = new WebJsBean();
                        webJsBean.code = "CANCEL";
                        Gson gson = new Gson();
                        String response = gson.toJson(webJsBean);
                        mJSImageCallback.callback(response);
                    }
                    return;
                }
                if (position == 0) {
                    startSelectImage(true, bWebViewFile);
                } else {
                    startSelectImage(false, bWebViewFile);
                }
            }
        });

        alert.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });

        alert.show();
    }

    /**
     * Registers a new handler on the shared ImgPickHelper before launching, capturing bWebViewFile
     * so the result goes back to the request that started it. When a permission is missing it is
     * only requested with code 1 or 2, and onPermissionsGranted then launches the picker with this
     * handler already in place. Results come back through onActivityResult and handleResult.
     */
    private void startSelectImage(boolean bCamera, final boolean bWebViewFile) {
        ImgPickHelper.getInstance().
                registeHandler(new ImgPickHandler() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // For the bridge path a picked URI is uploaded and its URL returned later,
                        // while a null URI is answered as CANCEL. For the file-input path the
                        // single-file callback takes precedence over the multi-file one.
                        if (mJSImageCallback != null && !bWebViewFile) {
                            if (uri != null) {
                                uploadImage(uri);
                            } else {
                                WebJsBean webJsBean = new WebJsBean();
                                webJsBean.code = "CANCEL";
                                Gson gson = new Gson();
                                String response = gson.toJson(webJsBean);
                                mJSImageCallback.callback(response);
                            }

                        } else if (bWebViewFile) {
                            if (mUploadMsg != null && uri != null) {
                                mUploadMsg.onReceiveValue(uri);
                                mUploadMsg = null;
                            } else if (mUploadFilesMsg != null && uri != null) {
                                Uri[] results = new Uri[]{uri};
                                mUploadFilesMsg.onReceiveValue(results);
                                mUploadFilesMsg = null;
                            }
                            // Runs after any delivery: a callback already answered has been set to
                            // null, so this answers only the other one, with null, and leaves both
                            // empty. When the URI was null, both get null here.
                            cancelWebViewFile();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (bWebViewFile) {
                            cancelWebViewFile();
                        } else if (mJSImageCallback != null) {
                            WebJsBean webJsBean = new WebJsBean();
                            webJsBean.code = "CANCEL";
                            Gson gson = new Gson();
                            String response = gson.toJson(webJsBean);
                            mJSImageCallback.callback(response);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (bWebViewFile) {
                            cancelWebViewFile();
                        } else if (mJSImageCallback != null) {
                            WebJsBean webJsBean = new WebJsBean();
                            webJsBean.code = "CANCEL";
                            Gson gson = new Gson();
                            String response = gson.toJson(webJsBean);
                            mJSImageCallback.callback(response);
                        }
                    }
                });

        // Turns off cropping, so the picked image is used as it is.
        ImgPickHelper.getInstance().needCrop(false);

        if (bCamera) {

            String[] permissions = new String[]{
                    Manifest.permission.CAMERA
            };

            if (!EasyPermissions.hasPermissions(getActivity(), permissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.file_permission_hint), CAMERA_PERMISSION_REQUEST_CODE, permissions);
            } else {
                ImgPickHelper.getInstance().goCamera(getActivity());
            }

        } else {
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            if (!EasyPermissions.hasPermissions(getActivity(), permissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.file_permission_hint), WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, permissions);
            } else {
                ImgPickHelper.getInstance().goGallery(getActivity());
            }

        }
    }

    /**
     * Answers each pending file-input callback with null and clears it, so no callback is answered
     * twice.
     */
    private void cancelWebViewFile() {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
        if (mUploadFilesMsg != null) {
            mUploadFilesMsg.onReceiveValue(null);
            mUploadFilesMsg = null;
        }
    }

    /**
     * Adds the channel parameter unless the URL already holds any "channel=": "page" becomes
     * "page?channel=C" and "page?a=1" becomes "page?a=1&channel=C". The error flag is cleared for
     * the new load. setWebViewHeader is called for every load and also sets the user agent and
     * syncs cookies before the request goes out.
     */
    private void loadUrl(String url) {
        if (TextUtils.isEmpty(url))
            url = mUrl;

        if (!url.contains("channel=")) {
            if (url.contains("?")) {
                url = url + "&channel=" + CommonUtil.getChannel(getActivity());
            } else {
                url = url + "?channel=" + CommonUtil.getChannel(getActivity());
            }
        }
        DebugLog.e("XXXXXXXXX", url);
        mBnetworkError = false;
        webView.loadUrl(url, setWebViewHeader());
    }

    /**
     * Bridge client: each registerHandler name is a command that page scripts call with optional
     * JSON data and an optional reply callback. All the handlers run fragment code through the
     * enclosing instance.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // Default handler for messages that do not name a registered handler; it
                    // replies with a fixed string when a reply callback is supplied.
                    if (jsCallback != null) {
                        jsCallback.callback("Response for message from ObjC!");
                    }
                }
            });

            // Reads disableRefresh and disableLoadMore from the page's JSON into the fragment
            // fields that the refresh layout's boundary decider checks.
            registerHandler("refreshControl", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    if (data != null) {
                        String response = data.toString();
                        Gson gson = new Gson();
                        WebJsBean webJsBean = gson.fromJson(response, WebJsBean.class);
                        if (webJsBean != null) {
                            disableRefresh = webJsBean.disableRefresh;
                            disableLoadMore = webJsBean.disableLoadMore;
                        }
                    }

                }
            });

            // Hands the URL from the JSON to the system with ACTION_VIEW, so whichever app or
            // browser handles it opens it outside this WebView.
            registerHandler("handleUrlJump", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    if (data != null && !data.toString().isEmpty()) {
                        String response = data.toString();
                        Gson gson = new Gson();
                        WebUrlBean webJsBean = gson.fromJson(response, WebUrlBean.class);
                        if (webJsBean != null) {
                            String url = webJsBean.url;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                    }

                }
            });

            // Ignores its data and only finishes the host activity.
            registerHandler("openFuture", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    getActivity().finish();
                }
            });

            registerHandler("appLanguage", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // Replies with a WebJsBean object whose code is OK; unlike the other replies,
                    // which are Gson strings, the object itself is passed to the callback.
                    WebJsBean webJsBean = new WebJsBean();
                    webJsBean.code = "OK";
                    jsCallback.callback(webJsBean);
                }
            });

            // Only the page value "login" is acted on; after login the current URL is reloaded,
            // and that reload syncs cookies again through setWebViewHeader.
            registerHandler("appGoPage", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    if (data != null) {
                        String response = data.toString();
                        Gson gson = new Gson();
                        WebJsBean webJsBean = gson.fromJson(response, WebJsBean.class);
                        if (webJsBean != null) {
                            if (webJsBean.page.equalsIgnoreCase("login")) {
                                UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                                    @Override
                                    public void onLoginSucceed() {
                                        super.onLoginSucceed();
                                        loadUrl(webView.getUrl());
                                    }
                                });
                            }
                        }
                    }
                }
            });

            registerHandler("login", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // isAlive guards against starting login from a fragment that is no longer
                    // attached; otherwise the request is only logged.
                    if (isAlive()) {
                        UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                            @Override
                            public void onLoginSucceed() {
                                super.onLoginSucceed();
                                loadUrl(webView.getUrl());
                            }
                        });
                    } else {
                        DebugLog.e("WEB", "WEB:::   is not alive");
                    }

                }
            });

            registerHandler("register", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // A user who is already logged in skips the register screen, and the page is
                    // reloaded right away.
                    if (!UserInfo.isLogin()) {
                        IntentUtils.goRegister(getActivity(), new LoginResultCarrier(new LoginResultCallback() {
                            @Override
                            public void onLoginSucceed() {
                                super.onLoginSucceed();
                                loadUrl(webView.getUrl());
                            }
                        }));
                    } else {
                        DebugLog.e("WEB", "LOAD:::   8");
                        loadUrl(webView.getUrl());
                    }

                }
            });

            registerHandler("appSubmitPhoto", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    if (data != null) {
                        String response = data.toString();
                        Gson gson = new Gson();
                        WebJsBean webJsBean = gson.fromJson(response, WebJsBean.class);
                    }
                    // Keeps the caller's reply callback until the picker or the upload finishes; a
                    // new request replaces any earlier callback that was still pending.
                    if (jsCallback != null) {
                        mJSImageCallback = jsCallback;
                    }
                    showSelectPhoto(false);
                }
            });

            registerHandler("isFirstPage", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // Acts only in main-tab mode: a first page restores the refresh button and the
                    // tab bar, and any other page shows the back arrow and hides the host's tab
                    // bar.
                    if (data != null && bMainFragment) {
                        String response = data.toString();
                        Gson gson = new Gson();
                        WebJsBean webJsBean = gson.fromJson(response, WebJsBean.class);
                        if (webJsBean.isFirstPage) {
                            showFirstPage();
                        } else {
                            showSecondPage(true);
                        }
                    }
                }
            });

            registerHandler("getShareData", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    if (data != null) {
                        String response = data.toString();
                        Gson gson = new Gson();
                        WebJsBean webJsBean = gson.fromJson(response, WebJsBean.class);
                        // Passes the page's link, title and description to the web-share helper.
                        ShareUtils.shareWeb(getActivity(), webJsBean.link, webJsBean.title, webJsBean.desc);
                    }
                }
            });

            registerHandler("getShareImg", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    // With the storage permissions missing, the request is dropped after asking
                    // for them, so the page has to call getShareImg again once they are granted.
                    String[] permissions = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };

                    if (!EasyPermissions.hasPermissions(getActivity(), permissions)) {
                        EasyPermissions.requestPermissions(getActivity(), getString(R.string.file_read_write_permission_hint), WRITE_EXTERNAL_STORAGE_SHARE_PERMISSION_REQUEST_CODE, permissions);
                    } else {
                        if (data != null) {
                            Gson gson = new Gson();
                            String dataStr = data.toString();
                            DebugLog.e("SHARE", dataStr);
                            WebJsBean webJsBean = gson.fromJson(dataStr, WebJsBean.class);
                            if (webJsBean != null) {
                                // imgUrl holds Base64 image data, which shareImage decodes, saves
                                // and offers for sharing.
                                shareImage(webJsBean);
                            }
                        }
                    }
                }
            });

            registerHandler("browseImage", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    if (data != null) {
                        Gson gson = new Gson();
                        WebJsBean wevJsBean = gson.fromJson(data.toString(), WebJsBean.class);
                        if (wevJsBean != null) {
                            // The index and URL list go to showPicBrowser unchecked; that method
                            // rejects a null list or an index past its end.
                            showPicBrowser(wevJsBean.currentImageIndex, wevJsBean.imageArray);
                        }
                    }
                }
            });

            registerHandler("homePage", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    IntentUtils.goMain(getActivity());
                }
            });

            registerHandler("quote", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    IntentUtils.goMarket(getActivity());
                }
            });

            // For coin, option or futures the symbol is looked up, flagged for buy mode and for
            // switching to the trade tab, and posted as a sticky EventBus event after the main
            // screen opens, so a subscriber that registers later still receives it. An unknown
            // symbol shows a toast, otc opens the main screen and then the OTC screen, and any
            // other type is ignored.
            registerHandler("trade", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    Gson gson = new Gson();
                    if (data != null) {
                        WebJsTradeBean tradeBean = gson.fromJson(data.toString(), WebJsTradeBean.class);
                        if (tradeBean != null) {
                            String index_type = tradeBean.index_type;
                            if (!TextUtils.isEmpty(index_type)) {
                                if (index_type.equals("coin") || index_type.equals("option") || index_type.equals("futures")) { //币币交易
                                    String symbol_id = tradeBean.symbol_id;
                                    if (!TextUtils.isEmpty(symbol_id)) {
                                        CoinPairBean pairBean = AppConfigManager.GetInstance().getSymbolInfoById(symbol_id);
                                        if (pairBean != null) {
                                            pairBean.setBuyMode(true);
                                            pairBean.setNeedSwitchTradeTab(true);
                                            IntentUtils.goMain(getActivity());
                                            EventBus.getDefault().postSticky(pairBean);
                                        } else {
                                            ToastUtils.showShort(getActivity().getResources().getString(R.string.string_data_exception));
                                        }
                                    }
                                } else if (index_type.equals("otc")) {
                                    IntentUtils.goMain(getActivity());
                                    IntentUtils.goOTCTrade(MainActivity.getInstance());
                                }
                            }

                        }

                    }
                }
            });

            // Opens the chart screen for a known symbol id; an id that is not in the app's symbol
            // list shows a data-error toast.
            registerHandler("symbolDetail", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    if (data != null) {
                        Gson gson = new Gson();
                        WebJsTradeBean tradeBean = gson.fromJson(data.toString(), WebJsTradeBean.class);
                        if (tradeBean != null) {
                            String symbol_id = tradeBean.symbol_id;
                            if (!TextUtils.isEmpty(symbol_id)) {
                                CoinPairBean pairBean = AppConfigManager.GetInstance().getSymbolInfoById(symbol_id);
                                if (pairBean != null) {
                                    IntentUtils.goKline(getActivity(), pairBean);
                                } else {
                                    ToastUtils.showShort(getActivity().getResources().getString(R.string.string_data_exception));
                                }
                            }
                        }

                    }
                }
            });

            // Maps the asset type to a screen: wallet, option and bitmore each open their own
            // asset page, and any other value does nothing.
            registerHandler("assets", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    if (data != null) {
                        Gson gson = new Gson();
                        WebJsTradeBean webJsBean = gson.fromJson(data.toString(), WebJsTradeBean.class);
                        if (webJsBean != null) {
                            String index_type = webJsBean.index_type;
                            if (!TextUtils.isEmpty(index_type)) {
                                if (index_type.equals("wallet")) { //币币资产
                                    IntentUtils.goMyAsset(getActivity());
                                } else if (index_type.equals("option")) { //期权资产
                                    IntentUtils.goOptionAsset(getActivity());
                                } else if (index_type.equals("bitmore")) { //Coinplus资产
                                    IntentUtils.goCoinPlusAsset(getActivity());
                                }

                            }
                        }
                    }
                }
            });

            registerHandler("IDVerfication", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // Runs through UserInfo.LoginAndGoin and opens identity verification from the
                    // login-success callback.
                    UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                        @Override
                        public void onLoginSucceed() {
                            super.onLoginSucceed();
                            IntentUtils.goIdentityAuth(getActivity());
                        }
                    });
                }
            });

            registerHandler("assetsAction", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    if (data != null) {
                        Gson gson = new Gson();
                        WebJsTradeBean webJsBean = gson.fromJson(data.toString(), WebJsTradeBean.class);
                        if (webJsBean != null) {
                            // The type and token are read only after login succeeds. With a type
                            // present, an empty token_id stops with a toast; deposit and withdraw
                            // open their screens for that token, and any other type toasts "call
                            // illegal". An empty type does nothing.
                            UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                                @Override
                                public void onLoginSucceed() {
                                    super.onLoginSucceed();
                                    String index_type = webJsBean.index_type;
                                    String token_id = webJsBean.token_id;
                                    if (!TextUtils.isEmpty(index_type)) {
                                        if (TextUtils.isEmpty(token_id)) {
                                            ToastUtils.showShort("token_id" + " is not allow empty");
                                            return;
                                        }
                                        if (index_type.equals("deposit")) { //充币
                                            IntentUtils.goMyAssetTokenDeposit(token_id, getActivity());
                                        } else if (index_type.equals("withdraw")) { //提币
                                            IntentUtils.goNewWithdraw(getActivity(), getActivity().getSupportFragmentManager(), token_id);
                                        } else {
                                            ToastUtils.showShort("call illegal");
                                        }
                                    }
                                }
                            });

                        }
                    }
                }
            });

            registerHandler("me", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    IntentUtils.goAccount(getActivity());
                }
            });

            registerHandler("myInvitation", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                        @Override
                        public void onLoginSucceed() {
                            super.onLoginSucceed();
                            IntentUtils.goMyInvitation(getActivity());
                        }
                    });
                }
            });
            registerHandler("guide", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // Builds a default help-center configuration and opens the Zendesk help center
                    // with it.
                    Configuration configuration = HelpCenterActivity.builder().config();
                    HelpCenterActivity.builder().show(getContext(), configuration);
                }
            });
            registerHandler("help", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    IntentUtils.goZendeskChat(getActivity());
                }
            });

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//点击js实现跳转
            if (TextUtils.isEmpty(url)) {
                return true;
            }

            if (url.startsWith("ceex://sendData?back")) {
                getActivity().finish();
            } else if (url.startsWith("ceex://sendData?asset")) {
                getActivity().finish();
                IntentUtils.goMyAsset(getActivity());
            } else if (url.startsWith("ceex://sendData?login")) {
                getActivity().finish();
                UserInfo.LoginAndGoin(getActivity(), new LoginResultCallback() {
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                    }

                    @Override
                    public void onFailed() {
                        super.onFailed();
                    }
                });
            }

            // URLs that start with http (which also covers https) or wvjbscheme go to the bridge
            // client's own handling. The loop variable named mUrl only shadows the field and
            // leaves it untouched.
            for (String mUrl : INCLUDE_SCHEME_ARRAY) {
                if (url.startsWith(mUrl)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            // Any other scheme is handed to the system; a failure to start it is swallowed, and
            // returning true keeps the WebView from loading the URL itself in either case.
            try {                  //尝试给一种打开系统浏览器去下载
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }

        //加载网络错误
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures with codes -6 or -2, the WebViewClient connect and
            // host-lookup errors, switch to the error overlay; failed subresources and other codes
            // leave the page visible.
            if (request.isForMainFrame() && (error.getErrorCode() == -6 || error.getErrorCode() == -2)) {
                mBnetworkError = true;
                topBar.setVisibility(View.VISIBLE);
                ll_network_error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This overload switches to the error overlay for any error code, with no main-frame
            // or code check.
            super.onReceivedError(view, errorCode, description, failingUrl);
            mBnetworkError = true;
            topBar.setVisibility(View.VISIBLE);
            ll_network_error.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DebugLog.e("H5-XXXX", "url=" + url);
            // A fresh page start clears the error flag, so an error has to be reported again
            // during this load to keep the overlay.
            mBnetworkError = false;
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {//根据访问历史设置
            // The back-forward index decides the top-bar layout: above 0 means there is history to
            // go back through. Main-tab mode switches to the deeper-page layout here but never
            // back, since GoBack, isFirstPage and handler message 1 restore the first page.
            int direction = webView.copyBackForwardList().getCurrentIndex();
            if (bMainFragment) {
                if (direction > 0) {
                    showSecondPage(false);
                }
            } else {
                if (direction > 0) {
                    topBar.findViewById(R.id.title_bar_left_text).setVisibility(View.VISIBLE);
                } else {
                    topBar.findViewById(R.id.title_bar_left_text).setVisibility(View.GONE);
                }
            }
            pb.setVisibility(View.GONE);
            // With hideNav, the top bar is shown only while an error is on screen, so the user
            // still has a way to go back.
            if (hideNav) {
                if (mBnetworkError) {
                    topBar.setVisibility(View.VISIBLE);
                } else {
                    topBar.setVisibility(View.GONE);
                }
            }
            super.onPageFinished(view, url);
            if (!isSettedTitle) {
                topBar.setTitle(view.getTitle());
            }

            // On error the overlay is applied again 500 ms later on a main-thread Handler, which
            // overrides any visibility set in between.
            if (!mBnetworkError) {
                ll_network_error.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_network_error.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                }, 500);
            }
        }

        //处理https请求
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Without a handler or a live UI nothing is shown and the handler is not answered.
            // Otherwise the user chooses: continue calls proceed for this load, and close cancels
            // it and finishes the activity, which in main-tab mode is the host.
            if (handler == null || (getUI() == null) || !(getUI().isAlive())) {
                return;
            }
            DialogUtils.showDialog(getActivity(), getString(R.string.string_reminder),
                    getString(R.string.string_access_webpage_risk_tips),
                    getString(R.string.string_continue_open), getString(R.string.string_close_page), false
            ,
                    new DialogUtils.OnButtonEventListener() {
                        @Override
                        public void onConfirm() {
                            handler.proceed();//继续访问
                        }

                        @Override
                        public void onCancel() {
                            handler.cancel();
                            getActivity().finish();
                        }
                    });

        }

        /**
         * This override and the client-certificate and HTTP-auth overrides below only delegate to
         * the superclass and add no behavior.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);

        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);

        }
    }

    /**
     * Matched as prefixes in shouldOverrideUrlLoading, so "http" also matches every https URL.
     */
    private static final String[] INCLUDE_SCHEME_ARRAY = {"http", "https", "wvjbscheme"};

    public final static int LOGIN_RESULTCODE = 100;

    //私有
    private WVJBWebViewClient.WVJBResponseCallback mJSImageCallback;

    private MyWebViewClient myViewClient;

    /**
     * Gives the host access to the bridge client, for example to call page handlers or register
     * more of them.
     */
    public WVJBWebViewClient getMyViewClient() {
        return myViewClient;
    }

    public void SetShowMainTabListener(OnShowMainTabListener listener) {
        mShowMainTabListener = listener;
    }

    /**
     * Becoming visible loads the URL passed to setNewUrl if it differs from the current one.
     * Becoming hidden asks the host to show its tab bar, so a hidden page cannot leave it hidden.
     */
    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
            ResetUrl(mNewUrl);
        } else {
            if (mShowMainTabListener != null) {
                mShowMainTabListener.onShowMaintab(true);
            }
        }
    }

    private String mNewUrl;

    /**
     * Only stores the URL; it is loaded the next time the fragment becomes visible.
     */
    public void setNewUrl(String newUrl) {
        mNewUrl = newUrl;
    }

    /**
     * Case-insensitive comparison with mUrl: an empty or equal URL is ignored. mUrl then takes the
     * new value, so the same pending value does not reload again on later visibility changes. The
     * webView null check covers calls made before initViews.
     */
    private void ResetUrl(String newUrl) {
        if (TextUtils.isEmpty(newUrl))
            return;

        if (!newUrl.equalsIgnoreCase(mUrl) && webView != null) {
            mUrl = newUrl;
            DebugLog.e("WEB", "LOAD:::   5");
            loadUrl(mUrl);
        }

    }

    /**
     * Pending single-file chooser callback from MyWebChomeClient; it is answered and cleared by
     * the picker result or by cancelWebViewFile.
     */
    private ValueCallback<Uri> mUploadMsg;

    /**
     * Pending multi-file chooser callback; when both are set, a picked URI goes to the single-file
     * callback first.
     */
    private ValueCallback<Uri[]> mUploadFilesMsg;

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许js弹出alert对话框
        settings.setJavaScriptEnabled(true);// 设置webview支持javascript
        settings.setSupportZoom(true);// 设置出现缩放工具

        settings.setBuiltInZoomControls(false);

        settings.setUseWideViewPort(true);

        settings.setDefaultTextEncodingName("UTF-8");

        settings.setLoadWithOverviewMode(true);

        settings.setAllowFileAccess(true); // 设置可以访问文件
        // 增加数据库存储
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(false);
        // 8 * 1024 * 1024 is 8388608 bytes; the app cache stays disabled, so the size and path
        // only matter if it is enabled.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Gives the WebView focus on every touch; returning false leaves the event to the
                // normal touch handling.
                webView.requestFocus();
                return false;
            }
        });

        // 加入JS 接口
        webView.addJavascriptInterface(new JsCallNative(new JsCallNative.JsCallback() {
            // Exposed to page scripts as "app". Success passes the code back to the calling
            // activity as the "token" extra with RESULT_OK and finishes it; Failed shows two
            // toasts and reloads the page.
            @Override
            public void Success(String code) {
                Intent intent = new Intent();
                intent.putExtra("token", code);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void Failed(String code) {
                ToastUtils.showShort(getActivity(), getResources().getString(R.string.string_verify_failed));
                ToastUtils.showShort(getActivity(), getResources().getString(R.string.string_verify_retry));
                webView.reload();
            }
        }), "app");
        MyWebChomeClient myWebChromeClient = new MyWebChomeClient(new MyWebChomeClient.OpenFileChooserCallBack() {
            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                // Stores the callback before the sheet opens so the picker result or a cancel can
                // answer it.
                mUploadMsg = uploadMsg;
                showSelectPhoto(true);
            }

            @Override
            public void openFilesChooserCallBack(ValueCallback<Uri[]> uploadFilesMsg, String acceptType) {
                mUploadFilesMsg = uploadFilesMsg;
                showSelectPhoto(true);
            }

            @Override
            public void setWevTitle(String title) {
                // The page title is used only when the arguments gave no title.
                if (!isSettedTitle) {
                    topBar.setTitle(title);
                }
            }

            @Override
            public void setProgress(int progress) {
                pb.setProgress(progress);
                // The bar hides itself at 100 as well as in onPageFinished, whichever happens
                // first.
                if (progress >= 100) {
                    pb.setVisibility(View.GONE);
                }

            }
        });
        webView.setWebChromeClient(myWebChromeClient);
    }

    /**
     * Builds the per-request headers and sets the user agent as a side effect. For app name Demo,
     * version 2.0, language en and release 10, the agent is "Demo/2.0 Android lang/en 10 "
     * followed by the system default agent; below API 17 def stays null and the text "null" is
     * appended. It also syncs cookies for the backup domains before every load.
     */
    private Map setWebViewHeader() {
        //对请求都加上相应的http头文件
        Map extraHeaders = new HashMap();
        String curLanguage = RateAndLocalManager.GetInstance(BHexApplication.getInstance()).getCurLocalLanguage();
        // Accept-Language is added only for a non-empty language, while the user agent always
        // carries the language, even when it is empty.
        if (!curLanguage.isEmpty()) {
            extraHeaders.put("Accept-Language", curLanguage);
        }

        String def = null;
        if (Build.VERSION.SDK_INT >= 17) {
            WebSettings settings = webView.getSettings();
            def = WebSettings.getDefaultUserAgent(getActivity());
        }

        String webUserAgent = DevicesUtil.getAppName(getActivity()) + "/"
                + DevicesUtil.getAppVersionName(getActivity()) + " Android" + " "
                + "lang" + "/" + curLanguage + " "
                + android.os.Build.VERSION.RELEASE + " " + def;
        webView.getSettings().setUserAgentString(webUserAgent);

        CookieUtils.getInstance().syncDomainsCookies(getActivity(), BackupDomainManager.getInstance().getBackupDomainList());
        return extraHeaders;
    }

    private void shareImage(WebJsBean webJsBean) {
        if (webJsBean == null) {
            return;
        }
        try {
            // Decodes the Base64 image on a computation thread and delivers the bitmap on the main
            // thread.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    String imgUrl = webJsBean.imgUrl;
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Bitmap result = BitmapUtils.Bytes2Bimap(Base64.decode(imgUrl, 0));
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                }
            }).
                    subscribeOn(Schedulers.computation()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            getUI().showProgressDialog("", "");
                        }

                        @Override
                        public void onNext(Bitmap value) {
                            // A save failure is routed to onError by hand, so the dialog is
                            // dismissed and the error toast is shown.
                            try {
                                String path = BitmapUtils.saveBitmap(getActivity(), value);
                                DebugLog.e("SHARE", path);
                                showShare(path, value);
                            } catch (Exception e) {
                                onError(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getUI().dismissProgressDialog();
                            ToastUtils.showShort(getString(R.string.string_data_exception));
                        }

                        @Override
                        public void onComplete() {
                            getUI().dismissProgressDialog();
                        }
                    });
        } catch (Exception e) {
        }
    }

    private void showShare(String imgurl, final Bitmap resultBitmap) {
        // Every share target works from the bitmap. Saving and More each write a new share_ file
        // stamped with the current milliseconds, and More passes the returned Uri to the system
        // share sheet.
        DialogUtils.showShareDialogOneBtn(getActivity(), "", resultBitmap, true, new DialogUtils.OnShareListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onShareWx() {
                ShareUtils.share(SHARE_MEDIA.WEIXIN, resultBitmap);
            }

            @Override
            public void onShareWxCircle() {
                ShareUtils.share(SHARE_MEDIA.WEIXIN_CIRCLE, resultBitmap);
            }

            @Override
            public void onSavePic() {
                BitmapUtils.saveImage(getActivity(), "share_" + System.currentTimeMillis(), resultBitmap);
                ToastUtils.showShort(getString(R.string.string_save_success));
            }

            @Override
            public void onMore() {
                Uri uri = BitmapUtils.saveImage(getActivity(), "share_" + System.currentTimeMillis(), resultBitmap);
                SystemShareUtils.share(getActivity(), "", uri);
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the handler that startSelectImage registered on the shared ImgPickHelper.
        ImgPickHelper.getInstance().unregistHandler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to ImgPickHelper whatever its request code, and the superclass
        // is not called here.
        ImgPickHelper.getInstance().handleResult(getActivity(), requestCode, resultCode, data);
    }


    private void uploadImage(Uri uri) {
        // Uploads only when the URI's path is an existing local file. A success reply has code OK
        // and data taken from response.array, and then the cached crop file is cleared; a failed
        // response or a network error replies ERROR.
        if (FileTools.fileIsExists(uri.getPath())) {
            UtilsApi.UploadGuildImg(uri.getPath(), new
                    SimpleResponseListener<UploadImgResponse>() {
                        @Override
                        public void onSuccess(UploadImgResponse response) {
                            super.onSuccess(response);

                            if (CodeUtils.isSuccess(response, false)) {
                                if (mJSImageCallback != null) {
                                    WebJsBean webJsBean = new WebJsBean();
                                    webJsBean.code = "OK";
                                    List<String> dataArratList = new ArrayList<>();
                                    dataArratList.add(response.getUrl());
                                    webJsBean.data = response.array;
                                    Gson gson = new Gson();
                                    String webResponse = gson.toJson(webJsBean);
                                    mJSImageCallback.callback(webResponse);
                                    ImgPickHelper.getInstance().clearCachedCropFile(getContext());
                                }
                            } else {
                                if (mJSImageCallback != null) {
                                    WebJsBean webJsBean = new WebJsBean();
                                    webJsBean.code = "ERROR";
                                    Gson gson = new Gson();
                                    String webResponse = gson.toJson(webJsBean);
                                    mJSImageCallback.callback(webResponse);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mJSImageCallback != null) {
                                WebJsBean webJsBean = new WebJsBean();
                                webJsBean.code = "ERROR";
                                Gson gson = new Gson();
                                String webResponse = gson.toJson(webJsBean);
                                mJSImageCallback.callback(webResponse);
                            }
                        }
                    });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 1 resumes the camera and code 2 the gallery, using the handler startSelectImage
        // registered; code 3 has no case here.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            ImgPickHelper.getInstance().goCamera(getActivity());
        } else if (requestCode == WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
            ImgPickHelper.getInstance().goGallery(getActivity());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;

    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    /**
     * Used by the long-press and getShareImg requests, which go through the activity rather than
     * this fragment.
     */
    private static final int WRITE_EXTERNAL_STORAGE_SHARE_PERMISSION_REQUEST_CODE = 3;


    private static final int REQ_CODE_FROM_CAMERA = 1001;

    private static final int FILECHOOSER_RESULTCODE = 1000;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 recomputes the top-bar layout from canGoBack: with history it shows the
            // deeper-page layout and hides the host's tab bar, without it the first-page layout.
            // Message 2 is accepted and ignored.
            switch (msg.what) {
                case 1:
                    if (webView != null) {
                        if (webView.canGoBack()) {
                            showSecondPage(true);
                        } else {
                            showFirstPage();
                        }
                    }
                    break;
                case 2:
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //定制图片查看器
    private void showPicBrowser(int currentIndex, List<String> imgList) {
        // Accepts indices up to size - 1; each URL serves as both thumbnail and original. The
        // viewer zooms through levels 1, 3 and 5 with a 300 ms transition and can be closed by
        // tapping or dragging.
        if (imgList == null || currentIndex >= imgList.size()) return;

        ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
        for (String subUrl : imgList) {
            ImageInfo info = new ImageInfo();
            info.setOriginUrl(subUrl);
            info.setThumbnailUrl(subUrl);
            imageInfoList.add(info);
        }

        ImagePreview.getInstance()
                .setContext(getActivity())
                .setIndex(currentIndex)
                .setImageInfoList(imageInfoList)
                .setShowDownButton(true)
                .setFolderName("BhexImage")//保存文件夹名
                .setScaleLevel(1, 3, 5)
                .setZoomTransitionDuration(300)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setShowCloseButton(true)//关闭按钮
                .setCloseIconResId(R.drawable.ic_action_close)//关闭drawableId
                .setShowDownButton(true)//下载按钮
                .setDownIconResId(R.drawable.icon_download_new)//下载drawableId
                .setShowIndicator(true)
                .start();
    }
}
