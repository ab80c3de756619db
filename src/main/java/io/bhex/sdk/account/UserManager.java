/*
 * A process-wide singleton holding the current UserInfoBean, cached in memory and mirrored as JSON
 * in SP so a restart restores it. getUserInfo loads the cache lazily from SP, and saveUserInfo and
 * clearUserInfo write both copies. isLogin is derived from a non-empty userId rather than stored
 * separately. The fingerprint flags live only in SP.
 */
package io.bhex.sdk.account;

import android.text.TextUtils;

import io.bhex.baselib.utils.JsonUtils;
import io.bhex.baselib.utils.SP;
import io.bhex.sdk.account.bean.UserInfoBean;

/**
 * Keeps the logged-in user's info, in memory and in SP (so a restart stays logged in), and the
 * fingerprint-unlock flags.
 */
public class UserManager {

    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_FINGER_SET_OPEN = "finger_set_open";
    private static final String KEY_FINGER_AUTH = "finger_auth";

    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile UserManager instance;
    private UserInfoBean userInfo;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public synchronized UserInfoBean getUserInfo() {
        if (userInfo == null) {
            // After clearUserInfo the stored value is empty, so the cache stays null and each
            // later call reads SP again.
            String json = SP.get(KEY_USER_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                userInfo = JsonUtils.fromJson(json, UserInfoBean.class);
            }
        }
        return userInfo;
    }

    public synchronized void saveUserInfo(UserInfoBean bean) {
        // A bean without a userId would make isLogin false, so it is ignored and the previous user
        // is kept.
        if (bean == null || TextUtils.isEmpty(bean.getUserId())) {
            return;
        }
        userInfo = bean;
        SP.set(KEY_USER_INFO, JsonUtils.toJson(bean));
    }

    public synchronized void clearUserInfo() {
        userInfo = null;
        SP.set(KEY_USER_INFO, "");
    }

    public String getUserId() {
        UserInfoBean info = getUserInfo();
        return info == null || info.getUserId() == null ? "" : info.getUserId();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    /** The user turned fingerprint unlock on. */
    public boolean isFingerSetOpenStatus() {
        return SP.get(KEY_FINGER_SET_OPEN, false);
    }

    /** Whether the fingerprint unlock has been passed (or the login stands for it). */
    public void updateFingerAuthStatus(boolean authed) {
        SP.set(KEY_FINGER_AUTH, authed);
    }
}
