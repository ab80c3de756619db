/*
 * Lists the chains a token can move over, one row per ChainType with name, icon, maintenance
 * notice, an amount line and a time line. The mode string fixed at construction picks the branch.
 * "deposit" shows the minimum deposit and deposit time. "withdraw", "tokenAddress" and
 * "addAddress" show the commission fee with its legal-money estimate, plus the withdraw time.
 */
package io.bhex.app.account.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.view.ImageLoader.GlideImageLoader;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.quote.bean.ChainType;

import java.util.List;

public class ChooseChainAdapter extends BaseQuickAdapter<ChainType, BaseViewHolder> {
    /**
     * Token symbol appended after amounts and used as the source unit when converting the fee.
     */
    private final String token;
    /**
     * Mode compared against fixed strings in convert; any other value leaves the amount and time
     * text unset.
     */
    private final String isDeposit;

    public ChooseChainAdapter(List<ChainType> data, String token, String isDeposit) {
        super(R.layout.item_choose_chain_layout, data);
        this.token = token;
        this.isDeposit = isDeposit;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChainType item) {
        helper.setText(R.id.item_tv, item.getChainType());
        ImageView iconImageView = helper.getView(R.id.item_iv);
        GlideImageLoader.load(mContext, item.getIconUrl(), iconImageView);
        // In deposit mode, the maintenance notice shows when deposits are not allowed on this
        // chain.
        if (isDeposit.equals("deposit")) {
            helper.setVisible(R.id.tv_under_maintenance, !item.isAllowDeposit());

            if (!item.isAllowDeposit()) {
                helper.setVisible(R.id.tv_under_maintenance, true);
            } else {
                helper.setVisible(R.id.tv_under_maintenance, false);
            }

            helper.setText(R.id.item_tv_min, mContext.getString(R.string.string_minimum_deposit_amount) +
                    "：" + item.getMinDepositQuantity() + " " + token);
            helper.setText(R.id.item_tv_confirm, mContext.getString(R.string.string_within_approximately_time, item.getDepositTime()));
        } else if (isDeposit.equals("withdraw") || isDeposit.equals("tokenAddress") || isDeposit.equals("addAddress")) {
            // The fee is converted to legal money and formatted to 4 decimals, then shown in
            // parentheses after the fee, for example "(≈ value)".
            String legalMoney = RateDataManager.CurRatePrice(token, item.getCommissionFee());
            String hold = RateDataManager.getShowLegalMoney(legalMoney, 4);

            // In the withdraw-style modes, the notice instead follows whether withdrawals are
            // allowed.
            helper.setVisible(R.id.tv_under_maintenance, !item.isAllowWithdraw());

            if (!item.isAllowWithdraw()) {
                helper.setVisible(R.id.tv_under_maintenance, true);
            } else {
                helper.setVisible(R.id.tv_under_maintenance, false);
            }

            // A fee that is null or the literal string "null" shows the placeholder, with no
            // amount or estimate.
            if (item.getCommissionFee() == null || item.getCommissionFee().equals("null")) {
                helper.setText(R.id.item_tv_min, mContext.getString(R.string.string_fee) + " "
                        + mContext.getString(R.string.string_placeholder));
            } else {
                helper.setText(R.id.item_tv_min, mContext.getString(R.string.string_fee) +
                        " " + item.getCommissionFee() + " " + token + "(≈" + hold + ")");
            }

            helper.setText(R.id.item_tv_confirm, mContext.getString(R.string.string_within_approximately_time, item.getWithdrawTime()));
        }

    }
}
