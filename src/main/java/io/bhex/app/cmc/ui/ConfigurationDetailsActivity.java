/*
 * Lets the user set coin and contract commission rates for either a team or a single user,
 * starting from a level record passed in the intent. initView reads the mode and the record and
 * binds the view holder. addEvent shows each rate's allowed range as a hint and clamps entries
 * when a field loses focus. On submit, blank fields are filled with the current rates, both fields
 * are clamped, and a team or per-user rule request is sent. RequestTeamCommissionRuleOk then shows
 * a result dialog, may post a refresh event, and starts a short timer that resets the submit flag.
 */
package io.bhex.app.cmc.ui;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.event.BrokerCenterRefreshIdList;
import io.bhex.app.cmc.presenter.ConfigurationDetailsPresenter;
import io.bhex.app.cmc.ui.dialog.CmcConfigDialog;
import io.bhex.app.cmc.ui.viewholder.ConfigurationDetailsViewHolder;
import io.bhex.app.cmc.utils.MaxValueInputFilter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.cmc.bean.ConfigurationResponse;
import io.bhex.sdk.cmc.bean.LevelConfigurationResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ConfigurationDetailsActivity extends BaseActivity<ConfigurationDetailsPresenter, ConfigurationDetailsPresenter.ConfigurationDetailsUI>
        implements ConfigurationDetailsPresenter.ConfigurationDetailsUI {
    public TextView tv_title;
    public FrameLayout btn_back;
    private ImageView iv_right;

    private ConfigurationDetailsViewHolder viewHolder = new ConfigurationDetailsViewHolder();
    /**
     * Level record from the intent; addEvent and the submit path read its min, max and current
     * rates with no null check, so the extra must be present.
     */
    private LevelConfigurationResponse.LevelConfigurationData data;


    /*
     *  0 返佣团队
     *  1 返佣改单个人
     * */
    private int type = -1;
    /**
     * Set to false when a request is sent and back to true by the timer half a second after a
     * result arrives.
     */
    private boolean canSub = true;
    /**
     * Created per result only while null, and cancelled in onDestroy so a pending reset does not
     * run after the screen closes.
     */
    private Timer timer;


    @Override
    protected void initView() {
        super.initView();

        if (getIntent() != null) {
            // The value stays -1 if the extra is missing; any value other than 0 takes the
            // per-user path on submit.
            type = getIntent().getIntExtra("ConfigurationDetailsType", -1);
            data = (LevelConfigurationResponse.LevelConfigurationData) getIntent().getSerializableExtra("ConfigurationDetailsValue");

        }
        // The view holder must be initialised before the lines below, which use its views.
        viewHolder.initView(this, type, data);
        iv_right=viewFinder.find(R.id.iv_right);
      iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(this::onClickView);
        viewHolder.tv_title.setText(getString(R.string.string_configuration_details));
        viewHolder.btn_back.setOnClickListener(this::onClickView);
        viewHolder.ll_sub.setOnClickListener(this::onClickView);
        viewHolder.tv_tips.setOnClickListener(this::onClickView);

    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // The hint shows the range as min-max, for example 10-50.
        viewHolder.et_bb.setHint(data.coinCommissionMinRate + "-" + data.coinCommissionMaxRate);
        // The max rate string must be a whole number here, since it goes through Long.valueOf.
        viewHolder.et_bb.setFilters(new InputFilter[]{
                new MaxValueInputFilter(Long.valueOf(data.coinCommissionMaxRate))
        });
        viewHolder.et_cn.setHint(data.contractCommissionMinRate + "-" + data.contractCommissionMaxRate);
        viewHolder.et_cn.setFilters(new InputFilter[]{
                new MaxValueInputFilter(Long.valueOf(data.contractCommissionMaxRate))
        });
        // Clamping runs only when the field loses focus (b is false), not on each keystroke.
        viewHolder.et_bb.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                validateInput((EditText) view, Long.parseLong(data.coinCommissionMinRate), Long.parseLong(data.coinCommissionMaxRate));
            }

        });
        viewHolder.et_cn.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                validateInput((EditText) view, Long.parseLong(data.contractCommissionMinRate), Long.parseLong(data.contractCommissionMaxRate));
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void onClickView(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_tips:
        IntentUtils.goCommissionConfigurationInstructionsActivity(this);
                break;
            case R.id.ll_sub:
        String et_input_bb = viewHolder.et_bb.getText().toString().trim();
        String et_input_cn = viewHolder.et_cn.getText().toString().trim();
                // If both fields are blank, nothing is sent and a toast asks for input; if only
                // one is blank, it is filled with its current rate so the request always carries
                // two values.
                if (et_input_bb.isEmpty() && et_input_cn.isEmpty()) {
                    ToastUtils.showShort(this, getString(R.string.string_input_config_please));
                    return;
                }
                if (et_input_bb.isEmpty()) {
                    viewHolder.et_bb.setText(data.coinCommissionRate);
                }
                if (et_input_cn.isEmpty()) {
                    viewHolder.et_cn.setText(data.contractCommissionRate);
                }

                // Both fields are clamped again because the last edited field may still have
                // focus, so its focus listener has not checked it yet.
                validateInput(viewHolder.et_bb, Long.parseLong(data.coinCommissionMinRate), Long.parseLong(data.coinCommissionMaxRate));
                validateInput(viewHolder.et_cn, Long.parseLong(data.contractCommissionMinRate), Long.parseLong(data.contractCommissionMaxRate));
                // The text is read again after filling and clamping so the request uses the
                // corrected values; for example, 80 typed against a max of 50 is sent as 50.
                et_input_bb = viewHolder.et_bb.getText().toString().trim();
                et_input_cn = viewHolder.et_cn.getText().toString().trim();
                canSub = false;
                // Type 0 submits by the record's team type; every other type submits by its user
                // id.
                if (type == 0) {
                    getPresenter().RequestTeamCommissionRule(data.teamType, et_input_bb, et_input_cn);
                } else {
                    getPresenter().RequestIdCommissionRule(data.userId, et_input_bb, et_input_cn);

                }

                break;

            case R.id.iv_right:
                IntentUtils.goCommissionConfigurationInstructionsActivity(this);
                break;
        }
    }

    @Override
    protected ConfigurationDetailsPresenter createPresenter() {
        return new ConfigurationDetailsPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_configuration_details;
    }

    @Override
    protected ConfigurationDetailsPresenter.ConfigurationDetailsUI getUI() {
        return this;
    }

    @Override
    public void RequestTeamCommissionRuleOk(ConfigurationResponse configurationResponse) {
        CmcConfigDialog newInstance;
        // Only the code string 200 counts as success, and then the dialog gets a callback that
        // closes this screen; otherwise it shows the returned code and message.
        if (configurationResponse.getCode().equals("200")) {
            newInstance = CmcConfigDialog.getInstance(true, "200", "0", this::finfishActivity);
        } else {
            newInstance = CmcConfigDialog.getInstance(false, configurationResponse.getCode(), configurationResponse.message);
        }
        newInstance.show(getSupportFragmentManager(), newInstance.getTag());
        // In the per-user mode an event asks listeners to reload their id list; it is posted
        // whatever the result code.
        if (type != 0) {
            BrokerCenterRefreshIdList brokerCenterRefreshIdList = new BrokerCenterRefreshIdList();
            brokerCenterRefreshIdList.needRefresh = true;
            EventBus.getDefault().post(brokerCenterRefreshIdList);
        }
        // Schedules one reset after 500 ms; the task cancels and clears its own timer so the next
        // result can start a new one.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    canSub = true;
                    timer.cancel();
                    timer = null;
                }
            }, 500);
        }

    }

    /**
     * The boolean passed by the dialog is not read; the screen closes in every case.
     */
    private void finfishActivity(boolean isSucceed) {
        finish();
    }

    @Override
    public void RequestCommissionRuleQueryOk(LevelConfigurationResponse levelConfigurationResponse) {
        // Refreshes the fields for the current mode from the first entry of the returned data.
        viewHolder.upDataUi(type, levelConfigurationResponse.data.get(0));
    }

    /**
     * Clamps a whole-number field into [min, max]. With min 10 and max 50: 5 becomes 10, 70
     * becomes 50, 30 stays, an empty field stays empty, and non-numeric text such as 1.5 is
     * replaced by the min, 10.
     */
    private void validateInput(final EditText editText, final long min, final long max) {
        try {
            String input = editText.getText().toString();
            if (!input.isEmpty()) {
                long enteredValue = Long.parseLong(input);
                if (enteredValue < min) {
                    editText.setText(String.valueOf(min));
                } else if (enteredValue > max) {
                    editText.setText(String.valueOf(max));
                }
            }
        } catch (NumberFormatException e) {
            editText.setText(String.valueOf(min));
        }
    }
}
