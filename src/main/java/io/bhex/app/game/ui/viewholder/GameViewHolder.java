/*
 * Binds the widgets of an activity's game screen to public fields and offers setters that push
 * betting data into them. initView must run first: it stores the activity, which the later methods
 * use for strings and drawables, looks up each view by id and sets the right-hand icon. After
 * that, callers use the fields directly and call the upData and setMoney methods as data arrives.
 * Beyond the stored activity, none of these methods keeps state of its own. Amounts are shown as
 * plain text, with a parenthesised million label added for the CMC coin.
 */
package io.bhex.app.game.ui.viewholder;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.CommonUtil;
import io.bhex.sdk.game.bean.GameGetInfoBean;

import java.util.List;
import java.util.Objects;

public class GameViewHolder {

    /**
     * Null until initView runs, and upDataInfo and upDataBetUpType dereference it, so calling
     * either one earlier throws a NullPointerException.
     */
    private BaseActivity baseActivity;
    public FrameLayout btn_back;
    public TextView tv_title;
    public TextView tv_block_trend;
    public TextView tv_my_trend;
    //  走势图
    public RecyclerView rec_game_h;
    public RecyclerView rec_game_v;
    public RecyclerView rec_game_h_my;
    //  计时器
    public CircularProgressIndicator pb_game_circular;
    public TextView tv_game_circular;
    //  下注记录
    public RecyclerView rv_bet_record;
    public TextView tv_bet;
    public TextView tv_money_setting;
    public TextView tv_my_balance;
    public TextView tv_multiple;
    public TextView tv_bet_on_num;
    public TextView tv_commission_rate;
    public ImageView iv_coins;
    public TextView tv_bet_on_single;
    public TextView tv_bet_on_double;
    public TextView tv_game_introduce;
    //  金额设置
    public LinearLayout ll_change_token;
    public TextView tv_unit_cmc;
    public TextView tv_money_setting_1;
    public TextView tv_money_setting_2;
    public TextView tv_money_setting_3;
    public TextView tv_money_setting_4;
    public TextView tv_money_setting_5;
    public EditText et_money;
    public ImageView iv_reduce;
    public ImageView iv_add;
    public ImageView iv_right;
    public ImageView iv_refresh;
    //  智能刷新控件
    public RefreshLayout smartRefresh;

    //  走势
    public TextView tv_bell_dou_num;
    public TextView tv_bell_sig_num;
    public TextView tv_block_open;
    public TextView tv_block_next;
    public TextView tv_tronscan;
    public ImageView iv_transfer;
    public TextView tv_bells_open;
    public LinearLayout ll_bets_history;
    public TextView tv_bets_his_single;
    public TextView tv_bets_his_double;
    public TextView tv_text_1;


    /**
     * findViewById returns null for an id that is not in the activity's current layout, so that
     * field stays null and any setter that touches it later throws.
     */
    public void initView(BaseActivity baseActivity){
        this.baseActivity =baseActivity;
        btn_back = baseActivity.findViewById(R.id.btn_back);
        tv_title = baseActivity.findViewById(R.id.tv_title);
        tv_block_trend = baseActivity.findViewById(R.id.tv_block_trend);
        tv_my_trend = baseActivity.findViewById(R.id.tv_my_trend);
        rec_game_h = baseActivity.findViewById(R.id.rec_game_h);
        rec_game_v = baseActivity.findViewById(R.id.rec_game_v);
        rec_game_h_my = baseActivity.findViewById(R.id.rec_game_h_my);
        pb_game_circular = baseActivity.findViewById(R.id.pb_game_circular);
        tv_game_circular = baseActivity.findViewById(R.id.tv_game_circular);
        rv_bet_record = baseActivity.findViewById(R.id.rv_bet_record);
        tv_bet = baseActivity.findViewById(R.id.tv_bet);
        tv_money_setting = baseActivity.findViewById(R.id.tv_money_setting);
        tv_my_balance = baseActivity.findViewById(R.id.tv_my_balance);
        tv_multiple = baseActivity.findViewById(R.id.tv_multiple);
        tv_bet_on_num = baseActivity.findViewById(R.id.tv_bet_on_num);
        tv_commission_rate = baseActivity.findViewById(R.id.tv_commission_rate);
        iv_coins = baseActivity.findViewById(R.id.iv_coins);
        tv_bet_on_single = baseActivity.findViewById(R.id.tv_bet_on_single);
        tv_bet_on_double = baseActivity.findViewById(R.id.tv_bet_on_double);
        tv_game_introduce = baseActivity.findViewById(R.id.tv_game_introduce);
        ll_change_token = baseActivity.findViewById(R.id.ll_change_token);
        tv_unit_cmc = baseActivity.findViewById(R.id.tv_unit_cmc);
        tv_money_setting_1 = baseActivity.findViewById(R.id.tv_money_setting_1);
        tv_money_setting_2 = baseActivity.findViewById(R.id.tv_money_setting_2);
        tv_money_setting_3 = baseActivity.findViewById(R.id.tv_money_setting_3);
        tv_money_setting_4 = baseActivity.findViewById(R.id.tv_money_setting_4);
        tv_money_setting_5 = baseActivity.findViewById(R.id.tv_money_setting_5);
        et_money = baseActivity.findViewById(R.id.et_money);
        iv_reduce = baseActivity.findViewById(R.id.iv_reduce);
        iv_add = baseActivity.findViewById(R.id.iv_add);
        iv_right = baseActivity.findViewById(R.id.iv_right);
        iv_refresh = baseActivity.findViewById(R.id.iv_refresh);
        smartRefresh = baseActivity.findViewById(R.id.smartRefresh);
        tv_bell_dou_num = baseActivity.findViewById(R.id.tv_bell_dou_num);
        tv_bell_sig_num = baseActivity.findViewById(R.id.tv_bell_sig_num);
        tv_block_open = baseActivity.findViewById(R.id.tv_block_open);
        tv_block_next = baseActivity.findViewById(R.id.tv_block_next);
        tv_tronscan = baseActivity.findViewById(R.id.tv_tronscan);
        iv_transfer = baseActivity.findViewById(R.id.iv_transfer);
        tv_bells_open = baseActivity.findViewById(R.id.tv_bells_open);
        ll_bets_history = baseActivity.findViewById(R.id.ll_bets_history);
        tv_bets_his_single = baseActivity.findViewById(R.id.tv_bets_his_single);
        tv_bets_his_double = baseActivity.findViewById(R.id.tv_bets_his_double);
        tv_text_1 = baseActivity.findViewById(R.id.tv_text_1);


        // This has to come after the lookup above, because iv_right is null until then.
        iv_right.setImageResource(R.drawable.ic_game_personal);

    }

    /**
     * String.valueOf turns a null amount into the text "null" instead of throwing.
     */
    public void upDataMyBalance(String bCmcAmount){
        tv_my_balance.setText(String.valueOf(bCmcAmount));
    }
    //iv_coins
    public void upDataInfo(GameGetInfoBean.GameGetInfoBeanData data,int index){
        // The multiple gets an X suffix, and the commission rate gets a percent sign, which %%
        // escapes in the format. For example, a rate of 5 shows as "5%".
        tv_multiple.setText(String.format("%sX", String.valueOf(data.multiple)));
        tv_commission_rate.setText(String.format("%s%%", String.valueOf(data.commission_rate)));
        // Any non-empty proxy_url replaces the rate text with the localized see string. proxy_url
        // must not be null, or isEmpty throws.
        if (!data.proxy_url.isEmpty()) {
            tv_commission_rate.setText(baseActivity.getString(R.string.string_see));
        }
        // With no coins the method stops here. Multiple and commission are already updated, but
        // the bet range and coin icon keep what the previous call set. index must be a valid
        // position in coins, or get throws IndexOutOfBoundsException.
        if (data.coins.isEmpty()){
            return;
        }
        String mark = data.coins.get(index).mark;
        // Objects.equals tolerates a null name. For CMC, a min of 1, a max of 100 and the mark
        // give "1-100", then the million string in parentheses, then the mark.
        if (Objects.equals(data.coins.get(index).name, "CMC")){
            tv_bet_on_num.setText(String.format("%s-%s%s%s", String.valueOf(data.coins.get(index).deploy.min), String.valueOf(data.coins.get(index).deploy.max), "(" + baseActivity.getString(R.string.string_million) + ")", String.valueOf(mark)));
        }else {
            // Every other coin gets the mark straight after the range, for example "1-100"
            // followed by the mark.
            tv_bet_on_num.setText(String.format("%s-%s%s", String.valueOf(data.coins.get(index).deploy.min), String.valueOf(data.coins.get(index).deploy.max), String.valueOf(mark)));
        }
        // Glide ties the request to the activity's lifecycle and shows the placeholder while the
        // icon loads. CircleCrop crops the loaded image to a circle.
        Glide.with(baseActivity).load(data.coins.get(index).icon).placeholder(R.drawable.cmc_broker_center_img_reserve).transform(new CircleCrop()).into(iv_coins);
    }

    /**
     *
     * @param betUpType 主动改变状态 1 -> 单下注选中 2 -> 双下注选中
     */
    public void upDataBetUpType(int betUpType){
        // Each branch sets both buttons, so at most one looks selected. Any value other than 1 or
        // 2 shows both unselected, and the night drawables are used whenever
        // CommonUtil.isBlackMode() is true.
        if (betUpType == 1){
            if (CommonUtil.isBlackMode()) {
                tv_bet_on_single.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_single_select_night));
                tv_bet_on_double.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_double_night));
            } else {
                tv_bet_on_single.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_single_select));
                tv_bet_on_double.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_double));
            }
        }else if (betUpType == 2){
            if (CommonUtil.isBlackMode()) {
                tv_bet_on_single.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_single_night));
                tv_bet_on_double.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_double_select_night));
            } else {
                tv_bet_on_single.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_single));
                tv_bet_on_double.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_double_select));
            }
        }else {
            if (CommonUtil.isBlackMode()) {
                tv_bet_on_single.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_single_night));
                tv_bet_on_double.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_double_night));
            } else {
                tv_bet_on_single.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_single));
                tv_bet_on_double.setBackground(baseActivity.getDrawable(R.drawable.a_bg_game_text_double));
            }
        }
    }

    /**
     * The list needs at least five entries, or get throws IndexOutOfBoundsException. Entry i goes
     * to tv_money_setting_(i+1), and anything past the fifth is ignored.
     */
    public void setMoneyList(List<String> moneySetting){
        tv_money_setting_1.setText(moneySetting.get(0));
        tv_money_setting_2.setText(moneySetting.get(1));
        tv_money_setting_3.setText(moneySetting.get(2));
        tv_money_setting_4.setText(moneySetting.get(3));
        tv_money_setting_5.setText(moneySetting.get(4));
    }

    /**
     * This follows the same five-entry rule as setMoneyList for Integer values. A null element
     * shows as the text "null".
     */
    public void setMoneyListOk(List<Integer> moneySetting){
        tv_money_setting_1.setText(String.valueOf(moneySetting.get(0)));
        tv_money_setting_2.setText(String.valueOf(moneySetting.get(1)));
        tv_money_setting_3.setText(String.valueOf(moneySetting.get(2)));
        tv_money_setting_4.setText(String.valueOf(moneySetting.get(3)));
        tv_money_setting_5.setText(String.valueOf(moneySetting.get(4)));
    }

    /**
     * Each count is wrapped in parentheses, so 3 and 0 display as "(3)" and "(0)".
     */
    public void upDataHisBets(int sizeSingle, int sizeDouble){
        tv_bets_his_single.setText("("+ String.valueOf(sizeSingle) +")");
        tv_bets_his_double.setText("("+ String.valueOf(sizeDouble) +")");
    }

}
