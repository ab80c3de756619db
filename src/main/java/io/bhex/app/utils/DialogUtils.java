/*
 * Builds and shows platform AlertDialogs and routes each button press and each cancel to a
 * listener interface supplied by the caller. Every public method returns the dialog already shown,
 * so a caller can keep it and dismiss it later. The one- and two-button dialogs start from the
 * private builder, which sets the message, the cancelable flag and the cancel hook, and adds a
 * title only when one is given. The margin, VPN and pay notices are thin wrappers that fill their
 * texts from string resources. Listeners must be non-null, because every lambda calls them
 * directly.
 */
package io.bhex.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import io.bhex.app.R;

/**
 * The app's small confirm dialogs: one or two buttons, sharing a picture, entering the trade
 * password, and the margin and quick-buy notices.
 */
public class DialogUtils {

    /**
     * The back key or any other cancel reaches onCancel through the cancel listener. A button
     * press dismisses the dialog without cancelling it, so each dialog calls exactly one of these
     * two methods.
     */
    public interface OnButtonEventListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The first four callbacks follow the item order of share_dialog_items. onCancel comes either
     * from the cancel button or from a cancel of the dialog.
     */
    public interface OnShareListener {
        void onShareWx();

        void onShareWxCircle();

        void onSavePic();

        void onMore();

        void onCancel();
    }

    /**
     * onConfirm gets the field's text exactly as typed. The text may be empty, and it is not
     * checked here.
     */
    public interface OnOtcEventListener {
        void onConfirm(String passwd);

        void onCancel();
    }

    /**
     * The three callbacks map to the positive, neutral and negative buttons. onCancel is also
     * called when the dialog is cancelled.
     */
    public interface OnQBButtonEventListener {
        void onConfirm();

        void onRepay();

        void onCancel();
    }

    /** A message with one button; the button and a cancel both reach the listener. */
    public static AlertDialog showDialogOneBtn(Context context, String title, String content, String btnText,
                                               boolean cancelable, OnButtonEventListener listener) {
        // With cancelable false, the back key cannot cancel the dialog, so onCancel is never
        // called and the single button is the only way out.
        return builder(context, title, content, cancelable, listener)
                .setPositiveButton(btnText, (d, w) -> listener.onConfirm())
                .show();
    }

    /** A message with a confirm and a cancel button. */
    public static AlertDialog showDialog(Context context, String title, String content, String confirmText,
                                         String cancelText, boolean cancelable, OnButtonEventListener listener) {
        // The negative button calls onCancel directly. A cancel calls it through the builder's
        // hook. The two never both fire for the same dialog.
        return builder(context, title, content, cancelable, listener)
                .setPositiveButton(confirmText, (d, w) -> listener.onConfirm())
                .setNegativeButton(cancelText, (d, w) -> listener.onCancel())
                .show();
    }

    /** The picture saved at path, with the share choices. */
    public static AlertDialog showShareDialogOneBtn(Context context, String title, String path, boolean cancelable,
                                                    OnShareListener listener) {
        // A null or empty path gives a null bitmap, so no picture is shown. decodeFile also
        // returns null for a file it cannot decode. Decoding runs on the calling thread at the
        // file's full size.
        return showShareDialogOneBtn(context, title, TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path),
                cancelable, listener);
    }

    /** The picture, with the share choices: WeChat, Moments, save, more (the system's share). */
    public static AlertDialog showShareDialogOneBtn(Context context, String title, Bitmap bitmap, boolean cancelable,
                                                    OnShareListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setOnCancelListener(d -> listener.onCancel())
                .setItems(context.getResources().getStringArray(R.array.share_dialog_items), (d, which) -> {
                    // which is the tapped index in share_dialog_items. Every index from 3 up goes
                    // to onMore, so with five items, index 4 also reaches onMore.
                    if (which == 0) {
                        listener.onShareWx();
                    } else if (which == 1) {
                        listener.onShareWxCircle();
                    } else if (which == 2) {
                        listener.onSavePic();
                    } else {
                        listener.onMore();
                    }
                })
                .setNegativeButton(R.string.string_cancel, (d, w) -> listener.onCancel());
        // The title is set only when it is non-empty, as in the shared builder.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Without a bitmap, only the items and the cancel button show. setAdjustViewBounds keeps
        // the picture's aspect ratio when it is scaled to the dialog's width.
        if (bitmap != null) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(bitmap);
            builder.setView(image);
        }
        return builder.show();
    }

    /** Asks for the trade password; confirm hands the typed password on. */
    public static AlertDialog showTradePasswdDialog(Context context, String title, String hint, String content,
                                                    boolean cancelable, OnOtcEventListener listener) {
        // The field is created before the builder so that the confirm lambda can read it at press
        // time. The text typed at that moment is what onConfirm receives.
        EditText input = new EditText(context);
        // The class and variation flags are combined so the typed characters are masked.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // If no hint is given, the input_pwd string is used.
        input.setHint(TextUtils.isEmpty(hint) ? context.getString(R.string.input_pwd) : hint);
        // Unlike the other dialogs, the title is set even when it is null or empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setCancelable(cancelable)
                .setOnCancelListener(d -> listener.onCancel())
                .setPositiveButton(R.string.string_sure, (d, w) -> listener.onConfirm(input.getText().toString()))
                .setNegativeButton(R.string.string_cancel, (d, w) -> listener.onCancel());
        // The message is optional and is only added when content is non-empty.
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        return builder.show();
    }

    /** After a transfer into the margin account: go to margin trading, or stay. */
    public static AlertDialog showTransferToMarginSucceedDialog(Context context, boolean cancelable,
                                                                OnButtonEventListener listener) {
        // The empty title makes the shared builder skip setTitle. onConfirm here means the user
        // chose to go to margin trading.
        return showDialog(context, "", context.getString(R.string.string_transfer_to_margin_succeed),
                context.getString(R.string.string_go_margin_trade), context.getString(R.string.string_cancel),
                cancelable, listener);
    }

    /** Reminds to turn a VPN off before paying through the quick-buy channel. */
    public static AlertDialog showVPNDialog(Context context, OnButtonEventListener listener) {
        // This dialog is always cancelable, so besides onConfirm from the button, onCancel can
        // also come from a back press.
        return showDialogOneBtn(context, "", context.getString(R.string.string_qb_vpn_tips),
                context.getString(R.string.string_sure), true, listener);
    }

    /** Before paying: the channel and the name the payment must be made under. */
    public static AlertDialog showQBGoPayDialog(Context context, String channelName, String realName,
                                                OnButtonEventListener listener) {
        // channelName and realName fill the format arguments of string_qb_go_pay_tips, in that
        // order.
        return showDialog(context, "", context.getString(R.string.string_qb_go_pay_tips, channelName, realName),
                context.getString(R.string.string_qb_go_pay), context.getString(R.string.string_cancel),
                true, listener);
    }

    /** After the pay page opened: paid (check the order), pay again, or cancel. */
    public static AlertDialog showQBCompletePayDialog(Context context, String channelName, String realName,
                                                      OnQBButtonEventListener listener) {
        // The builder's default cancelable (true) is kept, so a back press reaches onCancel. The
        // neutral button offers onRepay alongside confirm and cancel.
        return new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.string_qb_complete_pay_tips, channelName, realName))
                .setOnCancelListener(d -> listener.onCancel())
                .setPositiveButton(R.string.string_qb_complete_pay, (d, w) -> listener.onConfirm())
                .setNeutralButton(R.string.string_qb_repay, (d, w) -> listener.onRepay())
                .setNegativeButton(R.string.string_cancel, (d, w) -> listener.onCancel())
                .show();
    }

    /**
     * This is the shared start of the one- and two-button dialogs. The caller adds the buttons and
     * calls show, and a null or empty title leaves the dialog without one.
     */
    private static AlertDialog.Builder builder(Context context, String title, String content, boolean cancelable,
                                               OnButtonEventListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(cancelable)
                .setOnCancelListener(d -> listener.onCancel());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder;
    }
}
