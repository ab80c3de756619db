/*
 * The count field drives the screen. The minus and plus buttons rewrite it, never below 1; every
 * text change recomputes the cost; and the buy button sends the current count to the presenter
 * when it is above 0. The miner price comes from a level request started in addEvent. Until that
 * price arrives the cost stays blank, and when it arrives the cost is filled for whatever count is
 * already entered. BrokerUplevelOK receives the purchase result and picks which dialog to open.
 */
package io.bhex.app.cmc.ui;

import android.text.Editable;
import android.text.TextUtils;

import java.math.BigDecimal;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.presenter.BuyMinerPresenter;
import io.bhex.app.cmc.ui.dialog.BuyResultDialog;
import io.bhex.app.cmc.ui.dialog.BuyResultFailDialog;
import io.bhex.app.cmc.ui.viewholder.BuyMinerViewHolder;
import io.bhex.app.kchart.callback.SimpleTextWatcher;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.BrokerUplevelResponse;
import io.bhex.sdk.cmc.bean.FindLevelResponse;

/**
 * Buying miners: the number of miners (at least one), their cost in USDT at the price of one
 * miner from the level info, and the purchase, whose result opens BuyResultDialog or
 * BuyResultFailDialog with the service's message.
 */
public class BuyMinerActivity extends BaseActivity<BuyMinerPresenter, BuyMinerPresenter.BuyMinerUI> implements BuyMinerPresenter.BuyMinerUI {

    BuyMinerViewHolder buyMinerVH = new BuyMinerViewHolder();
    /** The price of one miner in USDT; null until the level info has come. */
    private String minerPrice;

    @Override
    protected int getContentView() {
        return R.layout.activity_buy_miner;
    }

    @Override
    protected BuyMinerPresenter createPresenter() {
        return new BuyMinerPresenter();
    }

    @Override
    protected BuyMinerPresenter.BuyMinerUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        buyMinerVH.initView(this);
        buyMinerVH.tv_title.setText(getString(R.string.string_new_cmc_buy_licence_mining_machine));
        buyMinerVH.tv_order_create_time.setText(DateUtils.getSimpleTimeFormat(System.currentTimeMillis()));
        // The count starts at one miner.
        buyMinerVH.inp_miner_counter.setText("1");
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        buyMinerVH.btn_back.setOnClickListener(v -> finish());
        // getCount gives 0 for an empty or unparsable field, so minus calls setCount(-1) and plus
        // calls setCount(1), and both leave 1 through the floor in setCount.
        buyMinerVH.btn_sub_miner.setOnClickListener(v -> setCount(getCount() - 1));
        buyMinerVH.btn_add_miner.setOnClickListener(v -> setCount(getCount() + 1));
        buyMinerVH.inp_miner_counter.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, typed or set by a button, recomputes the cost; this does nothing
                // until the price is known.
                showCost();
            }
        });
        buyMinerVH.btn_buy.setOnClickListener(v -> {
            // Typing can still clear the field or enter 0, because only the buttons apply the
            // floor of 1; this check stops a purchase of none.
            if (getCount() > 0) {
                getPresenter().RequestBuy_miner(String.valueOf(getCount()));
            }
        });
        CmcApi.RequestFindLevel(new SimpleResponseListener<FindLevelResponse>() {
            @Override
            public void onSuccess(FindLevelResponse response) {
                super.onSuccess(response);
                // A failed level request leaves minerPrice null, so no cost is ever shown.
                if (CodeUtils.isSuccess(response) && response.data != null) {
                    minerPrice = response.data.minerPrice;
                    showCost();
                }
            }
        });
    }

    /** The number of miners entered, 0 when none is. */
    private int getCount() {
        String text = buyMinerVH.inp_miner_counter.getText().toString().trim();
        try {
            // A value beyond int range, or anything that is not a whole number, counts as 0.
            return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setCount(int count) {
        // Clamps to at least 1: for example, minus at 1 gives setCount(0), which writes 1 again.
        String text = String.valueOf(Math.max(1, count));
        buyMinerVH.inp_miner_counter.setText(text);
        // Moves the cursor to the end of the new digits.
        buyMinerVH.inp_miner_counter.setSelection(text.length());
    }

    /** The cost of the miners entered: their number times the price of one. */
    private void showCost() {
        // With no price yet, the cost text is left as it was.
        if (TextUtils.isEmpty(minerPrice)) {
            return;
        }
        // BigDecimal keeps the product exact: price "12.50" times count 3 gives 37.50, which then
        // passes through NumberUtils.stripTrailingZeros before " USDT" is appended.
        String cost = NumberUtils.stripTrailingZeros(new BigDecimal(minerPrice).multiply(new BigDecimal(getCount())).toPlainString());
        buyMinerVH.tv_order_cost.setText(cost + " USDT");
    }

    @Override
    public void BrokerUplevelOK(BrokerUplevelResponse response) {
        if (response == null) {
            return;
        }
        // Success with data opens the result dialog. Any other reply, including success without
        // data, opens the failure dialog with the reply's code and message.
        if (CodeUtils.isSuccess(response, false) && response.data != null) {
            BuyResultDialog.getInstance(response).show(getSupportFragmentManager(), BuyResultDialog.class.getName());
        } else {
            BuyResultFailDialog.getInstance(response.getCode(), response.getMsg()).show(getSupportFragmentManager(), BuyResultFailDialog.class.getName());
        }
    }
}
