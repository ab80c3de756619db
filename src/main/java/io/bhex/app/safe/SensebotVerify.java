/*
 * Runs the Geetest GT3 captcha and passes its outcome to a VerifyCallBack. getInstance stores the
 * context and builds a fresh instance each time. The constructor configures GT3ConfigBean with a
 * listener and initializes GT3GeetestUtils. verify saves the callback and starts the custom flow,
 * and the SDK then calls onButtonClick. That method fetches registration data from the server,
 * hands it over with setApi1Json, and resumes the challenge with getGeetest. onDialogResult
 * reports success, onFailed reports failure, and destroy tears the SDK down.
 */
package io.bhex.app.safe;

import android.content.Context;
import android.text.TextUtils;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.utils.GT3ServiceNode;

import io.bhex.app.safe.bean.VerifyCallBack;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.JsonUtils;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.GeetRegisterBean;

import org.json.JSONObject;

public class SensebotVerify {

    private static Context mContext;
    private static SensebotVerify ourInstance;
    /**
     * Set by verify and read by the listener when results arrive, so a later verify call redirects
     * any result still pending.
     */
    private VerifyCallBack mVerifyCallBack;

    public static SensebotVerify getInstance(Context mContext) {
        SensebotVerify.mContext = mContext;
        ourInstance = new SensebotVerify(mContext);
        return ourInstance;
    }

    private String riskTypeEnum = "slide";

    private SensebotVerify(Context context) {
        geetestInit(context);
    }

    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;

    private void geetestInit(Context context) {
        // 创建验证管理器
        gt3GeetestUtils = new GT3GeetestUtils(context);
        // 配置bean文件
        gt3ConfigBean = new GT3ConfigBean();
        // 设置验证模式，1：bind，2：unbind
        gt3ConfigBean.setPattern(1);
        // 设置返回键是否可取消
        gt3ConfigBean.setUnCanceledOnTouchKeyCodeBack(false);
        // 设置点击屏幕是否消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        // 设置debug模式，开代理可以进行调试，建议开发阶段才用
        gt3ConfigBean.setReleaseLog(false);
        // 语言为null时会自动识别系统语言
        gt3ConfigBean.setLang(null);
        // 设置网络请求超时
        gt3ConfigBean.setTimeout(100 * 1000);
        // 设置webview请求超时
        gt3ConfigBean.setWebviewTimeout(100 * 1000);
        gt3ConfigBean.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);
        gt3ConfigBean.setCorners(16);
        gt3ConfigBean.setDialogOffsetY(16);

        // 设置监听
        gt3ConfigBean.setListener(new GT3Listener() {

            @Override
            public void onDialogReady(String message) {
                DebugLog.d("onDialogReady");
            }

            @Override
            public void onDialogResult(String result) {
                DebugLog.d("onDialogResult:" + result);
                // The success dialog appears only when the result contains "geetest_validate"; any
                // other result, empty ones included, shows the failed dialog.
                if (!TextUtils.isEmpty(result) && result.contains("geetest_validate")) {
                    gt3GeetestUtils.showSuccessDialog();
                } else {
                    gt3GeetestUtils.showFailedDialog();
                }
                // 返回二次验证的结果，然后调业务接口
                if (mVerifyCallBack != null && !TextUtils.isEmpty(result)) {
                    mVerifyCallBack.onSuccess(result);
                }
            }

            @Override
            public void onStatistics(String result) {
                DebugLog.d("onStatistics:" + result);
            }

            @Override
            public void onClosed(int type) {
                DebugLog.d("onClosed:" + type);
            }

            @Override
            public void onSuccess(String result) {
                DebugLog.d("onSuccess:" + result);
            }

            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                DebugLog.d("onFailed:" + gt3ErrorBean.e);
                // onFailed is the only path in this class that reports onFailure.
                if (mVerifyCallBack != null) {
                    mVerifyCallBack.onFailure(new Exception(gt3ErrorBean.b));
                }
            }

            @Override
            public void onButtonClick() {
                // 自定义验证回调示例，通过接口请求来执行验证
                DebugLog.d("onButtonClick:");
                // Registration data comes from the server on each button press, so every challenge
                // begins with a network request.
                ConfigApi.getGeev3Register("YOUR_GEETEST_APP_ID", new SimpleResponseListener<GeetRegisterBean>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(GeetRegisterBean response) {
                        super.onSuccess(response);
                        // If the response fails the code check, or the conversion below throws,
                        // getGeetest is never called. The flow then stops without reaching the
                        // callback.
                        if (CodeUtils.isSuccess(response, true)) {
                            try {
                                // The response bean is converted to a JSON string and parsed
                                // again, because setApi1Json takes an org.json JSONObject.
                                JSONObject jb = new JSONObject(JsonUtils.toJson(response));
                                gt3ConfigBean.setApi1Json(jb);
                                // 继续验证流程，否则无法继续
                                gt3GeetestUtils.getGeetest();
                            } catch (Exception ignore) {

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }

            @Override
            public void onReceiveCaptchaCode(int code) {
            }
        });
        // init has to come after every setter above, the listener included, so the SDK starts with
        // the complete configuration.
        gt3GeetestUtils.init(gt3ConfigBean);
    }


    /**
     * 验证处理
     *
     * @param verifyCallBack
     */
    public void verify(VerifyCallBack verifyCallBack) {
        // The callback is stored before the flow starts, so listener events raised during
        // startCustomFlow already see it.
        this.mVerifyCallBack = verifyCallBack;
        gt3GeetestUtils.startCustomFlow();
    }

    public void destroy() {
        if (gt3GeetestUtils != null) {
            // destory is the SDK's own spelling of this method.
            gt3GeetestUtils.destory();
        }
        if (gt3ConfigBean != null) {
            gt3ConfigBean = null;
        }
    }

}
