/*
 * Shows a centred dialog that can be closed by tapping outside it. Its five rows open web pages
 * whose links come from a remote config, and its button pairs report the user's choice to the
 * host. ShowDialog creates the dialog and wires every listener through initView. It then sizes the
 * content to the screen width less a margin, shows the dialog, and only then requests the margin
 * settings config. The five row listeners read the links from marginConfigResponse, which the
 * request fills on success, so row taps do nothing until a successful response has arrived.
 * Transfer-style buttons dismiss the dialog and call onTransfer, and acknowledge-style buttons
 * dismiss it and call onKnown.
 */
package io.bhex.app.trade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.utils.bean.MarginConfigResponse;

public class MarginIntroductionDialog {
    private Activity mContext;
    private Dialog dialog;
    private final OnDialogObserver mDialogObserver;
    private final OnLoadingObserver mObserver;
    private View mContentView;
    /**
     * Written only by a successful config response and read by all five row listeners; while it is
     * null, row taps are no-ops.
     */
    private MarginConfigResponse marginConfigResponse;

    public MarginIntroductionDialog(Activity context, OnDialogObserver dialogObserver, OnLoadingObserver observer) {
        mContext = context;
        mDialogObserver = dialogObserver;
        mObserver = observer;
    }

    /**
     * Each call builds a new Dialog and content view, overwrites dialog and mContentView, and
     * starts a new config request.
     */
    public void ShowDialog() {

        dialog = new Dialog(mContext, R.style.TopDialog);
        // The view is inflated with no parent, so it has layout params only after setContentView
        // attaches it; the cast to MarginLayoutParams below depends on that order.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_margin_introduce_layout, null);
        dialog.setContentView(mContentView);

        // The listeners look up views in mContentView, so this must follow inflation; it runs
        // before show so no tap can reach an unwired view.
        initView();

        ViewGroup.MarginLayoutParams mMarginParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        // The width is the screen width minus the dip_48 dimension, leaving a margin at the sides;
        // the height wraps the content.
        mMarginParams.width = (int) (PixelUtils.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.dip_48));
        mMarginParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(mMarginParams);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();

        // The config is requested after show, so the rows are visible before their links are
        // known.
        getCustomKVMarginConfig();
    }

    /**
     * Requests the custom key-value entry named cust.marginSettings and keeps the parsed result
     * for the row listeners.
     */
    private void getCustomKVMarginConfig() {
        ConfigApi.getCustomKVMarginConfig("cust.marginSettings", new SimpleResponseListener<MarginConfigResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(MarginConfigResponse response) {
                super.onSuccess(response);
                // A failed response leaves any earlier value in place, so rows keep working with
                // the last good links.
                if (CodeUtils.isSuccess(response)) {
                    marginConfigResponse = response;
                }
            }

            @Override
            public MarginConfigResponse parserResponse(Handler handler, String json, Class<MarginConfigResponse> tClass) {
                // The raw JSON names the entry by its full key; every occurrence is renamed to
                // marginSettings before parsing, so the data lands in the field read through
                // getMarginSettings.
                json = json.replace("cust.marginSettings", "marginSettings");
                return super.parserResponse(handler, json, tClass);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Any exception while wiring is swallowed, so listeners after a failing lookup stay unset.
     */
    private void initView() {
        try {
            mContentView.findViewById(R.id.row1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row checks the response, its settings and its own link in turn, and a
                    // missing or empty one makes the tap a no-op; rows 1 to 5 open the transfer,
                    // loan, trade, repay and fee links, each with an empty second argument.
                    if (marginConfigResponse != null &&
                            marginConfigResponse.getMarginSettings() != null &&
                            !TextUtils.isEmpty(marginConfigResponse.getMarginSettings().getMargin_transfer_app())) {
                        WebActivity.runActivity(mContext, "", marginConfigResponse.getMarginSettings().getMargin_transfer_app());
                    }

                }
            });

            mContentView.findViewById(R.id.row2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (marginConfigResponse != null &&
                            marginConfigResponse.getMarginSettings() != null &&
                            !TextUtils.isEmpty(marginConfigResponse.getMarginSettings().getMargin_loan_app())) {
                        WebActivity.runActivity(mContext, "", marginConfigResponse.getMarginSettings().getMargin_loan_app());
                    }
                }
            });

            mContentView.findViewById(R.id.row3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (marginConfigResponse != null &&
                            marginConfigResponse.getMarginSettings() != null &&
                            !TextUtils.isEmpty(marginConfigResponse.getMarginSettings().getMargin_trade_app())) {
                        WebActivity.runActivity(mContext, "", marginConfigResponse.getMarginSettings().getMargin_trade_app());
                    }
                }
            });

            mContentView.findViewById(R.id.row4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (marginConfigResponse != null &&
                            marginConfigResponse.getMarginSettings() != null &&
                            !TextUtils.isEmpty(marginConfigResponse.getMarginSettings().getMargin_repay_app())) {
                        WebActivity.runActivity(mContext, "", marginConfigResponse.getMarginSettings().getMargin_repay_app());
                    }

                }
            });

            mContentView.findViewById(R.id.row5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (marginConfigResponse != null &&
                            marginConfigResponse.getMarginSettings() != null &&
                            !TextUtils.isEmpty(marginConfigResponse.getMarginSettings().getMargin_fee_app())) {
                        WebActivity.runActivity(mContext, "", marginConfigResponse.getMarginSettings().getMargin_fee_app());
                    }
                }
            });

            TextView button = (TextView) mContentView.findViewById(R.id.btnConfirm);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying, so the observer runs with the dialog already
                    // closed; with a null observer the tap only closes the dialog.
                    dialog.dismiss();

                    if (mDialogObserver != null) {
                        mDialogObserver.onTransfer();
                    }
                }
            });
            // The same local variable is reused for the cancel button, which is wired the same way
            // but reports onKnown.
            button = (TextView) mContentView.findViewById(R.id.btnCancel);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mDialogObserver != null) {
                        mDialogObserver.onKnown();
                    }
                }
            });

            mContentView.findViewById(R.id.tv_transfer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isShowing check keeps a repeated tap from dismissing twice; the observer
                    // is notified either way.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (mDialogObserver != null) {
                        mDialogObserver.onTransfer();
                    }
                }
            });
            mContentView.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (mDialogObserver != null) {
                        mDialogObserver.onKnown();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Callbacks supplied by the host; the buttons here call onTransfer or onKnown after the dialog
     * is dismissed.
     */
    public interface OnDialogObserver {
        void onDismiss();
        void onTransfer();
        void onKnown();
    }

    public interface OnLoadingObserver {
        void showLoading();
        void hideLoading();
    }

}
