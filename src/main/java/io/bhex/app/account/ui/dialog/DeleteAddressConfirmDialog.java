/*
 * Shows a centered confirmation dialog before an address is deleted. It holds the address ID given
 * to getInstance and hands it back through the listener when the user confirms; cancel just closes
 * it. onStart makes the window transparent and sizes it each time the dialog is shown.
 */
package io.bhex.app.account.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class DeleteAddressConfirmDialog extends DialogFragment {
    public View mRootView;
    private TextView btn_cancle;
    private TextView btn_sure;
    private String address_id;
    private DeleteAddressConfirmListener listener;

    /**
     * The listener and address ID are kept on the instance, and the listener is called without a
     * null check.
     */
    public static DeleteAddressConfirmDialog getInstance(DeleteAddressConfirmListener listenter, String address_id) {
        DeleteAddressConfirmDialog listRightDialog = new DeleteAddressConfirmDialog();
        listRightDialog.address_id = address_id;
        listRightDialog.listener = listenter;
        return listRightDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * The transparent window background lets the rounded drawable set in onViewCreated show its
     * corners. The width is the screen width minus 66dp (42 + 24); for example, a 360dp-wide
     * screen gives a 294dp dialog. The height wraps the content.
     */
    public void initStart() {
        setStyle(STYLE_NO_TITLE, 1);
        //得到Window(获取自己的事例Window)
        Window window = getDialog().getWindow();
        //背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;

        wl.width = PixelUtils.getScreenWidth(getContext()) - PixelUtils.dp2px(getContext(), 42 + 24);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused on later onCreateView calls for the same instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_delete_address_confirm, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 16dp rounded corners on all sides, in the skin's white color.
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 16), SkinColorUtil.getColorExt(getContext(), R.color.color_white));
        mRootView.setBackground(drawable);

        btn_cancle = mRootView.findViewById(R.id.btn_cancle);
        btn_sure = mRootView.findViewById(R.id.btn_sure);
        btn_cancle.setOnClickListener(v -> dismiss());

        // The dialog closes before the listener runs, so the caller can start the deletion without
        // this dialog still on screen.
        btn_sure.setOnClickListener(v -> {
            dismiss();
            listener.confirm(address_id);
        });
    }

    @Override
    public int getTheme() {
        return super.getTheme();
    }

    /**
     * Receives the same address ID that was passed to getInstance.
     */
    public interface DeleteAddressConfirmListener {
        void confirm(String address_id);
    }
}
