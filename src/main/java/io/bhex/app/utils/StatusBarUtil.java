/*
 * Reads the status bar height and styles the status bar. One helper sets a themed colour with dark
 * icons on API 23 and up. Two helpers toggle dark status bar icons through vendor window flags
 * reached by reflection, and one configures the bar through ImmersionBar according to the theme.
 * The reflection helpers return a boolean, and false means the device lacked a field or method
 * they look for and the flag was not applied.
 */
package io.bhex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    
    //获取状态栏的高度
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own dimension by name; if it is not found the id is 0 and the
        // method returns 0.
        int resourcesId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourcesId > 0) {
            result = context.getResources().getDimensionPixelSize(resourcesId);
        }
        return result;
    }
    
    public static void setStatusBarMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            // The window must draw system bar backgrounds for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(SkinColorUtil.getWhite(activity));
            // Replaces all current system UI visibility flags with only the light-status-bar flag,
            // which makes the status bar icons dark; below API 23 nothing changes.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //darkmode 为 true 时设置黑色字体，否则清除
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit comes from a static field, hence the null receiver, and the current
                // bits come from this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the attributes back makes the window apply the changed bits; any
                // reflection failure is caught and leaves result false.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }


    public static void setStatusBar(AppCompatActivity activity, boolean bgTransparent, @ColorInt int color){
        // Night mode gets light status text and navigation icons and day mode gets dark ones;
        // color is used only when the bar is not transparent.
        if(bgTransparent){
            if (CommonUtil.isBlackMode()) {
                ImmersionBar.with(activity).transparentStatusBar()
                        .statusBarDarkFont(false)
                        .navigationBarDarkIcon(false)
                        .init();
            } else {
                ImmersionBar.with(activity).transparentStatusBar()
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .init();
            }
        }else {
            if (CommonUtil.isBlackMode()) {
                ImmersionBar.with(activity).statusBarColorInt(color)
                        .statusBarDarkFont(false)
                        .navigationBarDarkIcon(false)
                        .init();
            } else {
                ImmersionBar.with(activity).statusBarColorInt(color)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .init();
            }
        }
    }
}
