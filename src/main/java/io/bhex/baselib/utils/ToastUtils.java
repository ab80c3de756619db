/*
 * Shows one toast at a time from any thread, choosing between the platform Toast and a SuperToast
 * through the nested ToastProxy. The showShort and showLong entry points go through show, which
 * drops a null context or an empty message and moves the work to the main thread. innerShow then
 * cancels the previously shown proxy before it builds and shows a new one. The static useDefault
 * flag, set by Init from whether the app's notifications are enabled, is read when a proxy is
 * built and again each time it is shown or cancelled.
 */
package io.bhex.baselib.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import io.bhex.baselib.core.CApplication;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtils {
    /**
     * Held weakly so this static does not keep a shown proxy, or the Context inside its Toast,
     * alive; once the proxy is collected, cancel has nothing to act on.
     */
    private static WeakReference<ToastProxy> toast = null;
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * While true the platform Toast is used; when false, an Activity context gets a SuperToast and
     * any other context still gets a Toast.
     */
    public static boolean useDefault = true;

    /**
     * Needs CApplication to have an instance already; until this runs, useDefault keeps its
     * initial true.
     */
    public static void Init() {
        useDefault = NotificationManagerCompat.from(CApplication.getInstance()).areNotificationsEnabled();
    }

    private static void show(final Context context, final String message, final int duration) {
        if (context == null) return;
        if (TextUtils.isEmpty(message)) return;

        // On the main thread the toast is shown at once; otherwise it is queued, on the Activity's
        // UI thread or, for any other context, through a main-looper Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            innerShow(context, message, duration);
        } else {
            if (context instanceof Activity) {
                ((Activity)context).runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        innerShow(context, message, duration);
                    }
                });
            }else{
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        innerShow(context, message, duration);
                    }
                });
            }
        }
    }

    public static void cancel() {
        if (toast != null && toast.get() != null) {
            ToastProxy toastProxy = toast.get();
            toastProxy.cancel();
        }
    }

    private static void innerShow(Context context, String message, int duration) {
        // Cancelling first makes a new message replace the last one instead of queuing behind it.
        cancel();

        ToastProxy makeText = ToastProxy.makeText(context, message, duration);
        toast = new WeakReference<>(makeText);
        makeText.show();
    }

    public static void showLong(final Context context, final String message) {
        // The number is passed unchanged as the duration argument of Toast.makeText or
        // SuperToast.makeText.
        show(context, message, 3500);
    }

    public static void showLong(final String message) {
        show(CApplication.getInstance(), message, 3500);
    }

    public static void showShort(final Context context, final String message) {
        show(context, message, 2000);
    }

    public static void showShort(final String message) {
        show(CApplication.getInstance(), message, 2000);

    }

    public static boolean isNotificationEnabled(Context context){
        // Below API 16 this reports enabled and for API 16 to 18 disabled, without asking the
        // system; from API 19 it asks AppOpsManager through reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            return false;
        } else { /* android4.4以上 */
            try {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo info = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = info.uid;
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW,
                        Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the argument given to get is ignored; its int value is
                // the op code passed to checkOpNoThrow.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // A result of 0 is AppOpsManager.MODE_ALLOWED; any other mode, or any exception
                // caught below, gives false.
                return ((int) checkOpNoThrowMethod.invoke(manager, value, uid, pkg) == 0);
            } catch (Exception e) {
                DebugLog.e(e);
            }
            return false;
        }
    }

    static class ToastProxy {
        private Toast toast;
        private SuperToast superToast;
        //使用SuperToast时用
        public boolean bActivity =true;

        /**
         * Toasts wrapped by this constructor are centred on screen; a SuperToast is kept as it was
         * created.
         */
        public ToastProxy(Toast toast) {
            this.toast = toast;
            this.toast.setGravity(Gravity.CENTER, 0, 0);
        }

        public ToastProxy(SuperToast superToast) {
            this.superToast = superToast;
        }

        /**
         * When a non-Activity context falls back to a Toast, bActivity is cleared so show and
         * cancel skip the SuperToast branch.
         */
        public static ToastProxy makeText(Context context, CharSequence content, int duration) {
            ToastProxy toastProxy = null;
            if(useDefault){
                toastProxy = new ToastProxy(Toast.makeText(context, content, duration));
            }else{
                if(context instanceof Activity){
                    toastProxy = new ToastProxy(SuperToast.makeText((Activity) context, content, duration));
                    toastProxy.bActivity =true;
                }else{
                    toastProxy = new ToastProxy(Toast.makeText(context, content, duration));
                    toastProxy.bActivity =false;
                }

            }
            return toastProxy;
        }

        /**
         * useDefault is read here, not at creation, so a proxy holding only a SuperToast still
         * reaches it through the bActivity branch, and one holding only a Toast reaches the last
         * branch.
         */
        public void show(){
            if(useDefault){
                if(toast != null){
                    toast.show();
                    return;
                }
            }
            if(bActivity) {
                if (superToast != null) {
                    superToast.show();
                    return;
                }
            }
            if (toast != null) {
                toast.show();
            }
        }

        /**
         * Uses the same branch order as show, so the object that was shown is the one cancelled.
         */
        public void cancel() {
            if(useDefault){
                if(toast != null){
                    toast.cancel();
                    return;
                }
            }
            if(bActivity){
                if(superToast != null){
                    superToast.cancel();
                    return;
                }
            }
            if (toast != null) {
                toast.cancel();
            }
        }
    }
}
