/*
 * Fills the spot tab of the assets page by answering the hooks of AccountBalanceFragment with spot
 * balances: which presenter and adapter to use, which valuation to show, and how to read a row's
 * token id, name and value. loadTokens asks the presenter for the balances through getAsset. The
 * presenter hands the list back through showAssetList, which passes it to the base's showTokens.
 * addEvent shows the header's deposit and withdraw buttons and wires them and transfer, after the
 * base's own addEvent.
 */
package io.bhex.app.balance.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.account.adapter.AssetListAdapter;
import io.bhex.app.balance.presenter.SpotBalancePresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.bean.AssetListResponse;

/**
 * Spot (wallet) tab of the assets page: the wallet's valuation, deposit, withdraw and transfer,
 * and each token's available and frozen amounts with their value.
 */
public class SpotBalanceFragment extends AccountBalanceFragment<AssetListResponse.BalanceBean, SpotBalancePresenter, SpotBalancePresenter.SpotBalanceUI>
        implements SpotBalancePresenter.SpotBalanceUI {

    /**
     * The pager and page position go straight onto the fields the base declares, and nothing is
     * put in the arguments bundle.
     */
    public static SpotBalanceFragment getInstance(ViewPager viewPager, int position) {
        SpotBalanceFragment fragment = new SpotBalanceFragment();
        fragment.viewPager = viewPager;
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    protected SpotBalancePresenter createPresenter() {
        return new SpotBalancePresenter();
    }

    @Override
    protected SpotBalancePresenter.SpotBalanceUI getUI() {
        return this;
    }

    @Override
    protected void addEvent() {
        // headerView belongs to the base. BaseFragment runs initViews before addEvent, so the
        // header is there when these lookups run.
        super.addEvent();
        View deposit = headerView.findViewById(R.id.btn_deposit);
        View withdraw = headerView.findViewById(R.id.btn_withdraw);
        // Deposit and withdraw are made visible only on this tab; the staking tab leaves them as
        // the header layout has them.
        deposit.setVisibility(View.VISIBLE);
        withdraw.setVisibility(View.VISIBLE);
        // The token list opens in its "deposit" mode, so picking a token there leads to depositing
        // it.
        deposit.setOnClickListener(v -> IntentUtils.goNewTokenList(getActivity(), "deposit"));
        withdraw.setOnClickListener(v -> IntentUtils.goNewWithdraw(getActivity(), getChildFragmentManager(), ""));
        headerView.findViewById(R.id.btn_transfer).setOnClickListener(v -> IntentUtils.goAssetTransfer(getActivity(), ""));
    }

    @Override
    public void showAssetList(List<AssetListResponse.BalanceBean> list) {
        showTokens(list);
    }

    @Override
    public void setCategoryAssetInfo(AllAssetResponse response) {
        // The base handles the response first, and then the current eye state is passed on to the
        // rows. The cast holds because createAdapter always makes an AssetListAdapter.
        super.setCategoryAssetInfo(response);
        ((AssetListAdapter) adapter).setOpenEye(isOpenEye);
    }

    @Override
    protected int valuationLabel() {
        return R.string.string_spot_account_valuation;
    }

    @Override
    protected String valuationOf(AllAssetResponse response) {
        // coinAsset is the figure shown under the label from valuationLabel.
        return response.coinAsset;
    }

    @Override
    protected BaseQuickAdapter<AssetListResponse.BalanceBean, ?> createAdapter(List<AssetListResponse.BalanceBean> data) {
        // The base passes in the list the adapter starts with.
        return new AssetListAdapter(data);
    }

    @Override
    protected String tokenIdOf(AssetListResponse.BalanceBean item) {
        return item.getTokenId();
    }

    @Override
    protected String tokenNameOf(AssetListResponse.BalanceBean item) {
        return item.getTokenName();
    }

    @Override
    protected String usdtValueOf(AssetListResponse.BalanceBean item) {
        // The base reads each row's value through this method, the same way it reads the token id
        // and name.
        return item.getUsdtValue();
    }

    @Override
    protected void loadTokens() {
        getPresenter().getAsset();
    }
}
