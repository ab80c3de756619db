/*
 * Fills the staking tab of the assets page by answering the same base hooks with StakingAssetsBean
 * rows and the staking valuation. Its rows are drawn by an anonymous TokenAmountAdapter that reads
 * total, free and locked from each bean. The header's transfer button is relabelled to open the
 * staking orders. Tapping a row fetches the finance products of that token and opens the first
 * one's detail screen. The presenter's getAsset answer comes back through showAssetList into the
 * base's showTokens.
 */
package io.bhex.app.balance.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.balance.presenter.StakingBalancePresenter;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.finance.bean.StakingAssetsBean;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.finance.FinanceApi;
import io.bhex.sdk.finance.bean.FinanceListResponse;

/**
 * Staking tab of the assets page: the valuation of what is held in staking products, and each
 * token's amounts (staking products are bought from the staking screens, not transferred).
 */
public class StakingBalanceFragment extends AccountBalanceFragment<StakingAssetsBean, StakingBalancePresenter, StakingBalancePresenter.StakingBalanceUI>
        implements StakingBalancePresenter.StakingBalanceUI {

    /**
     * As on the spot tab, the pager and position are set on the base's fields and not put in the
     * arguments bundle.
     */
    public static StakingBalanceFragment getInstance(ViewPager viewPager, int position) {
        StakingBalanceFragment fragment = new StakingBalanceFragment();
        fragment.viewPager = viewPager;
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    protected StakingBalancePresenter createPresenter() {
        return new StakingBalancePresenter();
    }

    @Override
    protected StakingBalancePresenter.StakingBalanceUI getUI() {
        return this;
    }

    @Override
    protected void addEvent() {
        // super.addEvent runs first so the base has made headerView and adapter before they are
        // used here.
        super.addEvent();
        // Staking holds no transfer: the header's third button opens the staking orders.
        TextView orders = headerView.findViewById(R.id.btn_transfer);
        // Only the label and click change. The view keeps its transfer id, so a layout change to
        // btn_transfer also changes this button.
        orders.setText(R.string.string_staking_order);
        orders.setOnClickListener(v -> IntentUtils.goAllStakingOrders(getActivity()));
        // A token's row leads to its staking product, as the finance detail screen takes it.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> FinanceApi.getFinanceList(
                ((StakingAssetsBean) quickAdapter.getData().get(position)).getTokenId(), new SimpleResponseListener<FinanceListResponse>() {
                    @Override
                    public void onSuccess(FinanceListResponse response) {
                        // The listener's base handling runs before the answer is checked.
                        super.onSuccess(response);
                        // Only the first product of the answer is opened. A failed code, a null
                        // array or an empty array leaves the screen as it is.
                        if (CodeUtils.isSuccess(response, true) && response.array != null && !response.array.isEmpty()) {
                            IntentUtils.goFinanceDetail(getActivity(), response.array.get(0));
                        }
                    }
                }));
    }

    @Override
    public void showAssetList(List<StakingAssetsBean> list) {
        showTokens(list);
    }

    @Override
    public void setCategoryAssetInfo(AllAssetResponse response) {
        // The base handles the response first, then the eye state is copied onto the rows'
        // adapter. The cast holds because createAdapter always returns a TokenAmountAdapter.
        super.setCategoryAssetInfo(response);
        ((TokenAmountAdapter<?>) adapter).isOpenEye = isOpenEye;
    }

    @Override
    protected int valuationLabel() {
        return R.string.string_staking_account_valuation;
    }

    @Override
    protected String valuationOf(AllAssetResponse response) {
        // stakingAsset is the figure shown under the staking valuation label.
        return response.stakingAsset;
    }

    @Override
    protected BaseQuickAdapter<StakingAssetsBean, ?> createAdapter(List<StakingAssetsBean> data) {
        // Each getter maps one column of the row onto the bean. free is shown as available and
        // locked as frozen, and total is converted to the legal-money value. Null or empty strings
        // are turned into "0" by the adapter.
        return new TokenAmountAdapter<StakingAssetsBean>(data) {
            String tokenId(StakingAssetsBean item) {
                return item.getTokenId();
            }

            String tokenName(StakingAssetsBean item) {
                return item.getTokenName();
            }

            String total(StakingAssetsBean item) {
                return item.getTotal();
            }

            String free(StakingAssetsBean item) {
                return item.getFree();
            }

            String locked(StakingAssetsBean item) {
                return item.getLocked();
            }
        };
    }

    @Override
    protected String tokenIdOf(StakingAssetsBean item) {
        return item.getTokenId();
    }

    @Override
    protected String tokenNameOf(StakingAssetsBean item) {
        return item.getTokenName();
    }

    @Override
    protected String usdtValueOf(StakingAssetsBean item) {
        // The base reads each row's value through this method, separately from the adapter's own
        // value column.
        return item.getUsdtValue();
    }

    @Override
    protected void loadTokens() {
        // The same presenter call serves both the first load and later reloads from the base.
        getPresenter().getAsset();
    }
}
