/*
 * Shows commission ranges for levels 2 to 5 in rows declared in the layout. initView finds each
 * row and its coin and contract text views and registers them in three maps keyed by level number.
 * addEvent asks the presenter for the ranges, and RequestQueryCommissionRangeOk looks each
 * returned item up by its level, makes that row visible and fills its texts. Items whose level has
 * no row are skipped.
 */
package io.bhex.app.cmc.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.presenter.CommissionConfigurationInstructionsPresenter;
import io.bhex.sdk.cmc.bean.QueryCommissionRangeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommissionConfigurationInstructionsActivity extends BaseActivity<CommissionConfigurationInstructionsPresenter, CommissionConfigurationInstructionsPresenter.CommissionConfigurationInstructionsUI> implements CommissionConfigurationInstructionsPresenter.CommissionConfigurationInstructionsUI {

    private FrameLayout btn_back;
    private TextView tv_title;
    private LinearLayout ll_level_5;
    private LinearLayout ll_level_4;
    private LinearLayout ll_level_3;
    private LinearLayout ll_level_2;

    private TextView tv_ll_level_5_bb;
    private TextView tv_ll_level_4_bb;
    private TextView tv_ll_level_3_bb;
    private TextView tv_ll_level_2_bb;

    private TextView tv_ll_level_5_contract;
    private TextView tv_ll_level_4_contract;
    private TextView tv_ll_level_3_contract;
    private TextView tv_ll_level_2_contract;

    /**
     * Keyed by the level number in the response, so an item finds its views without a switch; only
     * keys 2 to 5 are filled.
     */
    Map<Integer, LinearLayout> levelLayouts = new HashMap<Integer, LinearLayout>();
    Map<Integer, TextView> coinRangeTextViews = new HashMap<Integer, TextView>();
    Map<Integer, TextView> contractRangeTextViews = new HashMap<Integer, TextView>();

    @Override
    protected void initView() {
        super.initView();
        btn_back = findViewById(R.id.btn_back);
        tv_title = findViewById(R.id.tv_title);
        ll_level_5 = findViewById(R.id.ll_level_5);
        ll_level_4 = findViewById(R.id.ll_level_4);
        ll_level_3 = findViewById(R.id.ll_level_3);
        ll_level_2 = findViewById(R.id.ll_level_2);

        tv_ll_level_5_bb = findViewById(R.id.tv_ll_level_5_bb);
        tv_ll_level_4_bb = findViewById(R.id.tv_ll_level_4_bb);
        tv_ll_level_3_bb = findViewById(R.id.tv_ll_level_3_bb);
        tv_ll_level_2_bb = findViewById(R.id.tv_ll_level_2_bb);

        tv_ll_level_5_contract = findViewById(R.id.tv_ll_level_5_contract);
        tv_ll_level_4_contract = findViewById(R.id.tv_ll_level_4_contract);
        tv_ll_level_3_contract = findViewById(R.id.tv_ll_level_3_contract);
        tv_ll_level_2_contract = findViewById(R.id.tv_ll_level_2_contract);
        tv_title.setText(getString(R.string.string_commission_configuration_instructions));
        btn_back.setOnClickListener(this::onClickView);

        // Keys must match the level values in the response: an item with level 4 resolves to
        // ll_level_4.
        levelLayouts.put(5, ll_level_5);
        levelLayouts.put(4, ll_level_4);
        levelLayouts.put(3, ll_level_3);
        levelLayouts.put(2, ll_level_2);

        coinRangeTextViews.put(5, tv_ll_level_5_bb);
        coinRangeTextViews.put(4, tv_ll_level_4_bb);
        coinRangeTextViews.put(3, tv_ll_level_3_bb);
        coinRangeTextViews.put(2, tv_ll_level_2_bb);

        contractRangeTextViews.put(5, tv_ll_level_5_contract);
        contractRangeTextViews.put(4, tv_ll_level_4_contract);
        contractRangeTextViews.put(3, tv_ll_level_3_contract);
        contractRangeTextViews.put(2, tv_ll_level_2_contract);
    }

    // 点击事件
    private void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // The result arrives in RequestQueryCommissionRangeOk, which only reads the maps, so they
        // must be filled before the response comes back.
        getPresenter().RequestQueryCommissionRange();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_commission_configuration_instructions;
    }

    @Override
    protected CommissionConfigurationInstructionsPresenter createPresenter() {
        return new CommissionConfigurationInstructionsPresenter();
    }

    @Override
    protected CommissionConfigurationInstructionsPresenter.CommissionConfigurationInstructionsUI getUI() {
        return this;
    }

    @Override
    public void RequestQueryCommissionRangeOk(List<QueryCommissionRangeBean.QueryCommissionRangeData> queryCommissionRangeData) {
        // Only rows named in the response are touched; rows for missing levels keep the visibility
        // set by the layout.
        for (QueryCommissionRangeBean.QueryCommissionRangeData item : queryCommissionRangeData) {
            // For a level outside 2 to 5, such as 1, all three lookups return null and the checks
            // below skip the item.
            LinearLayout layout = levelLayouts.get(item.level);
            TextView tv_coinRange = coinRangeTextViews.get(item.level);
            TextView tv_contractRange = contractRangeTextViews.get(item.level);

            if (layout != null) layout.setVisibility(View.VISIBLE);
            // A null range keeps the text already in the view instead of blanking it.
            if (tv_coinRange != null && item.coinRange != null) tv_coinRange.setText(item.coinRange);
            if (tv_contractRange != null && item.contractRange != null) tv_contractRange.setText(item.contractRange);
        }
    }

}
