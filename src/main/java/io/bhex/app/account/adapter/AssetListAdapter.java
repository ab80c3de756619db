/*
 * Renders one row per token balance, showing the available amount, the frozen amount and an
 * approximate legal-currency value. The conversion unit is read from app config once, in the
 * constructor. setOpenEye only stores a flag, so rows already bound keep their text until convert
 * runs for them again.
 */
package io.bhex.app.account.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.trade.bean.AssetListResponse;

import java.util.List;

public class AssetListAdapter extends BaseQuickAdapter<AssetListResponse.BalanceBean, BaseViewHolder> {
    /**
     * Unit passed to RateDataManager.CurRatePrice, set from app config in the constructor.
     */
    private String unit = "";
    /**
     * When false, convert masks all three amounts.
     */
    private boolean isOpenEye = true;
    public AssetListAdapter(List<AssetListResponse.BalanceBean> data) {
        super(R.layout.item_asset_list_layout, data);
        unit = AppConfigManager.GetInstance().getAppJsonData("keyS");
    }

    public void setOpenEye(boolean isOpenEye){
        this.isOpenEye = isOpenEye;
    }
    @Override
    protected void convert(BaseViewHolder helper, AssetListResponse.BalanceBean item) {
        if(item==null){
            return;
        }
        helper.setText(R.id.item_asset_coin_name, item.getTokenName());
        // A null or empty free amount shows as 0, and amounts are rounded down to 8 decimals.
        String available = !TextUtils.isEmpty(item.getFree()) ? item.getFree() : "0";
        helper.setText(R.id.item_asset_available,NumberUtils.roundFormatDown(available, 8));
        String frozen = !TextUtils.isEmpty(item.getLocked()) ? item.getLocked() : "0";
        helper.setText(R.id.item_asset_frozen, NumberUtils.roundFormatDown(frozen, 8));
        helper.setText(R.id.item_asset_total_asset_about,"≈"+RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(unit,item.getUsdtValue()),4));
        // The colour follows the raw total, not the converted value: a total of "0.5" gives blue,
        // while "0" or an empty total gives the dimmed skin colour.
        if(!TextUtils.isEmpty(item.getTotal()) && Double.valueOf(item.getTotal())>0){
            helper.setTextColor(R.id.item_asset_total_asset_about,mContext.getResources().getColor(R.color.blue));
        }else{
            helper.setTextColor(R.id.item_asset_total_asset_about,SkinColorUtil.getDark50(mContext));
        }

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        // Runs after the real values are set so that the masked text replaces them, while the
        // colour picked above stays.
        if(!isOpenEye){
            helper.setText(R.id.item_asset_available, mContext.getResources().getString(R.string.string_star_star));
            helper.setText(R.id.item_asset_frozen, mContext.getResources().getString(R.string.string_star_star));
            helper.setText(R.id.item_asset_total_asset_about, mContext.getResources().getString(R.string.string_star_star));
        }
    }
}
