/*
 * Renders game bet records. Each row shows the last six characters of the bet hash with its final
 * digit highlighted, the bet and settlement amounts, the time, a round coin icon, and
 * single/double labels for the chosen and the settled outcome. convert relies on
 * getLastDigitFromEnd to find which character to color.
 */
package io.bhex.app.game.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.game.bean.GameOrderListBean;

import java.util.List;
import java.util.Objects;

public class GameActivityBetRecordAdapter extends BaseQuickAdapter<GameOrderListBean.GameOrderListData.GameOrderList, BaseViewHolder> {

    public GameActivityBetRecordAdapter(List<GameOrderListBean.GameOrderListData.GameOrderList> data) {
        super(R.layout.item_game_bet_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameOrderListBean.GameOrderListData.GameOrderList item) {

        TextView tv_text_bell_1 = helper.getView(R.id.tv_text_bell_1);
        TextView tv_text_bell_2 = helper.getView(R.id.tv_text_bell_2);
        // Registers the row view id with BaseQuickAdapter's child-click callback, so taps reach
        // the adapter's child-click listener.
        helper.addOnClickListener(R.id.itemView);

        // 哈希后6位，最后一位数字标红
        String substring = item.hash.substring(Math.max(0, item.hash.length() - 6));
        int i = getLastDigitFromEnd(substring);
        SpannableString spannableString = new SpannableString(substring);
        // Example: the tail "a3f9bc" gives index 3, so "9" is red, "a3f" takes the theme color and
        // "bc" keeps the default color. With no digit, index 0 makes the first character red and
        // leaves the theme span empty.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E05143")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(SkinColorUtil.getColorExt(mContext,R.color.cmc_team_text_value)), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_bet_record, spannableString);

        // CMC amounts get a localized "million" unit suffix; other coins show the raw numbers.
        if (Objects.equals(item.coin, "CMC")){
            helper.setText(R.id.tv_id_1, item.num +"("+ mContext.getString(R.string.string_million)+")");
            helper.setText(R.id.tv_id_2, item.settlement +"("+ mContext.getString(R.string.string_million)+")");
        }else{
            helper.setText(R.id.tv_id_1, String.valueOf(item.num));
            helper.setText(R.id.tv_id_2, String.valueOf(item.settlement));
        }
        // dateTime is parsed as a whole-second count and multiplied by 1000 to give the
        // milliseconds the formatter receives.
        helper.setText(R.id.tv_time, DateUtils.getSimpleTimeFormat(Long.parseLong(item.dateTime)*1000, "yyyy-MM-dd HH:mm:ss "));

        ImageView iv_bet_record = helper.getView(R.id.iv_bet_record);
        Glide.with(mContext).load(item.coin_img)
                .placeholder(R.drawable.cmc_broker_center_img_reserve)
                .transform(new CircleCrop())
                .into(iv_bet_record);

        // type 1 shows single and any other value shows double; settlement_type below follows the
        // same rule against 1.
        if (item.type==1){
            tv_text_bell_1.setText(mContext.getString(R.string.string_single));
            tv_text_bell_1.setBackgroundResource(R.drawable.a_bg_game_balls_single);
        }else{
            tv_text_bell_1.setText(mContext.getString(R.string.string_double));
            tv_text_bell_1.setBackgroundResource(R.drawable.a_bg_game_balls_double);
        }

        if (item.settlement_type==1f){
            tv_text_bell_2.setText(mContext.getString(R.string.string_single));
            tv_text_bell_2.setBackgroundResource(R.drawable.a_bg_game_balls_single);
        }else{
            tv_text_bell_2.setText(mContext.getString(R.string.string_double));
            tv_text_bell_2.setBackgroundResource(R.drawable.a_bg_game_balls_double);
        }

    }
    /**
     * Scans from the end and returns the index of the last digit character. When there is none it
     * returns 0, the same result as a digit at index 0.
     */
    public static int getLastDigitFromEnd(String s) {
        int length = s.length();
        for (int i = length - 1; i >= 0; i--) {
            if (Character.isDigit(s.charAt(i))) {
                return i;
            }
        }
        return 0;
    }
}
