/*
 * Converts an entered amount of power into CMC. Each time the screen is shown it asks the
 * presenter for the balance detail and the first page of the hashrate log, and the balance reply
 * sets the available amount, the rate and the input cap. A text field and a 0 to 100 slider mirror
 * each other, and the isTouch flag decides which one leads. Submitting closes the presenter's
 * canUse gate, and the result callback reopens it 500 ms later on a Timer.
 */
package io.bhex.app.cmc.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.adapter.CmcDestoryAdapter;
import io.bhex.app.cmc.presenter.CmcDestoryPresenter;
import io.bhex.app.cmc.ui.dialog.CmcDestoryDialog;
import io.bhex.app.cmc.ui.dialog.CmcDestoryNewDialog;
import io.bhex.app.cmc.ui.viewholder.CmcDetoryViewHolder;
import io.bhex.app.cmc.utils.MaxValueInputFilter;
import io.bhex.app.kchart.callback.SimpleTextWatcher;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.ToolUtil;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.utils.NumberUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.cmc.bean.FindBalanceDetailListResponse;
import io.bhex.sdk.cmc.bean.HashrateLogResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CmcDestoryFragment extends BaseFragment<CmcDestoryPresenter, CmcDestoryPresenter.CmcDestoryUI> implements CmcDestoryPresenter.CmcDestoryUI, OnRefreshListener, OnLoadMoreListener {
    CmcDetoryViewHolder detoryVH = new CmcDetoryViewHolder();
    /**
     * Backing list for cmcDestoryAdapter, which is built on this same instance and handed it again
     * through setNewData, so the list is cleared and appended in place rather than replaced.
     */
    List<HashrateLogResponse.HashrateLog> hashrateList = new ArrayList<>();
    CmcDestoryAdapter cmcDestoryAdapter;
    /**
     * Power-to-CMC rate as a decimal string; until a balance reply arrives it stays at 1, so the
     * preview simply echoes the power amount.
     */
    String cmcRate = "1";
    long inpMaxValue = 0;
    /**
     * Available amount parsed from the balance reply; both slider conversions scale against it,
     * and while it is 0 the text watcher keeps the slider at 0.
     */
    double cmcAvailable = 0;
    String inputPowerValue = "0";
    /**
     * One-shot timer that reopens the submit gate; it is set from a destroy result until the task
     * fires and clears it.
     */
    private Timer timer;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_cmc_destory, null, false);
    }

    @Override
    protected CmcDestoryPresenter createPresenter() {
        return new CmcDestoryPresenter();
    }

    /**
     * Runs on every appearance, not just the first, then picks light or dark status-bar icons to
     * match night mode.
     */
    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            getPresenter().RequestFind_balance_detail();
            getPresenter().RequestHashrate_log_list(false);
            if (CommonUtil.isBlackMode()) {
                ImmersionBar.with(this)
                        .transparentStatusBar()
                        .statusBarDarkFont(false)
                        .navigationBarDarkIcon(true)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .transparentStatusBar()
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(false)
                        .init();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binds the holder's view fields from rootView; every later use of detoryVH depends on
        // this having run first.
        detoryVH.initView(getContext(), rootView);
        detoryVH.btn_back.setOnClickListener(view -> getActivity().finish());
        detoryVH.btn_submit.setOnClickListener(this::detoryPowerAction);
        cmcDestoryAdapter = new CmcDestoryAdapter(hashrateList);
        detoryVH.rcv_destory_record.setAdapter(cmcDestoryAdapter);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        detoryVH.smartRefresh.setOnRefreshListener(this);
        detoryVH.smartRefresh.setOnLoadMoreListener(this);
        detoryVH.smartRefresh.setEnableNestedScroll(true);
        cmcDestoryAdapter.setEnableLoadMore(true);
        detoryVH.inp_power.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Reads the field again instead of using s; empty text counts as 0, so clearing
                // the field shows a zero preview and puts the slider at 0.
                String powerValue = detoryVH.inp_power.getText().toString();
                if (TextUtils.isEmpty(powerValue)) {
                    powerValue = "0";
                }
                if (!TextUtils.isEmpty(powerValue)) {
                    // Preview of CMC received is power times cmcRate with trailing zeros stripped,
                    // e.g. 10 at a rate of 0.5 shows 5.
                    String mCMCValue = String.valueOf(io.bhex.app.utils.NumberUtils.stripTrailingZeros(NumberUtils.mul2(powerValue, cmcRate)));
                    detoryVH.tv_detory_cmc.setText(mCMCValue);
                    // During a drag the slider listener is writing this text, so pushing a
                    // progress back would fight the user's finger.
                    if (isTouch) {
                        return;
                    }
                    //(粉末/Token数量)=进度
                    Double pass_progress = cmcAvailable > 0 ? NumberUtils.div(powerValue, String.valueOf(cmcAvailable), 2) : 0;
                    //设置进度
                    Double progress = NumberUtils.mul(pass_progress, 100);
                    // NumberUtils.div is called with scale 2 and the result is times 100, and the
                    // integer part is cut from the text at the decimal point: 50 of 200 gives
                    // 0.25, then 25.0, then 25.
                    detoryVH.skb_power.setProgress(Integer.valueOf(String.valueOf(progress).split("\\.")[0]));
                }
            }
        });
        detoryVH.skb_power.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by the text watcher arrives with isTouch false and is dropped here,
                // which breaks the loop between the two listeners.
                if (!isTouch) {
                    return;
                }
                //(粉末/100)* Token数量=粉末数量
                String progressPercentage = NumberUtils.mul2(String.valueOf(progress), "0.01");
                // Turns a percentage back into an amount: at 40 with 200 available, 0.40 times 200
                // gives 80, and the text watcher then updates the CMC preview from it.
                String value = NumberUtils.mul3(String.valueOf(cmcAvailable), progressPercentage);
                detoryVH.inp_power.setText("" + value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouch = false;
            }
        });
    }

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean isTouch = false;

    @Override
    public void findBalanceDetailOK(FindBalanceDetailListResponse.FindBalanceDetailResponse findBalanceDetailResponse) {
        String cmc_hash = String.valueOf(findBalanceDetailResponse.cmcHash);
        String power_rate_cmc = String.valueOf(findBalanceDetailResponse.powerRateCmc);
        detoryVH.tv_token_available.setText(String.valueOf(cmc_hash));
        if (cmc_hash == null || cmc_hash.trim().isEmpty()) {
            return;
        }
        cmcAvailable = Double.parseDouble(String.valueOf(cmc_hash));
        cmcRate = power_rate_cmc;
        detoryVH.tv_power_rate.setText(getContext().getString(R.string.string_new_cmc_exchange_rate_reference, cmcRate));
        updateConfig();
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it clears the input only
     * on a success code, shows the result dialog for every code, and reopens the gate after 500
     * ms.
     */
    @Override
    public void CmcDestroyCalculateOK(BaseResponse response) {
        if (getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            return;
        }
        String msg = response.message;
        if (CodeUtils.isSuccess(response)) {
            // Setting the text to 0 also fires the watcher, so the preview and the slider reset
            // with it.
            detoryVH.inp_power.setText("0");
        }
        //弹出提示窗
        CmcDestoryNewDialog.getInstance(response.getCode(), msg, this::destroyConfrimAction).show(getChildFragmentManager(), CmcDestoryDialog.class.getName());
        // At most one timer exists; a second result inside the 500 ms window finds it set and
        // schedules nothing.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   // Runs on the Timer's own thread, not the main thread; it
                                   // cancels and clears itself so the next result can schedule a
                                   // fresh one.
                                   getPresenter().canUse = true;
                                   timer.cancel();
                                   timer = null;
                               }
                           },
                    500
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending reopen from firing after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs when the result dialog is confirmed and makes the same presenter call as a
     * pull-to-refresh.
     */
    private void destroyConfrimAction() {
        getPresenter().Refresh();
    }

    @Override
    protected CmcDestoryPresenter.CmcDestoryUI getUI() {
        return this;
    }

    /**
     * A page of fewer than 10 rows ends paging: 7 rows are appended and the footer switches to no
     * more data.
     */
    @Override
    public void HashrateLogListOK(List<HashrateLogResponse.HashrateLog> hashrateLogs, boolean isLoadMore) {
        // An empty reply ends paging without touching the list, so an empty first load keeps any
        // rows already shown.
        if (ToolUtil.checkListIsEmpty(hashrateLogs)) {
            getUI().loadMoreNoMore();
            return;
        }
        if (!isLoadMore) {
            hashrateList.clear();
        }
        hashrateList.addAll(hashrateLogs);
        cmcDestoryAdapter.setNewData(hashrateList);
        if (hashrateLogs.size() < 10) {
            getUI().loadMoreNoMore();
        }
    }

    /**
     * Refuses an empty field with a toast, then takes the presenter's canUse gate so that a second
     * tap before the result arrives is dropped.
     */
    private void detoryPowerAction(View view) {
        inputPowerValue = detoryVH.inp_power.getText().toString();
        if (TextUtils.isEmpty(inputPowerValue)) {
            ToastUtils.showLong(getContext().getString(R.string.string_new_cmc_enter_destruction_power));
            return;
        }
        // The gate closes before the request goes out; in this fragment it is reopened only by
        // CmcDestroyCalculateOK.
        if (getPresenter().canUse) {
            getPresenter().canUse = false;
        } else {
            return;
        }
        getPresenter().RequestCmc_destroy_calculate(inputPowerValue);
    }

    void updateConfig() {
        // The cast drops the fraction, so 12.9 available gives a typing cap of 12.
        inpMaxValue = (long) cmcAvailable;
        detoryVH.inp_power.setFilters(new InputFilter[]{new MaxValueInputFilter(inpMaxValue)});
        detoryVH.skb_power.setMax(100);//所有情况预定设置为100  百分比
        // setMin exists only from API 26; on older versions the slider's minimum is already 0.
        if (Build.VERSION.SDK_INT >= 26) {//设置粉末最小为0
            detoryVH.skb_power.setMin(0);
        }
    }

    @Override
    protected void setTopbarNight(TopBar topBar) {
        super.setTopbarNight(topBar);
        topBar.setLeftImg(R.mipmap.a_bg_account);
    }

    /**
     * Closes the header after a fixed 1000 ms, whether or not the data has arrived.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().Refresh();
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getPresenter().RequestHashrate_log_list(true);
    }

    @Override
    public void loadMoreComplete() {
        if (detoryVH.smartRefresh != null) {
            detoryVH.smartRefresh.finishLoadMore();
        }
    }

    @Override
    public void loadMoreNoMore() {
        if (detoryVH.smartRefresh != null) {
            detoryVH.smartRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (detoryVH.smartRefresh != null) {
            detoryVH.smartRefresh.finishLoadMore(false);
        }
    }
}
