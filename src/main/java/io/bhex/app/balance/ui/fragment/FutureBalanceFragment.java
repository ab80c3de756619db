/*
 * Binds the generic account-tab base to the futures account. The presenter loads futures balances,
 * showAssetList feeds them into showTokens, and the adapter shows each token's total, free and
 * locked amounts. The header's transfer button opens with the futures account preset, and the
 * valuation comes from futuresCoinAsset.
 */
package io.bhex.app.balance.ui.fragment;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.balance.presenter.FutureBalancePresenter;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.enums.ACCOUNT_TYPE;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.bean.AssetDataResponse;

/**
 * Futures tab of the assets page: the futures account's valuation, the transfer into it, and each
 * token's amounts; a token's row opens its futures asset records.
 */
public class FutureBalanceFragment extends AccountBalanceFragment<AssetDataResponse.ArrayBean, FutureBalancePresenter, FutureBalancePresenter.FutureBalanceUI>
        implements FutureBalancePresenter.FutureBalanceUI {

    /**
     * Stores the page's ViewPager and this tab's index in the base fields before the fragment is
     * attached.
     */
    public static FutureBalanceFragment getInstance(ViewPager viewPager, int position) {
        FutureBalanceFragment fragment = new FutureBalanceFragment();
        fragment.viewPager = viewPager;
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    protected FutureBalancePresenter createPresenter() {
        return new FutureBalancePresenter();
    }

    @Override
    protected FutureBalancePresenter.FutureBalanceUI getUI() {
        return this;
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        headerView.findViewById(R.id.btn_transfer).setOnClickListener(v ->
                IntentUtils.goAssetTransfer(getActivity(), "", ACCOUNT_TYPE.ASSET_FUTURES.getType()));
        // The reported position indexes the adapter's data, which is the filtered list, so the
        // click opens the token the row shows.
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                IntentUtils.goFuturesAssetDetail(getActivity(), ((AssetDataResponse.ArrayBean) quickAdapter.getData().get(position)).getTokenId()));
    }

    @Override
    public void showAssetList(List<AssetDataResponse.ArrayBean> list) {
        showTokens(list);
    }

    @Override
    public void setCategoryAssetInfo(AllAssetResponse response) {
        super.setCategoryAssetInfo(response);
        ((TokenAmountAdapter<?>) adapter).isOpenEye = isOpenEye;
    }

    @Override
    protected int valuationLabel() {
        return R.string.string_futures_account_valuation;
    }

    @Override
    protected String valuationOf(AllAssetResponse response) {
        return response.futuresCoinAsset;
    }

    @Override
    protected BaseQuickAdapter<AssetDataResponse.ArrayBean, ?> createAdapter(List<AssetDataResponse.ArrayBean> data) {
        // The anonymous subclass maps each ArrayBean field to the columns the shared adapter
        // draws.
        return new TokenAmountAdapter<AssetDataResponse.ArrayBean>(data) {
            String tokenId(AssetDataResponse.ArrayBean item) {
                return item.getTokenId();
            }

            String tokenName(AssetDataResponse.ArrayBean item) {
                return item.getTokenName();
            }

            String total(AssetDataResponse.ArrayBean item) {
                return item.getTotal();
            }

            String free(AssetDataResponse.ArrayBean item) {
                return item.getFree();
            }

            String locked(AssetDataResponse.ArrayBean item) {
                return item.getLocked();
            }
        };
    }

    @Override
    protected String tokenIdOf(AssetDataResponse.ArrayBean item) {
        return item.getTokenId();
    }

    @Override
    protected String tokenNameOf(AssetDataResponse.ArrayBean item) {
        return item.getTokenName();
    }

    @Override
    protected String usdtValueOf(AssetDataResponse.ArrayBean item) {
        // The USDT value drives the hide-small check, while the total is the amount the row shows.
        return item.getUsdtValue();
    }

    @Override
    protected void loadTokens() {
        getPresenter().getCMCAsset();
    }
}
