/*
 * Lists the networks a token can use and acts on the user's pick according to a mode string taken
 * from the launching intent. The token and mode arrive as extras. Each onResume asks the presenter
 * for the chains, and getChainsOk shows them. In every mode except deposit it also requests fees
 * for the withdrawable chains, and requestFeeOk merges them into the same objects and redraws. The
 * screen registers itself with ActivityManager, so the click handler can finish earlier screens
 * from that shared list.
 */
package io.bhex.app.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.bhex.app.R;
import io.bhex.app.account.adapter.ChooseChainAdapter;
import io.bhex.app.account.presenter.ChooseChainPresenter;
import io.bhex.app.account.ui.dialog.WithDrawConfirmDialog;
import io.bhex.app.app.ActivityManager;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.market.ui.NewTokenListActivity;
import io.bhex.app.market.ui.TokenSearchActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.AppTopBar;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.quote.bean.ChainType;
import io.bhex.sdk.trade.bean.WithdrawFeeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseChainActivity extends BaseActivity<ChooseChainPresenter, ChooseChainPresenter.ChooseChainUI> implements ChooseChainPresenter.ChooseChainUI, View.OnClickListener {

    /**
     * Empty starting list handed to the adapter; later results are shown through setNewData rather
     * than by filling this list.
     */
    List<ChainType> items = new ArrayList<>();
    private AppTopBar appTopBar;
    private ChooseChainAdapter adapter;
    /**
     * Mode values compared against the "isDeposit" extra to decide what a tap does and whether
     * fees are loaded.
     */
    public static final String deposit = "deposit";
    public static final String withdraw = "withdraw";
    public static final String tokenAddress = "tokenAddress";
    public static final String addAddress = "addAddress";
    /**
     * Filled from the "choose_chain_token" extra; if it ends up null or empty, onResume closes the
     * screen.
     */
    private String token = "";

    private String isDeposit;
    private RecyclerView recyclerView;
    /**
     * After getChainsOk this is the same list object given to the adapter, so requestFeeOk updates
     * the displayed ChainType objects in place.
     */
    private List<ChainType> withDrawFee = new ArrayList<>();

    @Override
    protected ChooseChainPresenter createPresenter() {
        return new ChooseChainPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Adding this screen to the shared list lets other screens find and finish it; onDestroy
        // removes it again.
        ActivityManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        appTopBar = viewFinder.find(R.id.topBar);
        appTopBar.setTitle(getString(R.string.string_select_network));
        if (intent != null) {
            token = intent.getStringExtra("choose_chain_token");
            isDeposit = intent.getStringExtra("isDeposit");
        }
        recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also receives the token and mode, which it can use to render each row.
        adapter = new ChooseChainAdapter(items, token, isDeposit);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChainType chainType = (ChainType) adapter.getData().get(position);
                // A chain that is suspended for the current mode only shows a toast with the chain
                // name, and the tap stops there: no screens are closed and nothing is opened.
                if (isDeposit.equals(deposit) && !chainType.isAllowDeposit()) {
                    ToastUtils.showShort(ChooseChainActivity.this, chainType.getChainType() + " " +
                            ChooseChainActivity.this.getString(R.string.string_suspeng_deposit));
                    return;
                }
                if (isDeposit.equals(withdraw) && !chainType.isAllowWithdraw()) {
                    ToastUtils.showShort(ChooseChainActivity.this, chainType.getChainType() + " " +
                            ChooseChainActivity.this.getString(R.string.string_suspeng_withdraw));
                    return;
                }
                // close the token list / search / deposit screens that led here
                Iterator<Activity> iterator = ActivityManager.getInstance().getActivityList().iterator();
                while (iterator.hasNext()) {
                    Activity activity = iterator.next();
                    if (activity instanceof NewTokenListActivity
                            || activity instanceof TokenSearchActivity
                            || activity instanceof RechargeCoinNewActivity) {
                        // Removing through the iterator is the form the Iterator contract allows
                        // while traversing, so the loop stays valid as entries drop out.
                        iterator.remove();
                        activity.finish();
                    }
                }
                // Deposit and addAddress finish this screen after launching the next one. Withdraw
                // opens a dialog and tokenAddress opens the address list, and in both cases this
                // screen stays on the back stack.
                if (isDeposit.equals(deposit)) {
                    IntentUtils.goMyAssetTokenDeposit(token, chainType.getChainType(), ChooseChainActivity.this);
                    ChooseChainActivity.this.finish();
                } else if (isDeposit.equals(withdraw)) {
                    showWithDrawConfirm(chainType);

                } else if (isDeposit.equals(tokenAddress)) {
                    IntentUtils.goNewCoinAddressList(ChooseChainActivity.this, token, chainType.getChainType());
                } else if (isDeposit.equals(addAddress)) {
                    IntentUtils.goNewAddAddress(ChooseChainActivity.this, token, chainType.getChainType());
                    ChooseChainActivity.this.finish();
                }


            }
        });
    }

    /**
     * The dialog gets the chosen chain and token. The withdraw form opens only when its listener
     * is called with true.
     */
    private void showWithDrawConfirm(ChainType chainType) {
        WithDrawConfirmDialog.getInstance(new WithDrawConfirmDialog.WithDrawConfirmDialogListener() {
            @Override
            public void select(boolean isCancel) {
                if (isCancel) {
                    IntentUtils.goWithDrawCoin(ChooseChainActivity.this, chainType.getChainType(), token);
                }
            }
        }, chainType, token).show(getSupportFragmentManager(), WithDrawConfirmDialog.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every return to the foreground, the chain list and its fees are
        // fetched again each time.
        if (TextUtils.isEmpty(token)) {
            finish();
        } else {
            getPresenter().getChains(token);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void getChainsOk(List<ChainType> data) {
        adapter.setNewData(data);
        // Fees are requested for withdraw, tokenAddress and addAddress. In deposit mode the plain
        // list is all that is shown.
        if (isDeposit.equals(withdraw) || isDeposit.equals(tokenAddress) || isDeposit.equals(addAddress)) {
            withDrawFee = data;
            StringBuilder chains = new StringBuilder();
            // Joins the names of chains that allow withdrawal with commas, adding a comma only
            // when i is not the last index. For example, two allowed chains A and B give "A,B".
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isAllowWithdraw()) {
                    chains.append(data.get(i).getChainType());
                    if (i < data.size() - 1) {
                        chains.append(",");
                    }
                }
            }
            String chain = chains.toString();
            getPresenter().requestFee(token, chain);
        }
    }

    @Override
    public void requestFeeOk(WithdrawFeeResponse withdrawFeeResponse) {
        // A missing response or fee list leaves the displayed chains as they are, without fees.
        if (withdrawFeeResponse == null || withdrawFeeResponse.getFeeList() == null) {
            return;
        }
        // Maps each chain type to its total fee; if a chain type appears twice, the later entry
        // wins.
        Map<String, String> feeMap = new HashMap<>();
        for (int i = 0; i < withdrawFeeResponse.getFeeList().size(); i++) {
            feeMap.put(withdrawFeeResponse.getFeeList().get(i).getChainType(), withdrawFeeResponse.getFeeList().get(i).getTotalFee());
        }
        for (ChainType withdrawFee : withDrawFee) {
            for (String s : feeMap.keySet()) {
                // Matching ignores case, so a fee keyed "erc20" is applied to the chain "ERC20". A
                // chain with no matching key keeps whatever commission it already had.
                if (s.equalsIgnoreCase(withdrawFee.getChainType())) {
                    withdrawFee.setCommissionFee(feeMap.get(s));
                    break;
                }
            }
        }
        // Setting the list again makes the adapter redraw with the fees it now holds.
        adapter.setNewData(withDrawFee);
    }


    /**
     * A failed load leaves the current list unchanged.
     */
    @Override
    public void getChainsFail() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_choose_chain;
    }

    @Override
    protected ChooseChainPresenter.ChooseChainUI getUI() {
        return this;
    }


}
