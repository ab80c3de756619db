/*
 * Sets a commission rate for another user by ID. Typing an ID clears and locks both rate fields.
 * When the soft keyboard closes while the ID field has focus, the presenter fetches that user's
 * maximum rates. A successful reply unlocks the rate fields, shows each range as a hint and caps
 * input with MaxValueInputFilter. On submit, the ID and the rates go to the presenter; its reply
 * opens a CmcConfigDialog. On success an EventBus event asks other screens to refresh their ID
 * lists, and closing the dialog finishes this activity.
 */
package io.bhex.app.cmc.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.tools.SoftKeyBoardListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.event.BrokerCenterRefreshIdList;
import io.bhex.app.cmc.presenter.NewIdConfigurationPresenter;
import io.bhex.app.cmc.ui.dialog.CmcConfigDialog;
import io.bhex.app.cmc.utils.MaxValueInputFilter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.cmc.bean.ConfigurationResponse;
import io.bhex.sdk.cmc.bean.QueryCommissionMaxRuleResponse;

import org.greenrobot.eventbus.EventBus;

public class NewIdConfigurationActivity extends BaseActivity<NewIdConfigurationPresenter, NewIdConfigurationPresenter.NewIdConfigurationUI> implements NewIdConfigurationPresenter.NewIdConfigurationUI {

    private ImageView iv_right;

    private LinearLayout ll_sub;
    private FrameLayout btn_back;
    private TextView tv_title;
    private TextView tv_tips;
    private TextView tv_tips2;
    private EditText et_user_id;
    private EditText et_bb;
    private EditText et_en;

    /**
     * True only while the ID field has focus. It stops a keyboard closing after typing in a rate
     * field from firing a new max-rule query.
     */
    private boolean inputIsUid = false;
    @Override
    protected void initView() {
        super.initView();
        iv_right = findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(this::onClickView);
        btn_back = findViewById(R.id.btn_back);
        tv_title = findViewById(R.id.tv_title);
        et_user_id = findViewById(R.id.et_user_id);
        et_bb = findViewById(R.id.et_bb);
        et_en = findViewById(R.id.et_en);
        tv_tips = findViewById(R.id.tv_tips);

        ll_sub = findViewById(R.id.ll_sub);

        tv_title.setText(getString(R.string.string_user_id_configuration));
        btn_back.setOnClickListener(this::onClickView);
        tv_tips.setOnClickListener(this::onClickView);
        ll_sub.setOnClickListener(this::onClickView);

        // The rate fields start locked so no rate can be typed before the user's limits are known
        // and the input filters are set.
        et_bb.setFocusableInTouchMode(false);
        et_en.setFocusableInTouchMode(false);

        et_user_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the ID resets both rate fields, so limits and values fetched for an
                // earlier ID never carry over to a new one.
                et_bb.setFocusableInTouchMode(false);
                et_en.setFocusableInTouchMode(false);
                et_bb.setHint(getString(R.string.string_input_please));
                et_en.setHint(getString(R.string.string_input_please));
                et_bb.setText("");
                et_en.setText("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_user_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputIsUid = hasFocus;
            }
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // The max-rule query runs only when the trimmed ID is non-empty and the ID field
                // had focus; an ID of "  " trims to empty and sends nothing.
                String user_id = et_user_id.getText().toString().trim();
                if (!user_id.isEmpty() && inputIsUid){
                    getPresenter().RequestQueryCommissionMaxRule(user_id);
                }
            }
        });

    }

    private void onClickView(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            // The info icon and the tips text both open the commission instructions screen.
            case R.id.iv_right:
            case R.id.tv_tips:
            case R.id.tv_tips2:
                IntentUtils.goCommissionConfigurationInstructionsActivity(this);
                break;
            case R.id.ll_sub:
                String user_id,bb,en;
                user_id = et_user_id.getText().toString().trim();
                bb = et_bb.getText().toString().trim();
                en = et_en.getText().toString().trim();
                // The ID is required, plus at least one of the two rates. ID "123" with both rates
                // blank shows the toast; ID "123" with only one rate filled is sent, and the blank
                // rate is passed as an empty string.
                if (user_id.isEmpty() || (bb.isEmpty() && en.isEmpty())){
                    ToastUtils.showShort(this,getString(R.string.string_input_config_please));
                    return;
                }
                getPresenter().RequestUUserIdCommissionSetting(user_id,bb,en);

                break;
            default:
                break;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyBoardUtil.hideKeyboard(ev, et_user_id, this);//调用方法判断是否需要隐藏键盘
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected NewIdConfigurationPresenter createPresenter() {
        return new NewIdConfigurationPresenter();
    }


    @Override
    public void RequestUUserIdCommissionSettingOk(ConfigurationResponse response) {
        CmcConfigDialog configDialog;
        // Success is decided by comparing the string code with "200". On success the dialog gets
        // finfishActivity as its callback, and the refresh event is posted at once, before the
        // dialog is dismissed.
        if (response.getCode().equals("200")){
            configDialog = CmcConfigDialog.getInstance(true,"200","0",this::finfishActivity);
            BrokerCenterRefreshIdList event = new BrokerCenterRefreshIdList();
            event.needRefresh=true;
            EventBus.getDefault().post(event);


        }else {
            // On failure the dialog shows the server's code and message, and the activity stays
            // open so the input can be corrected.
            configDialog = CmcConfigDialog.getInstance(false,response.getCode(),response.message);
        }
        configDialog.show(getSupportFragmentManager(), configDialog.getTag());
    }

    /**
     * Finishes whatever isSuccess says; it is only passed as the callback of the success dialog.
     */
    private void finfishActivity(boolean isSuccess){
        finish();
    }

    @Override
    public void RequestQueryCommissionMaxRuleOk(QueryCommissionMaxRuleResponse response) {
        CmcConfigDialog configDialog;
        if (response.getCode().equals("200")){
            et_bb.setFocusableInTouchMode(true);
            et_en.setFocusableInTouchMode(true);
            // Shows the allowed range as a hint; a max rate of "30" gives the hint "0-30".
            et_bb.setHint("0-"+response.data.coinCommissionMaxRate);
            et_en.setHint("0-"+response.data.contractCommissionMaxRate);
            // The max rates go through Long.parseLong, so they must come as whole-number strings;
            // the filters then cap what can be typed in each field.
            et_bb.setFilters(new InputFilter[]{new MaxValueInputFilter(Long.parseLong(response.data.coinCommissionMaxRate))});
            et_en.setFilters(new InputFilter[]{new MaxValueInputFilter(Long.parseLong(response.data.contractCommissionMaxRate))});

        }else {
            configDialog = CmcConfigDialog.getInstance(false,response.getCode(),response.message);
            configDialog.show(getSupportFragmentManager(), configDialog.getTag());
            et_bb.setFocusableInTouchMode(false);
            et_en.setFocusableInTouchMode(false);
            et_bb.setHint(getString(R.string.string_input_please));
            et_en.setHint(getString(R.string.string_input_please));
            et_bb.setText("");
            et_en.setText("");
        }
        // This code is checked separately after the branch above, so for it the error dialog and
        // reset both happen, and the ID field is also cleared. Clearing it runs the text watcher,
        // which resets the rate fields once more.
        if (response.getCode().equals("1909163")){
            et_user_id.setText("");
            et_bb.setFocusableInTouchMode(false);
            et_en.setFocusableInTouchMode(false);
            et_bb.setHint(getString(R.string.string_input_please));
            et_en.setHint(getString(R.string.string_input_please));
            et_bb.setText("");
            et_en.setText("");
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_id_configuration;
    }

    @Override
    protected NewIdConfigurationPresenter.NewIdConfigurationUI getUI() {
        return this;
    }
}
