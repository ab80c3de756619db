/*
 * Both overloads share one check; the one-argument form never shows a toast.
 */
package io.bhex.baselib.network.Utils;

import android.text.TextUtils;

import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.ToastUtils;

/**
 * A response is good when it came and carries no error code: exchange calls send no code, miner,
 * game and staking calls send "200" (older ones "0"). Anything else is the server's refusal; its
 * msg is shown when asked.
 */
public class CodeUtils {

    public static boolean isSuccess(BaseResponse response) {
        return isSuccess(response, false);
    }

    public static boolean isSuccess(BaseResponse response, boolean showErrorMsg) {
        if (response == null) {
            return false;
        }
        String code = response.getCode();
        // An empty or null code counts as success, so a response without the field passes; a code
        // such as "500" falls through to the failure path.
        if (TextUtils.isEmpty(code) || "200".equals(code) || "0".equals(code)) {
            return true;
        }
        if (showErrorMsg) {
            // The toast text prefers getMsg, then the public message field, then the bare code;
            // for example, code "30001" with both messages empty shows "30001".
            String msg = TextUtils.isEmpty(response.getMsg()) ? response.message : response.getMsg();
            ToastUtils.showShort(TextUtils.isEmpty(msg) ? code : msg);
        }
        return false;
    }
}
