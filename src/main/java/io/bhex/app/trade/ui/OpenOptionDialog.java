/*
 * Confirmation dialog for opening options trading, with an agreement checkbox, a protocol link and
 * two buttons whose text and handlers callers supply. The link text is the protocol string
 * formatted with the app name. Clicking the link opens the option service page in WebActivity with
 * that text as its title. Callers read the checkbox through getOpenChecked. show and dismiss are
 * guarded so that a finishing Activity or a failing window call does not crash.
 */
package io.bhex.app.trade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.sdk.Urls;

public class OpenOptionDialog extends Dialog {
    private TextView titleView, negativeButton, positiveButton, signup_protocol;
    private CheckBox option_open_checkbox;
    private Context mContext;
    private String protocol;

    /**
     * Uses the R.style.dialog theme by default.
     */
    public OpenOptionDialog(Context context) {
        this(context, R.style.dialog);
    }

    /**
     * The layout is set before initViews, because initViews finds its views inside it. Touching
     * outside the dialog cancels it.
     */
    public OpenOptionDialog(Context ctx, int themeId) {
        super(ctx, themeId);
        setContentView(R.layout.open_option_layout);
        setCanceledOnTouchOutside(true);
        mContext = ctx;
        initViews();
    }

    private void initViews() {
        option_open_checkbox = (CheckBox) findViewById(R.id.option_open_checkbox);
        negativeButton = (TextView) findViewById(R.id.update_id_cancel);
        positiveButton = (TextView) findViewById(R.id.update_id_ok);
        signup_protocol = (TextView) findViewById(R.id.signup_protocol);

        // Kept in a field so the same text serves as both the link label and the web page title.
        protocol = mContext.getString(R.string.string_option_open_protocol, mContext.getString(R.string.app_name));
        signup_protocol.setText(protocol);

        signup_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    WebActivity.runActivity(mContext, protocol, Urls.H5_URL_OPTION_SERVICE);
                }
            }
        });
    }

    private void starWebUrl(String url) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setDataAndType(content_url, "application/pdf");
        mContext.startActivity(intent);
    }

    /**
     * Reflects the checkbox at the moment of the call; callers usually check it inside a button
     * handler.
     */
    public boolean getOpenChecked() {
        return option_open_checkbox.isChecked();
    }

    /**
     * Each setter makes its button visible, because the layout may start with it hidden.
     */
    public void setNegativeButton(int button, View.OnClickListener onclickLister) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(button);
        negativeButton.setOnClickListener(onclickLister);
    }

    public void setNegativeButton(String button, View.OnClickListener onclickLister) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(button);
        negativeButton.setOnClickListener(onclickLister);
    }

    /**
     * Passing false disables the button and removes it from layout with GONE. Passing true
     * re-enables it but does not restore visibility, so call a setNegativeButton overload to show
     * it again.
     */
    public void setNegativeButtonEnable(boolean isEnb) {
        negativeButton.setEnabled(isEnb);
        if (!isEnb) {
            negativeButton.setVisibility(View.GONE);
        }
        negativeButton.setClickable(isEnb);
    }

    /**
     * 设置取消按钮以及点击事件
     *
     * @param onclickLister
     */
    public void setNegativeButton(View.OnClickListener onclickLister) {
        // Keeps the button's current text and changes only its visibility and handler.
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(onclickLister);
    }

    public void setNegativeButtonColor(int color) {
        negativeButton.setTextColor(color);
    }

    /**
     * 设置确认按钮以及点击事件
     *
     * @param button
     * @param onclickLister
     */
    public void setPositiveButton(int button, View.OnClickListener onclickLister) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(button);
        positiveButton.setOnClickListener(onclickLister);
    }

    public void setPositiveButton(String button, View.OnClickListener onclickLister) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(button);
        positiveButton.setOnClickListener(onclickLister);
    }

    /**
     * 设置确认按钮以及点击事件
     *
     * @param onclickLister
     */
    public void setPositiveButton(View.OnClickListener onclickLister) {
        // Like the negative variant, this leaves the existing text in place.
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(onclickLister);
    }


    public void setPositiveButtonColor(int color) {
        positiveButton.setTextColor(color);
    }

    @Override
    public void show() {
        // Skips showing when the host Activity is finishing. For any other context, failures from
        // super.show() are swallowed.
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing())
                super.show();
        } else {
            try {
                super.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions from dismissing an already detached window are swallowed.
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
