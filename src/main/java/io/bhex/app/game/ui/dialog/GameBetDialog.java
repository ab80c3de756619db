/*
 * Shows a short-lived dialog near the top of the screen that reports the outcome of placing a bet.
 * A code string chooses what is shown, and value appears as the block in the success case.
 * getInstance sets the public value and code fields directly, without arguments or saved state.
 * onStart positions the window and lets touches outside it reach the screen underneath.
 * onViewCreated picks the icon and texts for the code and schedules the dialog's own dismissal.
 */
package io.bhex.app.game.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;

import java.util.Objects;

public class GameBetDialog extends DialogFragment {
    public View mRootView;
    private TextView tv_bet_on;
    private ImageView iv_bet_on;
    public String value;
    public String code;
    private TextView tv_bet_on_result;
    private TextView tv_bet_on_result_content;

    /**
     * value and code are assigned only here, on the instance's public fields.
     */
    public static GameBetDialog getInstance(String value, String code) {
        GameBetDialog dialog = new GameBetDialog();
        dialog.value = value;
        dialog.code = code;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * Runs from onStart, so it expects getDialog() and getActivity() to be non-null by then; the
     * window settings are applied again each time the fragment starts.
     */
    public void initStart() {
        setStyle(STYLE_NO_TITLE, 1);

        Window window = getDialog().getWindow();
        //窗口外的触摸事件传给下层
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        //状态栏使用深色图标
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With TOP gravity, y is the offset from the top edge, so the dialog sits 300dp down,
        // centred horizontally and sized to its content.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.y = PixelUtils.dp2px(getContext(), 300);
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated on the first call only; later calls hand back the same view.
        if (mRootView == null) {

            mRootView = inflater.inflate(R.layout.dialog_game_bet, container, false);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_bet_on = view.findViewById(R.id.tv_bet_on);
        tv_bet_on = view.findViewById(R.id.tv_bet_on);
        iv_bet_on = view.findViewById(R.id.iv_bet_on);
        tv_bet_on_result = view.findViewById(R.id.tv_bet_on_result);
        tv_bet_on_result_content = view.findViewById(R.id.tv_bet_on_result_content);

        // Code "2012" swaps in the warning icon, hides the block text and shows the closed-state
        // message.
        if (Objects.equals(code,"2012")) {
            iv_bet_on.setImageResource(R.drawable.game_bet_on_warning);
            tv_bet_on.setVisibility(View.GONE);
            tv_bet_on_result_content.setVisibility(View.VISIBLE);
            tv_bet_on_result.setText(R.string.string_currently_closed);
        } else if (Objects.equals(code,"201")) {
            // Code "201" only hides the block text, leaving the icon and result texts as the
            // layout defines them.
            tv_bet_on.setVisibility(View.GONE);
        } else {
            // Any other code, null included, shows the success icon and the block label followed
            // by ":" and value, so value "123456" gives label + ":123456".
            iv_bet_on.setImageResource(R.drawable.game_database_success);
            tv_bet_on.setText(view.getContext().getString(R.string.string_betting_block)+":"+value);
        }

        // Code 2012 stays up for 4 s and all others for 1.5 s. The Handler uses the current
        // thread's looper; a dialog that the user's leaving already took away or whose state was
        // saved is closed without a commit that would throw.
        Runnable close = () -> {
            if (isAdded()) dismissAllowingStateLoss();
        };
        if (Objects.equals(code,"2012")) {
            new Handler().postDelayed(close, 4000);
        } else {
            new Handler().postDelayed(close, 1500);
        }
    }

    /**
     * Supplies the transparent style for the dialog window.
     */
    @Override
    public int getTheme() {
        return R.style.TransparentDialogTheme;
    }
}
