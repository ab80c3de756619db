/*
 * Shows the settled result of one bet in a full-width dialog near the top of the screen: won or
 * lost, the amount with its unit, and the drawn outcome. getInstance sets the fields directly, and
 * onSaveInstanceState and onCreate carry them through recreation. For game type "1" the outcome is
 * the last digit found in the hash, labelled double when even and single when odd. Any other type
 * shows the whole hash in a second row. A Korean locale writes the amount to tv_value_ko instead
 * of tv_value, and the branches otherwise mostly repeat the same text and colour rules.
 */
package io.bhex.app.game.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.sdk.data_manager.RateAndLocalManager;

import java.util.Objects;

public class GameBetResultDialog extends DialogFragment {
    public View mRootView;
    public String value;
    public String key;
    /**
     * Chooses the won or lost texts and colours in every branch.
     */
    public boolean isWin;
    /**
     * Source of the drawn digit for game type "1"; shown whole for other types.
     */
    public String hash;
    /**
     * "1" selects the digit display; any other value, null included, selects the hash display.
     */
    private String gameType;
    private TextView tv_status;
    private TextView tv_value;
    private TextView tv_open_value;
    private TextView tv_value_ko;
    private LinearLayout ll_game_type_1;
    private LinearLayout ll_game_type_2;
    private TextView tv_open_value_1;

    /**
     * Only the fields are set here; onSaveInstanceState keeps them across recreation, since they
     * are not put into arguments.
     */
    public static GameBetResultDialog getInstance(String value, String key, boolean isWin, String hash,String gameType) {
        GameBetResultDialog dialog = new GameBetResultDialog();
        dialog.value = value;
        dialog.isWin = isWin;
        dialog.hash = hash;
        dialog.gameType = gameType;
        dialog.key = key;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the fragment is being recreated, so the values written by
        // onSaveInstanceState replace the empty fields before the view is built.
        if (savedInstanceState != null) {
            value = savedInstanceState.getString("value");
            key = savedInstanceState.getString("key");
            isWin = savedInstanceState.getBoolean("isWin");
            hash = savedInstanceState.getString("hash");
            gameType = savedInstanceState.getString("gameType");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys here must match those read back in onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("value", value);
        outState.putString("key", key);
        outState.putBoolean("isWin", isWin);
        outState.putString("hash", hash);
        outState.putString("gameType", gameType);
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    public void initStart() {
        setStyle(STYLE_NO_TITLE, 1);

        // Runs on every start and expects the dialog and activity to exist by then.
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
        // With TOP gravity, y places the dialog 100dp below the top edge, at full width and
        // content height.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.y = PixelUtils.dp2px(getContext(), 100);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated on the first call only; later calls return the same view.
        if (mRootView == null) {

            mRootView = inflater.inflate(R.layout.dialog_game_bet_result, container, false);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_status = mRootView.findViewById(R.id.tv_status);
        tv_value = mRootView.findViewById(R.id.tv_value);
        tv_open_value = mRootView.findViewById(R.id.tv_open_value);
        tv_value_ko = mRootView.findViewById(R.id.tv_value_ko);
        ll_game_type_1 = mRootView.findViewById(R.id.ll_game_type_1);
        ll_game_type_2 = mRootView.findViewById(R.id.ll_game_type_2);
        tv_open_value_1 = mRootView.findViewById(R.id.tv_open_value_1);

        // Only computed for game type "1". Throws NullPointerException on toString when the hash
        // has no digit, and getLastDigitFromEnd throws it when hash is null.
        boolean isType1 = Objects.equals(gameType,"1");
        // The digit is found by scanning from the end: for a hash ending "9c4b7e", 'e' is skipped
        // and '7' is returned.
        CharSequence lastDigit = isType1 ? getLastDigitFromEnd(hash).toString() : null;
        // && stops at isType1, so for other game types parseInt never runs and isDoubleBall is
        // false. For "7", 7 % 2 is 1, giving a single ball.
        boolean isDoubleBall = isType1 && Integer.parseInt(lastDigit.toString())%2 == 0;

        // The locale kind is read once and decides which amount view is used below.
        RateAndLocalManager.LocalKind curLocalKind = RateAndLocalManager.GetInstance(mRootView.getContext())
                .getCurLocalKind();

        if (Objects.equals(gameType,"1")) {
            // The locale code is compared ignoring case. Korean uses the separate tv_value_ko view
            // and hides tv_value.
            if (curLocalKind.code.equalsIgnoreCase("ko")) {
                tv_value_ko.setVisibility(View.VISIBLE);
                tv_value.setVisibility(View.GONE);

                // A win colours the status and the amount with "#20B463", prefixes the amount with
                // "+" and shows the drawn digit in "#65D99A".
                if (isWin) {
                    tv_status.setText(getString(R.string.string_you_won));
                    tv_status.setTextColor(Color.parseColor("#20B463"));

                    if (Objects.equals(key,"CMC")) {
                        // For key "CMC" the million label sits in parentheses before the key, so
                        // value "5" gives "+5(" + label + ")CMC". Other keys follow after a space,
                        // as in "+5 USDT".
                        tv_value_ko.setText("+" + value + "("+mRootView.getContext().getString(R.string.string_million)+")" + key);
                    } else {
                        tv_value_ko.setText("+" + value + " " + key);
                    }

                    tv_value_ko.setTextColor(Color.parseColor("#20B463"));

                    if (isDoubleBall) {
                        tv_open_value.setText(lastDigit + "(" + mRootView.getContext().getString(R.string.string_double_ball) + ")");
                        tv_open_value.setTextColor(Color.parseColor("#65D99A"));
                    } else {
                        tv_open_value.setText(lastDigit + "(" + mRootView.getContext().getString(R.string.string_single_ball) + ")");
                        tv_open_value.setTextColor(Color.parseColor("#65D99A"));
                    }
                } else {
                    // A loss uses "#DD5025" for the status, the amount and the digit, and adds no
                    // sign, so value is shown as passed.
                    tv_status.setText(getString(R.string.string_you_lost));
                    tv_status.setTextColor(Color.parseColor("#DD5025"));

                    if (Objects.equals(key,"CMC")) {
                        tv_value_ko.setText(value + "("+mRootView.getContext().getString(R.string.string_million)+")" + key);
                    } else {
                        tv_value_ko.setText(value + " " + key);
                    }

                    tv_value_ko.setTextColor(Color.parseColor("#DD5025"));

                    if (isDoubleBall) {
                        tv_open_value.setText(  lastDigit + "(" + mRootView.getContext().getString(R.string.string_double_ball) + ")");
                        tv_open_value.setTextColor(Color.parseColor("#DD5025"));
                    } else {
                        tv_open_value.setText(  lastDigit + "(" + mRootView.getContext().getString(R.string.string_single_ball) + ")");
                        tv_open_value.setTextColor(Color.parseColor("#DD5025"));
                    }
                }
            } else {
                // Makes the same choices as the Korean branch, written to tv_value instead.
                tv_value_ko.setVisibility(View.GONE);
                tv_value.setVisibility(View.VISIBLE);

                if (isWin) {
                    tv_status.setText(getString(R.string.string_you_won));
                    tv_status.setTextColor(Color.parseColor("#20B463"));

                    if (Objects.equals(key,"CMC")) {
                        tv_value.setText("+" + value + "("+mRootView.getContext().getString(R.string.string_million)+")" + key);
                    } else {
                        tv_value.setText("+" + value + " " + key);
                    }

                    tv_value.setTextColor(Color.parseColor("#20B463"));

                    if (isDoubleBall) {
                        tv_open_value.setText(lastDigit + "(" + mRootView.getContext().getString(R.string.string_double_ball) + ")");
                        tv_open_value.setTextColor(Color.parseColor("#65D99A"));
                    } else {
                        tv_open_value.setText(lastDigit + "(" + mRootView.getContext().getString(R.string.string_single_ball) + ")");
                        tv_open_value.setTextColor(Color.parseColor("#65D99A"));
                    }
                } else {
                    tv_status.setText(getString(R.string.string_you_lost));
                    tv_status.setTextColor(Color.parseColor("#DD5025"));

                    if (Objects.equals(key,"CMC")) {
                        tv_value.setText(value + "("+mRootView.getContext().getString(R.string.string_million)+")" + key);
                    } else {
                        tv_value.setText(value + " " + key);
                    }

                    tv_value.setTextColor(Color.parseColor("#DD5025"));

                    if (isDoubleBall) {
                        tv_open_value.setText(  lastDigit + "(" + mRootView.getContext().getString(R.string.string_double_ball) + ")");
                        tv_open_value.setTextColor(Color.parseColor("#DD5025"));
                    } else {
                        tv_open_value.setText(  lastDigit + "(" + mRootView.getContext().getString(R.string.string_single_ball) + ")");
                        tv_open_value.setTextColor(Color.parseColor("#DD5025"));
                    }
                }
            }
        } else {
            // Other game types hide ll_game_type_1 and show ll_game_type_2, where tv_open_value_1
            // receives the full hash.
            ll_game_type_1.setVisibility(View.GONE);
            ll_game_type_2.setVisibility(View.VISIBLE);
            if (curLocalKind.code.equalsIgnoreCase("ko")) {
                tv_value_ko.setVisibility(View.VISIBLE);
                tv_value.setVisibility(View.GONE);

                // In Korean the unit is the fixed text "USDT" whatever key holds, and tv_status
                // keeps the colour from the layout because neither case sets it here.
                if (isWin) {
                    tv_status.setText(getString(R.string.string_you_won));
                    tv_value_ko.setText("+" + value + " " + "USDT");

                    tv_value_ko.setTextColor(Color.parseColor("#20B463"));

                    tv_open_value_1.setText(hash);
                } else {
                    tv_status.setText(getString(R.string.string_you_lost));

                    tv_value_ko.setText(value + " " + "USDT");

                    tv_value_ko.setTextColor(Color.parseColor("#DD5025"));

                    tv_open_value_1.setText(hash);
                }
            } else {
                tv_value_ko.setVisibility(View.GONE);
                tv_value.setVisibility(View.VISIBLE);

                // Outside Korean, the unit follows key with the same "CMC" rule as game type "1",
                // and the status takes the win or loss colour.
                if (isWin) {
                    tv_status.setText(getString(R.string.string_you_won));
                    tv_status.setTextColor(Color.parseColor("#20B463"));

                    if (Objects.equals(key,"CMC")) {
                        tv_value.setText("+" + value + "("+mRootView.getContext().getString(R.string.string_million)+")" + key);
                    } else {
                        tv_value.setText("+" + value + " " + key);
                    }

                    tv_value.setTextColor(Color.parseColor("#20B463"));

                    tv_open_value_1.setText(hash);
                } else {
                    tv_status.setText(getString(R.string.string_you_lost));
                    tv_status.setTextColor(Color.parseColor("#DD5025"));

                    if (Objects.equals(key,"CMC")) {
                        tv_value.setText(value + "("+mRootView.getContext().getString(R.string.string_million)+")" + key);
                    } else {
                        tv_value.setText(value + " " + key);
                    }

                    tv_value.setTextColor(Color.parseColor("#DD5025"));

                    tv_open_value_1.setText(hash);
                }
            }
        }
    }

    /**
     * Walks the string right to left and returns the first character that Character.isDigit
     * accepts, boxed; with no digit it returns null. For example, "ab12cd" gives '2'. Digits from
     * other Unicode scripts count too, and Integer.parseInt reads them as well.
     */
    public static Character getLastDigitFromEnd(String str) {
        for (int i = str.length() - 1; i >= 0; i--) {
            if (Character.isDigit(str.charAt(i))) {
                return str.charAt(i);
            }
        }
        return null;
    }

    /**
     * Supplies the transparent style for the dialog window.
     */
    @Override
    public int getTheme() {
        return R.style.TransparentDialogTheme;
    }
}
