/*
 * Shows a captcha web page inside a dialog fragment and reports the page's token to a
 * VerifyCallBack. onViewCreated may rewrite the page host, sets up the WebView and its bridge
 * client, and loads the page with a channel parameter, language header, user agent and synced
 * cookies. addEvent then registers the "recaptcha" bridge handler, which answers the page, passes
 * the "response" field to onSuccess or reports onFailure, and dismisses the dialog. Load errors
 * swap the web view for an error view that reloads on tap. Pull-to-refresh also reloads, gated by
 * flags the page sets through the "refreshControl" handler.
 */
package io.bhex.app.safe.recaptcha;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.ralvevio.tools.PixelUtils;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.app.BHexApplication;
import io.bhex.app.safe.bean.VerifyCallBack;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.web.MyWebChomeClient;
import io.bhex.app.web.WVJBWebViewClient;
import io.bhex.app.web.js.JsCallNative;
import io.bhex.app.web.presenter.WebJsBean;
import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.DevicesUtil;
import io.bhex.baselib.utils.JsonUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.config.domain.BackupDomainManager;
import io.bhex.sdk.data_manager.RateAndLocalManager;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CaptchaDialog extends DialogFragment  {

    public static final int LOGIN_RESULTCODE = 100;
    public View mRootView;
    private WebView webView;
    private VerifyCallBack mVerifyCallBack;

    /**
     * A fragment needs a no-argument constructor for recreation; an instance built this way has no
     * callback, so the "recaptcha" handler only closes the dialog on it.
     */
    public CaptchaDialog() {
    }

    public CaptchaDialog(VerifyCallBack callBack) {
        this.mVerifyCallBack = callBack;
    }

    public int getLayout() {
        return R.layout.dialog_captcha;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once per fragment instance; later calls return the same view, so webView and
        // the other lookups stay bound to it.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayout(), container,false);
        }
        return mRootView;
    }
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        // A ColorDrawable with color 0 is fully transparent, so only the layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the screen width minus the dip_48 dimension, e.g. a 1080 px screen with dip_48
        // at 144 px gives 936 px; height follows the content.
        params.width = (int) (PixelUtils.getScreenWidth(getContext()) - getResources().getDimension(R.dimen.dip_48));
        params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);//是否点击区域关闭 点击除了弹出webview以外的区域，关闭弹窗
    }

    private final static int CAMERA_PERMISSION_REQUEST_CODE = 1;
    private final static int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    private final static int WRITE_EXTERNAL_STORAGE_SHARE_PERMISSION_REQUEST_CODE = 3;

    private final static int REQ_CODE_FROM_CAMERA = 1001;
    private String[] selectPhotoWayArray;
    private MyWebViewClient myViewClient;

    private static final int FILECHOOSER_RESULTCODE = 1000; // 标记图片上传返回
    private String mUrl; // 加载的URL地址

    /**
     * URLs starting with one of these prefixes stay in the web view; any other scheme is handed to
     * the system.
     */
    private static final String[] INCLUDE_SCHEME_ARRAY = {"http", "https", "wvjbscheme"};

    private ProgressBar progressBar;
    private Wave animDrawable;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = "https://static.captcha-host.example/static/google_recaptcha_v3.html?siteKey=YOUR_RECAPTCHA_SITE_KEY";
            try {
                String apiH5Domain = new URL(UrlsConfig.API_H5_URL).getHost();
                String urlHost = new URL(url).getHost();
                if (BackupDomainManager.getInstance().isInOurDomains(urlHost) && !urlHost.equals(apiH5Domain)) {
                    url = url.replaceFirst(urlHost, apiH5Domain);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }


        mUrl = url;

        // Views are looked up before initWebView and loadUrl, which both use webView; the client
        // callbacks later toggle ll_network_error.
        webView = mRootView.findViewById(R.id.webView);
        ll_network_error = mRootView.findViewById(R.id.ll_network_error);
        ll_network_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the current URL; loadUrl falls back to mUrl when the web view has none
                // yet.
                loadUrl(webView.getUrl());
            }
        });
        selectPhotoWayArray = new String[]{getString(R.string.string_take_photo), getString(R.string.string_gallery)};

        // Settings and the chrome client are applied before the web view client is created and the
        // first load starts. myViewClient must exist before addEvent registers on it.
        initWebView();
        myViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(myViewClient);

        loadUrl(mUrl);
        SmartRefreshLayout refreshLayout = mRootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadUrl(webView.getUrl());
                // The refresh indicator closes after 1000 ms whether or not the reload has
                // finished.
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more loads nothing and only ends its indicator after one second.
                refreshLayout.finishLoadMore(1000);
            }
        });
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter() {
            @Override
            public boolean canRefresh(View content) {
                // Pull-to-refresh is allowed only while the page is scrolled to the top and the
                // page has not disabled it through "refreshControl".
                return webView.getScrollY() <= 0 && !disableRefresh;
            }

            @Override
            public boolean canLoadMore(View content) {
                return disableLoadMore;
            }
        });

        // Called last because its delayed task registers on myViewClient.
        addEvent();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript is required for the captcha page and for the bridge handlers registered on
        // the client.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored in the activity's cache
        // directory.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getActivity().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taking focus on each touch lets text fields in the page receive input; returning
                // false still lets the web view handle the event.
                webView.requestFocus();
                return false;
            }
        });

        // Exposed to page scripts as "app". Success puts the token into the host activity's result
        // and finishes that activity; Failed shows two toasts and reloads the page.
        webView.addJavascriptInterface(new JsCallNative(new JsCallNative.JsCallback() {
            @Override
            public void Success(String token) {
                Intent intent = new Intent();
                intent.putExtra("token", token);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void Failed(String error) {
                ToastUtils.showShort(getActivity(), getResources().getString(R.string.string_verify_failed));
                ToastUtils.showShort(getActivity(), getResources().getString(R.string.string_verify_retry));

                webView.reload();
            }
        }), "app");

        MyWebChomeClient myWebChomeClient = new MyWebChomeClient(new MyWebChomeClient.OpenFileChooserCallBack() {
            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMsg = uploadMsg;
            }

            @Override
            public void openFilesChooserCallBack(ValueCallback<Uri[]> uploadMsg, String acceptType) {
                mUploadFilesMsg = uploadMsg;
            }

            @Override
            public void setProgress(int newProgress) {
                // Below 100 the loading indicator is shown again on every update; at 100 it is
                // hidden.
                if (newProgress >= 100) {
                    dismissProgressDialog();
                } else {
                    showProgressDialog("", "");
                }


            }

            @Override
            public void setWevTitle(String title) {
            }
        });
        webView.setWebChromeClient(myWebChomeClient);
    }


    /**
     * Does nothing unless the dialog is showing. The first call creates the Wave animation and
     * finds the progress bar, and later calls reuse them and only recolor; title and msg are not
     * used.
     */
    public void showProgressDialog(String title, String msg) {
        if (getDialog() != null && getDialog().isShowing()) {
            if (animDrawable == null) {
                animDrawable = new Wave();
                progressBar = mRootView.findViewById(R.id.bar_loading);
            }

            animDrawable.setColor(SkinColorUtil.getDark80(getContext()));
            progressBar.setIndeterminateDrawable(animDrawable);
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    public void dismissProgressDialog() {
        // Hides the bar only while the dialog is showing.
        if (getDialog() != null && getDialog().isShowing()) {
            progressBar.setVisibility(View.GONE);
        }

    }
    /**
     * Set by the page through the "refreshControl" handler and read by the scroll boundary
     * decider.
     */
    private boolean disableRefresh = false;
    private boolean disableLoadMore = false;

    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView view) {
            // Default handler for bridge messages with no named handler; it answers with a fixed
            // string when the page asks for a reply.
            super(view, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    if (jsCallback != null) {
                        jsCallback.callback("Response for message from ObjC!");
                    }
                }
            });

            registerHandler("refreshControl", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    // Null data or JSON that maps to null leaves both flags as they were.
                    if (data != null) {
                        WebJsBean jsBean = new Gson().fromJson(data.toString(), WebJsBean.class);
                        if (jsBean != null) {
                            disableRefresh = jsBean.disableRefresh;
                            disableLoadMore = jsBean.disableLoadMore;
                        }
                    }
                }
            });
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL is swallowed: returning true stops the web view from loading anything.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // Plain prefix match, so http, https and bridge-scheme URLs go through the bridge
            // client's own handling.
            for (String scheme : INCLUDE_SCHEME_ARRAY) {
                if (url.startsWith(scheme)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            try {
                // Other schemes, e.g. "tel:123", are opened by the system; if no app can take them
                // the exception is ignored, and the web view still does not load them.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clearing the flag at each page start lets a successful reload after an error show
            // the web view again.
            mBnetworkError = false;
            showProgressDialog("", "");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            final int webIndex = webBackForwardList.getCurrentIndex();
            dismissProgressDialog();
            super.onPageFinished(view, url);
            // With no error the page is shown. After an error, the error view is shown again 500
            // ms later, replacing the web view.
            if (!mBnetworkError) {
                ll_network_error.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_network_error.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                }, 500);
            }
        }

        // 网络异常判断
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The flag makes onPageFinished keep the error view rather than the page; this
            // callback also swaps the views at once.
            mBnetworkError = true;
            ll_network_error.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (handler != null) {
                // Any SSL error cancels the load, so the page is not shown.
                handler.cancel();
            }
        }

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

    private void loadUrl(String newUrl) {


        // A null or empty URL falls back to the starting page in mUrl.
        if (TextUtils.isEmpty(newUrl)) {
            newUrl = mUrl;
        }
        if (!newUrl.contains("channel=")) {
            if (newUrl.contains("?")) {
                newUrl = newUrl + "&channel=" + CommonUtil.getChannel(getActivity());
            } else {
                newUrl = newUrl + "?channel=" + CommonUtil.getChannel(getActivity());
            }
        }
        DebugLog.e("XXXXXXXXX", newUrl);
        // Headers are rebuilt on every load; building them also resets the user agent and syncs
        // cookies.
        webView.loadUrl(newUrl, setWebViewHeader());
    }


    private String mNewUrl;
    /**
     * Set by onReceivedError, cleared by onPageStarted and read by onPageFinished, all on the same
     * client.
     */
    private boolean mBnetworkError;
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadFilesMsg;
    private WVJBWebViewClient.WVJBResponseCallback mJSImageCallback;


    private View ll_network_error;



    /**
     * 设置webview头部信息
     */
    private Map setWebViewHeader() {
        Map extraHeaders = new HashMap();
        String language = RateAndLocalManager.GetInstance(BHexApplication.getInstance()).getCurLocalLanguage();
        // An empty language sends no Accept-Language header, but the value still goes into the
        // user agent.
        if (!language.isEmpty()) {
            extraHeaders.put("Accept-Language", language);
        }

        String webSettings = null;
        // The default user agent is read only on API 17 and later; below that the string "null"
        // ends the user agent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings = WebSettings.getDefaultUserAgent(getActivity());
        }

        // Builds a user agent such as "<appName>/<version> Android lang/en 10 <default agent>".
        String userAgent = DevicesUtil.getAppName(getActivity()) +
                "/" + DevicesUtil.getAppVersionName(getActivity())//app*版本号
                + " Android" + " lang/" + language
                + " " + android.os.Build.VERSION.RELEASE + " " + webSettings;
        webView.getSettings().setUserAgentString(userAgent);

        CookieUtils.getInstance();
        // Cookies are copied for every backup domain before the page loads, so any of those hosts
        // gets them.
        CookieUtils.syncDomainsCookies(getActivity(), BackupDomainManager.getInstance().getBackupDomainList());

        return extraHeaders;
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void addEvent() {
        // Ignores messages that arrive while the dialog is not showing. Otherwise the page always
        // gets a code 200 "OK" reply first. A dialog without a callback is just dismissed. With a
        // callback, a "response" field goes to onSuccess, while a missing one reports onFailure
        // with the network-error text; either way the dialog then closes.
        Runnable run = () -> myViewClient.registerHandler("recaptcha", ((data, callback) -> {
            if (getDialog() == null || !getDialog().isShowing()) {
                return;
            }
            DexResponse<String> response = new DexResponse<>(200, "OK");
            callback.callback(JsonUtils.toJson(response));
            if (mVerifyCallBack == null) {
                dismiss();
                return;
            }

            JsonObject json = JsonUtils.fromJson(data.toString(), JsonObject.class);

            if (json.get("response") != null) {
                String resp = json.get("response").getAsString();
                mVerifyCallBack.onSuccess(resp);
            }
            else {
                Exception exception = new Exception(getActivity().getString(R.string.string_net_exception));
                mVerifyCallBack.onFailure(exception);
            }

            dismiss();
        }));
        // Registration runs 500 ms later on the main thread, not inside onViewCreated.
        BHexApplication.getMainHandler().postDelayed(run, 500);

    }


    /**
     * Reply body sent back to the page as JSON with code, msg and data fields; the handlers here
     * fill only code and msg.
     */
    public static class DexResponse<T> {

        public DexResponse(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
        public int code;
        public String msg;
        public T data;

    }
}
