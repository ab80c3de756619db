/*
 * Applies the app's chosen language to a Context. attachBaseContext gets the locale from
 * RateAndLocalManager's current locale kind through getSetLanguageLocale, then
 * createConfigurationResources writes that locale into the Configuration object obtained from the
 * context's Resources, pushes it with updateConfiguration, and returns a ContextThemeWrapper that
 * forces the same configuration onto any override.
 */
package io.bhex.app.account.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import androidx.appcompat.view.ContextThemeWrapper;

import io.bhex.app.R;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.data_manager.RateAndLocalManager;

import java.util.Locale;

/**
 * 多语言管理类
 **/
public class LocalManageUtil {
    private static final String TAG = "LocalManageUtil";

    /**
     * 设置语言
     */
    public static Context attachBaseContext(Context context, String language) {
        //获取想要切换的语言类型
        Locale locale = getSetLanguageLocale(context);
        DebugLog.d(TAG + "====>:", "locale==" + locale.getLanguage());
        // Only the language code is passed on, so any country part of the locale is dropped.
        return createConfigurationResources(context, locale.getLanguage());
    }

    /**
     * 获取选择的语言
     */
    public static Locale getSetLanguageLocale(Context context) {
        RateAndLocalManager.LocalKind localKind = RateAndLocalManager.GetInstance(context).getCurLocalKind();
        // Codes are compared case-insensitively; zh, en, ko, vi, ja and tr are recognized, and any
        // other code falls back to English.
        if (localKind.code.equalsIgnoreCase("zh")) {             //中文
            return Locale.CHINESE;
        } else if (localKind.code.equalsIgnoreCase("en")) {      //英文
            return Locale.ENGLISH;
        } else if (localKind.code.equalsIgnoreCase("ko")) {      // 韩文
            return new Locale("ko");
        } else if (localKind.code.equalsIgnoreCase("vi")) {      //越南文
            return new Locale("vi");
        } else if (localKind.code.equalsIgnoreCase("ja")) {      // 日文
            return Locale.JAPANESE;
        } else if (localKind.code.equalsIgnoreCase("tr")) {      //土耳其文
            return new Locale("tr");
        }
        return Locale.ENGLISH;
    }

    /**
     * 更新资源
     */
    public static Context createConfigurationResources(Context context, String language) {
//        创建Resources实例
        Resources resources = context.getResources();
//        创建Configuration实例，获取设备默认的设置Configuration实例
        Configuration configuration = resources.getConfiguration();
//        创建DisplayMetrics实例，获取Resources对象里的此字段值可以获取设备默认的设置DisplayMetrics实例
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
//        创建Locale实例,并指定应用需要切换的语言
        Locale locale = new Locale(language);
//        将应用切换为指定的语言
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above the locale becomes the process-wide default list and is set on
            // the configuration; older versions only set the configuration's locale field.
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

        } else {
            configuration.locale = locale;
        }
//          更新应用资源
        resources.updateConfiguration(configuration, displayMetrics);
        // The wrapper copies this configuration into any non-null override applied to it, so an
        // override cannot replace the chosen locale; a null override is passed through unchanged.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(configuration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        };
        return contextThemeWrapper;
    }

}
