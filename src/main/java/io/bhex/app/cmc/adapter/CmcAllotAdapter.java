/*
 * Binds each allotment record to one row of R.layout.item_cmc_allot_layout. BaseQuickAdapter calls
 * convert once for each bound row. The type label and icon come from item.type. The amount gets a
 * plus sign only once the record is credited, and the row also shows the update time. The status
 * badge takes its text, its rounded background and its text colour from transactionStatus. Each
 * lookup helper maps an int code to a resource id and falls back to a default for codes it does
 * not list.
 */
package io.bhex.app.cmc.adapter;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.bean.CmcAllotResponse;

import java.util.List;

public class CmcAllotAdapter extends BaseQuickAdapter<CmcAllotResponse.CmcAllotList, BaseViewHolder> {

    public CmcAllotAdapter(List<CmcAllotResponse.CmcAllotList> data) {
        super(R.layout.item_cmc_allot_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CmcAllotResponse.CmcAllotList item) {
        int type = item.type;
        //0未领取1已过期2已入账
        int transactionStatus = item.transactionStatus;
        // getTypeString returns a string resource id, and getString resolves it in the current
        // locale. Types outside 1 to 5 show the my-income string.
        helper.setText(R.id.tv_type, mContext.getString(getTypeString(item.type)));
        // Only status 2 gets the plus sign. For example, cmc "12.5" shows as "+12.5" when
        // credited, and as "12.5" when unclaimed, expired or unknown. The value is shown exactly
        // as received, with no number formatting.
        if (transactionStatus == 2) {
            helper.setText(R.id.tv_money, "+" + item.cmc);
        } else {
            helper.setText(R.id.tv_money, item.cmc);
        }
        // The pattern ends with a space, so every displayed time carries that trailing space.
        helper.setText(R.id.tv_time, DateUtils.getSimpleTimeFormat(item.gmtUpdated, "yyyy/MM/dd HH:mm:ss "));

        helper.setText(R.id.tv_money_type, mContext.getString(getTransactionString(transactionStatus)));
        // The badge background is rebuilt on every bind as a 2dp rounded rectangle filled with the
        // skin-aware colour for the status. This way a recycled row never keeps the previous row's
        // badge colour.
        GradientDrawable roundRectDrawable =
                ShapeUtils.getRoundRectDrawable(
                        PixelUtils.dp2px(mContext, 2f),
                        SkinColorUtil.getColorExt(mContext, getTransactionStatusBg(transactionStatus)));
        helper.getView(R.id.tv_money_type).setBackground(roundRectDrawable);
        // Context.getColor exists only from API 23. On older devices the badge text keeps the
        // colour defined in the layout, because no other branch sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            helper.setTextColor(R.id.tv_money_type, mContext.getColor(getTransactionStatusText(transactionStatus)));
        }
        helper.setImageResource(R.id.iv_img, getTypeLabelImg(type));

    }

    /**
     * Status 0 and any status outside 0 to 2 both resolve to the unclaimed string, so an
     * unexpected code reads as unclaimed.
     */
    private int getTransactionString(int transactionStatus) {
        if (transactionStatus == 0) {
            return R.string.string_new_cmc_unclaimed;
        } else if (transactionStatus == 1) {
            return R.string.string_new_cmc_expired;
        } else if (transactionStatus == 2) {
            return R.string.string_new_cmc_already_credited;
        }
        return R.string.string_new_cmc_unclaimed;
    }

    /**
     * Codes 1 to 5 each have their own label. Zero, negative or larger codes all fall through to
     * the my-income label.
     */
    private int getTypeString(int type) {
        if (type == 1) {
            return R.string.string_new_cmc_mining_incomee;
        } else if (type == 2) {
            return R.string.string_new_cmc_cellular_revenue;
        } else if (type == 3) {
            return R.string.string_new_cmc_super_profit;
        } else if (type == 4) {
            return R.string.string_new_cmc_platform_revenue;
        } else if (type == 5) {
            return R.string.string_new_cmc_internship_benefits;
        }
        return R.string.string_new_cmc_my_income;
    }

    String getTransactionStatus(int transactionStatus) {
        String symbol = "";
        if (transactionStatus == 0) {
            symbol = "未领取";
        } else if (transactionStatus == 1) {
            symbol = "已过期";
        } else if (transactionStatus == 2) {
            symbol = "已入账";
        }
        return symbol;
    }

    /**
     * The default, colour set 1, covers status 2 and every unknown status, while 0 and 1 get sets
     * 2 and 3. getTransactionStatusText uses the same branching so that background and text
     * colours stay paired.
     */
    int getTransactionStatusBg(int transactionStatus) {
        int id = R.color.cmc_allot_tran_bg_color1;
        if (transactionStatus == 0) {
            id = R.color.cmc_allot_tran_bg_color2;
        } else if (transactionStatus == 1) {
            id = R.color.cmc_allot_tran_bg_color3;
        }
        return id;
    }

    int getTransactionStatusText(int transactionStatus) {
        int id = R.color.cmc_allot_tran_text_color1;
        if (transactionStatus == 0) {
            id = R.color.cmc_allot_tran_text_color2;
        } else if (transactionStatus == 1) {
            id = R.color.cmc_allot_tran_text_color3;
        }
        return id;
    }


    /**
     * Returns fixed Chinese text rather than a resource id. Codes 1 to 5 each get a label, and
     * every other code gets an empty string.
     */
    String getTypeLabel(int type) {
        String symbol = "";
        if (type == 1) {
            symbol = "挖矿收益";
        } else if (type == 2) {
            symbol = "蜂窝收益";
        } else if (type == 3) {
            symbol = "超级收益";
        } else if (type == 4) {
            symbol = "平台收益";
        } else if (type == 5) {
            symbol = "见习收益";
        }
        return symbol;
    }

    /**
     * The default is the same icon as type 1, so type 1 and every unlisted type share the personal
     * icon.
     */
    int getTypeLabelImg(int type) {
        int id = R.mipmap.cmc_allot_personal;
        if (type == 1) {
            id = R.mipmap.cmc_allot_personal;
        } else if (type == 2) {
            id = R.mipmap.honeycomb_dividend;
        } else if (type == 3) {
            id = R.mipmap.super_dividend;
        } else if (type == 4) {
            id = R.mipmap.platform_dividends;
        } else if (type == 5) {
            id = R.mipmap.internship_dividend;
        }
        return id;
    }
}
