/*
 * Bottom sheet where the user edits five quick-bet amounts and saves them to the server. The
 * factory stores a listener, an upper bound, five starting amounts and three request strings in
 * fields. onViewCreated then binds five rows, each with a label, an input, a minus button and a
 * plus button, fills the rows from the starting amounts and wires the buttons. Plus and minus step
 * one input by one, between zero and the bound, and the bet button joins the five inputs with '&'
 * and sends them through GameApi.editQuickBet. The listener gets (false, true) when the request
 * starts, (false, false) on a rejected reply or an error, and (true, false) on success or on any
 * close.
 */
package io.bhex.app.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.bhex.app.R;
import io.bhex.app.cmc.utils.MaxValueInputFilter;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.game.GameApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GameMoneySettingDialog extends BottomSheetDialogFragment {
    public View mRootView;
    private ImageView iv_close;
    /**
     * Gets the closing and loading state. It is called without a null check in onDismiss and in
     * every request callback, so getInstance must be given a non-null listener.
     */
    private GameMoneySettingDialogListenter listenter;
    private SharedPreferences sharedPreferences;

    private TextView tv_money_setting_1;
    private TextView tv_money_setting_2;
    private TextView tv_money_setting_3;
    private TextView tv_money_setting_4;
    private TextView tv_money_setting_5;

    List<String> moneySettingList = new ArrayList<>();
    private EditText et_money_setting_1;
    private EditText et_money_setting_2;
    private EditText et_money_setting_3;
    private EditText et_money_setting_4;
    private EditText et_money_setting_5;
    private ImageView iv_reduce_1;
    private ImageView iv_reduce_2;
    private ImageView iv_reduce_3;
    private ImageView iv_reduce_4;
    private ImageView iv_reduce_5;
    private ImageView tv_add_1;
    private ImageView tv_add_2;
    private ImageView tv_add_3;
    private ImageView tv_add_4;
    private ImageView tv_add_5;
    private TextView tv_bet;
    /**
     * Starting amounts. getMoneyList reads indices 0 to 4, so the list needs at least five entries
     * or List.get throws IndexOutOfBoundsException.
     */
    private List<Integer> data;
    /**
     * Upper bound kept as text. It is parsed with Long.parseLong for the input filters and with
     * Integer.parseInt on each plus click, so it must be a whole decimal number.
     */
    private String maxValue;
    /**
     * Passed unchanged to GameApi.editQuickBet together with the joined amounts, like gameType and
     * tokenMark.
     */
    private String lan;
    private String gameType;
    private String tokenMark;


    /**
     * Fields are set directly on the new instance; nothing is put into the fragment arguments.
     */
    public static GameMoneySettingDialog getInstance(GameMoneySettingDialogListenter listenter, String maxValue ,List<Integer> data,String lan,String gameType,String tokenMark) {
        GameMoneySettingDialog gameAboutDialog = new GameMoneySettingDialog();
        gameAboutDialog.listenter = listenter;
        gameAboutDialog.maxValue = maxValue;
        gameAboutDialog.data = data;
        gameAboutDialog.lan = lan;
        gameAboutDialog.gameType = gameType;
        gameAboutDialog.tokenMark = tokenMark;
        return gameAboutDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        initStart();
    }

    /**
     * Called from onStart, when getDialog() returns the built dialog. It finds the sheet container
     * by the Material library's design_bottom_sheet id.
     */
    public void initStart() {
        FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

        // -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO, so the behavior picks the collapsed height.
        behavior.setPeekHeight(-1);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the sheet is only as tall as its content.
        bottomSheet.getLayoutParams().height = -2;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused if the fragment builds its view again;
        // onViewCreated then binds the same widgets again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_game_money_setting, container, false);
        }
        sharedPreferences = requireContext().getSharedPreferences("MONEY", Context.MODE_PRIVATE);

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rounds the sheet's corners with a 12dp radius in the themed background color.
        GradientDrawable roundRectDrawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 12), SkinColorUtil.getColorExt(view.getContext(), R.color.cmc_bg_color));
        mRootView.setBackground(roundRectDrawable);
        iv_close = mRootView.findViewById(R.id.iv_close);
        tv_money_setting_1 = mRootView.findViewById(R.id.tv_money_setting_1);
        tv_money_setting_2 = mRootView.findViewById(R.id.tv_money_setting_2);
        tv_money_setting_3 = mRootView.findViewById(R.id.tv_money_setting_3);
        tv_money_setting_4 = mRootView.findViewById(R.id.tv_money_setting_4);
        tv_money_setting_5 = mRootView.findViewById(R.id.tv_money_setting_5);
        et_money_setting_1 = mRootView.findViewById(R.id.et_money_setting_1);
        et_money_setting_2 = mRootView.findViewById(R.id.et_money_setting_2);
        et_money_setting_3 = mRootView.findViewById(R.id.et_money_setting_3);
        et_money_setting_4 = mRootView.findViewById(R.id.et_money_setting_4);
        et_money_setting_5 = mRootView.findViewById(R.id.et_money_setting_5);
        iv_reduce_1 = mRootView.findViewById(R.id.iv_reduce_1);
        iv_reduce_2 = mRootView.findViewById(R.id.iv_reduce_2);
        iv_reduce_3 = mRootView.findViewById(R.id.iv_reduce_3);
        iv_reduce_4 = mRootView.findViewById(R.id.iv_reduce_4);
        iv_reduce_5 = mRootView.findViewById(R.id.iv_reduce_5);
        tv_add_1 = mRootView.findViewById(R.id.tv_add_1);
        tv_add_2 = mRootView.findViewById(R.id.tv_add_2);
        tv_add_3 = mRootView.findViewById(R.id.tv_add_3);
        tv_add_4 = mRootView.findViewById(R.id.tv_add_4);
        tv_add_5 = mRootView.findViewById(R.id.tv_add_5);
        // Each input gets its own filter built from maxValue. Long.parseLong throws
        // NumberFormatException if maxValue is not a whole number.
        et_money_setting_1.setFilters(new InputFilter[] { new MaxValueInputFilter(Long.parseLong(maxValue)) });
        et_money_setting_2.setFilters(new InputFilter[] { new MaxValueInputFilter(Long.parseLong(maxValue)) });
        et_money_setting_3.setFilters(new InputFilter[] { new MaxValueInputFilter(Long.parseLong(maxValue)) });
        et_money_setting_4.setFilters(new InputFilter[] { new MaxValueInputFilter(Long.parseLong(maxValue)) });
        et_money_setting_5.setFilters(new InputFilter[] { new MaxValueInputFilter(Long.parseLong(maxValue)) });
        // Each minus and plus button is tied to the input in its own row, so row n's buttons
        // change only et_money_setting_n.
        iv_reduce_1.setOnClickListener(v -> {
            reduceValue(et_money_setting_1);
        });
        iv_reduce_2.setOnClickListener(v -> {
            reduceValue(et_money_setting_2);
        });
        iv_reduce_3.setOnClickListener(v -> {
            reduceValue(et_money_setting_3);
        });
        iv_reduce_4.setOnClickListener(v -> {
            reduceValue(et_money_setting_4);
        });
        iv_reduce_5.setOnClickListener(v -> {
            reduceValue(et_money_setting_5);
        });
        tv_add_1.setOnClickListener(v -> {
            addValue(et_money_setting_1);
        });
        tv_add_2.setOnClickListener(v -> {
            addValue(et_money_setting_2);
        });
        tv_add_3.setOnClickListener(v -> {
            addValue(et_money_setting_3);
        });
        tv_add_4.setOnClickListener(v -> {
            addValue(et_money_setting_4);
        });
        tv_add_5.setOnClickListener(v -> {
            addValue(et_money_setting_5);
        });
        tv_bet = mRootView.findViewById(R.id.tv_bet);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Pill-shaped bet button drawn with a 100dp corner radius in the selection color.
        GradientDrawable roundRectDrawable1 = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 100), SkinColorUtil.getColorExt(getContext(), R.color.account_banner_indicator_select));
        tv_bet.setBackground(roundRectDrawable1);
        tv_bet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads all five inputs exactly as typed. The request is sent only if none of them
                // is empty; otherwise a toast asks the user to fill them in.
                String money_setting_1 = et_money_setting_1.getText().toString();
                String money_setting_2 = et_money_setting_2.getText().toString();
                String money_setting_3 = et_money_setting_3.getText().toString();
                String money_setting_4 = et_money_setting_4.getText().toString();
                String money_setting_5 = et_money_setting_5.getText().toString();
                if (!money_setting_1.isEmpty() && !money_setting_2.isEmpty() && !money_setting_3.isEmpty() && !money_setting_4.isEmpty() && !money_setting_5.isEmpty()) {
                    // For inputs 10, 20, 50, 100 and 200 this builds "10&20&50&100&200".
                    String moneys = money_setting_1 + "&" + money_setting_2 + "&" + money_setting_3 + "&" + money_setting_4 + "&" + money_setting_5;
                    setMoneyList(moneys);
                } else {
                    ToastUtils.showShort(getString(R.string.string_fill_in_betting));
                }
            }
        });
        // Runs after every widget is bound, because it writes into both the labels and the inputs.
        getMoneyList();
    }

    /**
     * Steps down by one and stops at zero; an empty field counts as zero, and a non-numeric field
     * makes Integer.parseInt throw.
     */
    private void reduceValue(EditText editText) {
        String text = editText.getText().toString();
        int value = text.isEmpty() ? 0 : Integer.parseInt(text);
        if (value > 0) {
            value -= 1;
        }
        editText.setText(String.valueOf(value)); // Update the EditText with the new value
    }

    /**
     * Steps up by one but never past maxValue. With maxValue "100", 99 becomes 100 and 100 stays
     * 100. An empty field counts as zero, and non-numeric text or a non-numeric maxValue makes
     * Integer.parseInt throw.
     */
    private void addValue(EditText editText) {
        String text = editText.getText().toString();
        int value = text.isEmpty() ? 0 : Integer.parseInt(text);
        if (value < Integer.parseInt(maxValue)){
            value += 1;
        }
        editText.setText(String.valueOf(value)); // Update the EditText with the new value
    }

    /**
     * Every dismissal reports (true, false) to the listener, whether it comes from the close
     * button, a tap outside or a successful save.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        listenter.confrimAction(true,false);
        super.onDismiss(dialog);
    }

    /**
     * isDismiss tells whether the sheet is closing; loading tells whether a save request is in
     * flight.
     */
    public interface GameMoneySettingDialogListenter {
        void confrimAction(boolean isDismiss,boolean loading);
    }

    /**
     * Sends the joined amounts with the language, game type and token mark. The sheet stays open
     * unless the server answers with code "200".
     */
    private void setMoneyList(String moneys) {
        GameApi.editQuickBet(lan, moneys,gameType, tokenMark, new SimpleResponseListener<BaseResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // Reports loading before the request runs.
                listenter.confrimAction(false,true);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                // Only the string "200" counts as success. Any other code shows the server's
                // message and clears the loading state.
                if (Objects.equals(baseResponse.getCode(), "200")) {
                    listenter.confrimAction(true,false);
                    // dismiss() also runs onDismiss, which reports (true, false) again, so the
                    // listener can get this pair twice.
                    dismiss();

                } else {
                    ToastUtils.showShort(baseResponse.getMsg());
                    listenter.confrimAction(false,false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a failed request only the loading state is cleared; the sheet stays open with
                // the entered amounts.
                listenter.confrimAction(false,false);
            }
        });
    }

    /**
     * Copies data[0] to data[4] into the label and input of rows 1 to 5, so the inputs start at
     * the current amounts.
     */
    private void getMoneyList() {
        tv_money_setting_1.setText(String.valueOf(data.get(0)));
        tv_money_setting_2.setText(String.valueOf(data.get(1)));
        tv_money_setting_3.setText(String.valueOf(data.get(2)));
        tv_money_setting_4.setText(String.valueOf(data.get(3)));
        tv_money_setting_5.setText(String.valueOf(data.get(4)));
        et_money_setting_1.setText(String.valueOf(data.get(0)));
        et_money_setting_2.setText(String.valueOf(data.get(1)));
        et_money_setting_3.setText(String.valueOf(data.get(2)));
        et_money_setting_4.setText(String.valueOf(data.get(3)));
        et_money_setting_5.setText(String.valueOf(data.get(4)));
    }

}
