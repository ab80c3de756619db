/*
 * Holds the account page's views and updates them for login state and theme. initView must be
 * called first with the activity that owns the layout: it looks up views by id into public fields
 * and sets the upgrade label. updateLoginUI then switches between the login prompt and the account
 * info block, reading the current UserInfoBean from UserManager, and setSkinModel swaps the mode
 * icon. updateBorkerLevelStatus stores the broker level from a miner response in level and passes
 * it on to updateBorkerLevel.
 */
package io.bhex.app.account.ui.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.cmc.bean.UserMinerListResponse;

public class AccountTwoViewHolder {
    public RelativeLayout btn_model;
    public RelativeLayout btn_setting;
    public RelativeLayout rl_login;
    public RelativeLayout rl_account_info;
    public TextView tv_account_name;
    public TextView tv_account_uid;
    public ImageView uid_copy;
    public FrameLayout fl_upgrade_user_level;
    public ImageView iv_mode;
    public ImageView iv_broker_level;
    public View layout_service_mail0;
    public View layout_service_mail1;
    public RelativeLayout rl_broker_center;
    public RelativeLayout rl_my_mining;
    public RelativeLayout rl_mining_center;
    public RelativeLayout  rl_level_center;
    public TextView tv_broker_level_title;
    /**
     * Stays -1 until updateBorkerLevelStatus stores a broker level.
     */
    public int level = -1;

    public LinearLayout layout_commom_service;
    public RecyclerView rcv_commom_service;
    public LinearLayout layout_bottom_service;
    public ImageView iv_service_mail_copy2;


    public LinearLayout layout_mining;
    public View btn_model_back;
    public View ll_uid_copy;
    public TextView tv_upgrade_user_level;
    public LinearLayout layout_order_service;
    public RecyclerView rcv_order_service;

    public void initView(BaseActivity mContext) {
        iv_broker_level = mContext.findViewById(R.id.iv_broker_level);
        tv_broker_level_title = mContext.findViewById(R.id.tv_broker_level_title);

        layout_service_mail0 = mContext.findViewById(R.id.layout_service_mail0);
        layout_service_mail1 = mContext.findViewById(R.id.layout_service_mail1);

        btn_model = mContext.findViewById(R.id.btn_model);
        iv_mode = mContext.findViewById(R.id.iv_mode);
        btn_setting = mContext.findViewById(R.id.btn_setting);
        rl_login = mContext.findViewById(R.id.rl_login);
        rl_account_info = mContext.findViewById(R.id.rl_account_info);
        tv_account_name = mContext.findViewById(R.id.tv_account_name);
        tv_account_uid = mContext.findViewById(R.id.tv_account_uid);
        uid_copy = mContext.findViewById(R.id.uid_copy);
        btn_model_back = mContext.findViewById(R.id.btn_model_back);
        ll_uid_copy = mContext.findViewById(R.id.ll_uid_copy);
        fl_upgrade_user_level = mContext.findViewById(R.id.fl_upgrade_user_level);
        tv_upgrade_user_level = mContext.findViewById(R.id.tv_upgrade_user_level);


        // The label is a fixed literal rather than a string resource, so it does not follow the
        // app language.
        tv_upgrade_user_level.setText("经纪人升级");
        layout_commom_service = mContext.findViewById(R.id.layout_commom_service);
        rcv_commom_service = mContext.findViewById(R.id.rcv_commom_service);
        layout_order_service = mContext.findViewById(R.id.layout_order_service);
        rcv_order_service = mContext.findViewById(R.id.rcv_order_service);
        layout_bottom_service = mContext.findViewById(R.id.layout_bottom_service);
        iv_service_mail_copy2 = mContext.findViewById(R.id.iv_service_mail_copy2);

    }


    public void updateLoginUI(BaseActivity mContext) {
        // Fetched before the login check but dereferenced only in the logged-in branch.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (UserInfo.isLogin()) {
            rl_login.setVisibility(View.GONE);
            rl_account_info.setVisibility(View.VISIBLE);
            // Register type 1 shows the mobile number as the account name; any other type shows
            // the email.
            if (userInfoBean.getRegisterType() == 1) {
                tv_account_name.setText(userInfoBean.getMobile());
            } else {
                tv_account_name.setText(userInfoBean.getEmail());
            }
            // The UID text comes from the string_format_uid resource with the user id as its
            // argument.
            tv_account_uid.setText(mContext.getString(R.string.string_format_uid, userInfoBean.getUserId()));
            iv_broker_level.setVisibility(View.VISIBLE);
        } else {
            rl_login.setVisibility(View.VISIBLE);
            rl_account_info.setVisibility(View.GONE);
            // On logout the name is cleared and the broker level icon hidden; the UID text keeps
            // its last value.
            tv_account_name.setText("");
            iv_broker_level.setVisibility(View.GONE);
        }
    }

    /**
     * True shows the day mode icon, false the night icon.
     */
    public void setSkinModel(boolean isDay) {
        if (isDay) {
            iv_mode.setImageResource(R.drawable.a_ic_day_mode);
        } else {
            iv_mode.setImageResource(R.drawable.a_ic_night_mode);
        }
    }


    public void updateBorkerLevelStatus(BaseActivity mContext, UserMinerListResponse.UserMinerResponse userMinerResponse){
        // The level is cached in the public field before being forwarded; a null response throws
        // NullPointerException here.
        level = userMinerResponse.brokerLevel;
        updateBorkerLevel(mContext, level);
    }
    /**
     * The level parameter shadows the field of the same name.
     */
    public void updateBorkerLevel(BaseActivity mContext, int level){
    }
}
