/*
 * Lists balance-change records. Each row shows a signed amount with its token, the resulting
 * balance, the creation time, and a type label and icon. getTypeString and getTypeLabelImg map the
 * numeric type to resource ids. Codes 1–7, 701, 703 and 704 have their own entries; any other code
 * falls back to the mining-output icon and the game-profitability text.
 */
package io.bhex.app.game.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.game.bean.GameRecordPresenterBean;

import java.util.List;

public class GamerRecordAdapter extends BaseQuickAdapter<GameRecordPresenterBean.GameRecordPresenterData.GameRecordPresenter, BaseViewHolder> {

    private OnItemClickListener onItemClickListener;
    public GamerRecordAdapter(List<GameRecordPresenterBean.GameRecordPresenterData.GameRecordPresenter> data) {
        super(R.layout.layout_power_destory_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameRecordPresenterBean.GameRecordPresenterData.GameRecordPresenter item) {
        // Any "-" in the string counts as negative and is shown as is; otherwise "+" is prefixed.
        // For example, change "5" with token "CMC" shows "+5CMC", and "-2" shows "-2CMC".
        if (item.change.contains("-")){
            helper.setText(R.id.tv_type, item.change +item.tokenId);
        }else{
            helper.setText(R.id.tv_type, "+"+item.change +item.tokenId);

        }
        helper.setText(R.id.tv_hashrate, mContext.getString(R.string.string_new_cmc_balance)+item.total);

        // The view ids do not match their content here: tv_hashrate_balance shows the formatted
        // creation time and tv_hashrate_time shows the type label. created is passed to the
        // formatter unchanged.
        helper.setText(R.id.tv_hashrate_balance, DateUtils.getSimpleTimeFormat(item.created, "yyyy/MM/dd HH:mm:ss "));
        helper.setText(R.id.tv_hashrate_time,getTypeString(item.type));
        helper.setImageResource(R.id.ic_hashrate,getTypeLabelImg(item.type));
    }


    /**
     * Returns a drawable or mipmap id for the record type; unknown types get the mining-output
     * icon.
     */
    int getTypeLabelImg(int type){
        if (type == 1){
            return R.mipmap.mining_output;
        }else if(type == 2){
            return R.mipmap.transfer_in;
        }else if(type == 3){
            return R.mipmap.destruction_expenses;
        }else if(type == 4){
            return R.mipmap.transfer_out;
        }else if(type == 5){
            return R.mipmap.mining_machine;
        }else if(type == 6){
            return R.mipmap.mining_consumption;
        }else if(type == 7){
            return R.drawable.broker_commission_sharing;
        }else if(type == 701){
            return R.drawable.ic_game_bet_on_order;
        }else if(type == 703){
            return R.drawable.ic_game_profit;
        }else if(type == 704){
            return R.drawable.ic_game_commission_rebate;
        }else{
            return R.mipmap.mining_output;
        }
    }


    /**
     * Returns a string resource id, which setText resolves into text; the type codes here match
     * those in getTypeLabelImg.
     */
    int getTypeString(int type){
        if (type == 1){
            return R.string.string_assets_margin_transfer;
        }else if(type == 2){
            return R.string.string_new_cmc_transfer_in;
        }else if(type == 3){
            return R.string.string_new_cmc_destruction_expenses;
        }else if(type == 4){
            return R.string.string_new_cmc_transfer_out;
        }else if(type == 5){
            return R.string.string_new_cmc_mining_machine_revenue;
        }else if(type == 6){
            return R.string.string_new_cmc_mining_machine_consumption;
        }else if(type == 7){
            return R.string.string_broker_commission_sharing;
        }else if(type == 701){
            return R.string.string_game_bet_on;
        }else if(type == 703){
            return R.string.string_game_profitability;
        }else if(type == 704){
            return R.string.string_game_anti_commission;
        }else{
            return R.string.string_game_profitability;
        }
    }

}
