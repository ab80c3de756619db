/*
 * Wraps one PopupWindow and sets it up in one of three ways: wrap-content and focusable; full
 * width with 12dp side padding and room for the soft keyboard; or an explicit size, focusable,
 * which also fetches the content view of the host Activity. The show and dismiss methods call
 * straight through to it, and showAtLocation and dismiss first check whether it is showing.
 */
package io.bhex.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ralvevio.tools.PixelUtils;

public class PopWindow {

    private PopupWindow mPopupWindow;
    private ViewGroup decorView = null;
    private Bitmap blurBg = null;

    public PopWindow(Context context, View contentView) {
        mPopupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        // The background is fully transparent, so only the content view's own background is
        // visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    public PopWindow(Context context, View contentView, int height) {
        // The content is wrapped in a FrameLayout with 12dp padding on the left and right, inside
        // a window as wide as its parent. The height argument is not applied.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setPadding(PixelUtils.dp2px(context, 12), 0, PixelUtils.dp2px(context, 12), 0);
        frameLayout.addView(contentView);
        mPopupWindow = new PopupWindow(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.update();
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // The window asks for the input method and resizes for it, so the keyboard can open over
        // the popup and push the content up.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public PopWindow(Context context, View contentView, int width, int height) {
        mPopupWindow = new PopupWindow(contentView,width,height);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //获取decorView
        decorView = (ViewGroup)((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    public void  setHeight(int height){
        mPopupWindow.setHeight(height);
        mPopupWindow.update();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (null != mPopupWindow){
            mPopupWindow.setOnDismissListener(onDismissListener);
        }
    }

    public void showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff,int showAtLocation) {
        mPopupWindow.showAsDropDown(anchor, xoff, yoff,showAtLocation);
    }

    public void showAtLocation(View parent, int gravity, int x, int y){
        // Does nothing if the window is already showing, so repeated calls do not try to show it
        // twice.
        if(mPopupWindow != null && !mPopupWindow.isShowing()){
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public void dismiss(){
        if(mPopupWindow!=null&&mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShow(){
        if(mPopupWindow != null){
            return mPopupWindow.isShowing();
        }
        return false;
    }

    /**
     * Outside-touch dismissal and focusability are switched together, so passing false also stops
     * the window from taking focus.
     */
    public void setCancel(boolean isCancel){
        if (null != mPopupWindow){
            mPopupWindow.setOutsideTouchable(isCancel);
            mPopupWindow.setFocusable(isCancel);
        }
    }
}
