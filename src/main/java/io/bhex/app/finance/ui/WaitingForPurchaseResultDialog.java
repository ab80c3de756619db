/*
 * Shows a centered dialog that the user cannot cancel, with a seconds countdown, while it polls
 * the server for a staking purchase result. ShowDialog builds the window and starts a Timer. Each
 * one-second tick runs on the timer thread, posts the remaining seconds to a main-thread Handler,
 * and on odd seconds calls getSubscribeResult. Whichever comes first, a successful response or the
 * countdown reaching zero, sets mFinished, notifies the OnDialogObserver and dismisses the dialog;
 * the dismiss listener then cancels the timer. ShowDialog must run before getSubscribeResult,
 * since both finishing paths dismiss bottomDialog.
 */
package io.bhex.app.finance.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.finance.FinanceApi;
import io.bhex.sdk.finance.bean.StakingPurchaseResultResponse;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingForPurchaseResultDialog {
    /**
     * 定时任务：延时 0毫秒(即任务在 0 毫秒后执行)
     */
    public static final long TIMER_DELAY = 0L;
    /**
     * 定时任务：间隔 1000毫秒 (即任务每 1秒 执行一次)
     */
    public static final long TIMER_PERIOD = 1000L;
    private Activity mContext;
    private View mContentView;
    private Dialog bottomDialog;

    /**
     * May be null; both finishing paths check it before calling.
     */
    private final OnDialogObserver mDialogObserver;
    /**
     * 当前轮巡倒数的秒数
     */
    int waitingSec = 6;
    /**
     * 定时任务
     */
    private TimerTask timerTask;

    private Timer timer;
    private TextView tv_count_down;
    private Handler mHandler;
    /**
     * Set by whichever finishing path runs first. Both paths test it, so the observer receives at
     * most one of onReceiveResult or onWaitingFinished.
     */
    private boolean mFinished;
    String mProductId;
    String mTransferId;

    /**
     * Only stores its arguments; nothing is built until ShowDialog. An empty productId or
     * transferId makes every poll return early, so the dialog then ends only by countdown.
     */
    public WaitingForPurchaseResultDialog(Activity context, String productId, String transferId,OnDialogObserver dialogObserver) {
        this.mContext = context;
        this.mDialogObserver = dialogObserver;
        this.mProductId = productId;
        this.mTransferId = transferId;
    }

    public void ShowDialog() {
        bottomDialog = new Dialog(mContext, R.style.TopDialog);
        mContentView = LayoutInflater.from(mContext).
                inflate(R.layout.dialog_waiting_for_result_layout, null);
        bottomDialog.setContentView(mContentView);

        // initView must follow the Dialog's creation because initSystemBarTint reads
        // bottomDialog's window.
        initView();

        //设置dialog的width与屏幕一样宽，这里设置了外边距是20dp
        int screenWidth = PixelUtils.getScreenWidth(mContext);
        // The view was inflated with a null parent, so it has layout params only after
        // setContentView attaches it. The width leaves 20dp on each side; for example, a 1080px
        // screen at density 3 gives 1080 − 120 = 960px.
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        layoutParams.width = screenWidth - PixelUtils.dp2px(mContext, 40);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(layoutParams);

        //点击Dialog外部区域不关闭Dialog；不允许用户取消Dialog窗口
        bottomDialog.setCanceledOnTouchOutside(false);
        bottomDialog.setCancelable(false);

        //居中显示
        Window win = bottomDialog.getWindow();
        win.setGravity(Gravity.CENTER);

        // Any dismissal, from either finishing path or otherwise, cancels the timer so no further
        // ticks or polls run.
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopTimer();
            }
        });
        bottomDialog.show();
        // Started after show, so the first tick (delay 0) updates a label that is already visible.
        startTimer();
    }


    /**
     * 开始计时器
     * 在一段给定的时间后，定期返回服务器并确定用户是否收到响应
     */
    private void startTimer() {

        // The Handler binds to the looper of the thread calling ShowDialog, so messages sent from
        // the timer thread update views there. what 1 carries the countdown text; what 2 ends the
        // wait.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        tv_count_down.setText(mContext.getString(R.string.string_second_formate, msg.obj.toString()));
                        break;
                    case 2:
                        // Skips if a result or an earlier finish message has already ended the
                        // wait.
                        if (mFinished) break;
                        mFinished = true;
                        if (mDialogObserver != null) mDialogObserver.onWaitingFinished();
                        bottomDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Trace: the ticks at 0s through 5s send "6" down to "1", and the tick at 6s sees
                // 0 and sends the finish message.
                if (waitingSec > 0) {
                    Message msg = mHandler.obtainMessage(1, 0, 0, "" + waitingSec);
                    mHandler.sendMessage(msg);
                } else {
                    DebugLog.e("Waiting task ended");
                    Message msg = mHandler.obtainMessage(2, 0, 0, "");
                    mHandler.sendMessage(msg);
                }

                // Polls when the value before the decrement is odd: 5, 3 and 1, at 1s, 3s and 5s.
                // That gives three requests across the countdown.
                if (waitingSec % 2 != 0) {
                    getSubscribeResult();
                }

                // Decrements after both checks, so the shown value and the parity test use the
                // same number.
                waitingSec--;
            }
        };

        timer.schedule(timerTask, TIMER_DELAY, TIMER_PERIOD);

    }


    /**
     * The null checks cover a dismiss that happens before startTimer has assigned these fields.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer!=null) {
            timer.cancel();
        }
    }


    private void initView() {
        initSystemBarTint();

        try {
            tv_count_down = (TextView) mContentView.findViewById(R.id.tv_count_down);
            // Fills the label with the starting value before the first tick arrives.
            tv_count_down.setText(mContext.getString(R.string.string_second_formate, waitingSec + ""));
        } catch (Exception e) {

        }
    }


    /**
     * 初始化沉浸式
     */
    protected void initSystemBarTint() {
        Window window = bottomDialog.getWindow();
        // setStatusBarColor exists from API 21. Clearing the translucent flag and drawing system
        // bar backgrounds are needed for the white color to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.white));
        }
    }


    /**
     * 获取订单结果
     */
    public void getSubscribeResult() {
        // Skips this poll quietly when logged out or when either id is empty; the countdown still
        // closes the dialog.
        if(!UserInfo.isLogin()){
            return;
        }
        if(TextUtils.isEmpty(mProductId) || TextUtils.isEmpty(mTransferId)){
            return;
        }
        FinanceApi.getSubscribeResult(mProductId, mTransferId, new SimpleResponseListener<StakingPurchaseResultResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(StakingPurchaseResultResponse response) {
                super.onSuccess(response);
                // Only a response that CodeUtils counts as a success, and that arrives before the
                // wait has finished, is delivered. Failures and errors leave the wait to the next
                // odd-second poll or to the countdown.
                if (CodeUtils.isSuccess(response)) {
                    if (response != null && !mFinished) {
                        mFinished = true;
                        DebugLog.e("FinanceApi.getSubscribeResult result");
                        if (mDialogObserver != null) mDialogObserver.onReceiveResult(response);
                        bottomDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public interface OnDialogObserver {
        void onReceiveResult(StakingPurchaseResultResponse response);

        void onWaitingFinished();
    }
}
