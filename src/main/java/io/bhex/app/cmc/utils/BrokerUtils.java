/*
 * Maps a numeric broker level to a localized title and a badge drawable. Each method compares the
 * level against the index of the BizBorkerLevelEnum levels 1 to 5 in turn, and the first match
 * wins.
 */
package io.bhex.app.cmc.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import io.bhex.app.R;
import io.bhex.app.cmc.enums.BizBorkerLevelEnum;

public class BrokerUtils {

    /**
     * Returns the empty string when the level matches none of the five indices, so callers get no
     * title rather than a fallback label.
     */
    public static String getBrokerLevelTitle(Context mContext, int brokerLevel) {
        String title = "";
        // Strings are looked up through the given Context, so the title follows that context's
        // current locale.
        if (brokerLevel == BizBorkerLevelEnum.BorkerLevel1.index) {
            title = mContext.getString(R.string.string_new_cmc_level_1);
        } else if(brokerLevel == BizBorkerLevelEnum.BorkerLevel2.index) {
            title = mContext.getString(R.string.string_new_cmc_level_2);
        } else if(brokerLevel == BizBorkerLevelEnum.BorkerLevel3.index) {
            title = mContext.getString(R.string.string_new_cmc_level_3);
        } else if(brokerLevel == BizBorkerLevelEnum.BorkerLevel4.index) {
            title = mContext.getString(R.string.string_new_cmc_level_4);
        } else if(brokerLevel == BizBorkerLevelEnum.BorkerLevel5.index) {
            title = mContext.getString(R.string.string_new_cmc_level_5);
        }
        return title;
    }

    /**
     * Starts from the level-0 badge, so any level outside the five enum indices still yields a
     * drawable rather than null.
     */
    public static Drawable getBrokerLevelDrawable(Context mContext, int brokerLevel) {
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.a_ic_broker_level0);
        if (brokerLevel == BizBorkerLevelEnum.BorkerLevel1.index) {
            drawable = mContext.getResources().getDrawable(R.mipmap.a_ic_broker_level1);
        } else if(brokerLevel == BizBorkerLevelEnum.BorkerLevel2.index) {
            drawable = mContext.getResources().getDrawable(R.mipmap.a_ic_broker_level2);
        } else if(brokerLevel == BizBorkerLevelEnum.BorkerLevel3.index) {
            drawable = mContext.getResources().getDrawable(R.mipmap.a_ic_broker_level3);
        } else if(brokerLevel == BizBorkerLevelEnum.BorkerLevel4.index) {
            drawable = mContext.getResources().getDrawable(R.mipmap.a_ic_broker_level4);
        } else if(brokerLevel == BizBorkerLevelEnum.BorkerLevel5.index) {
            drawable = mContext.getResources().getDrawable(R.mipmap.a_ic_broker_level5);
        }
        return drawable;
    }
}
