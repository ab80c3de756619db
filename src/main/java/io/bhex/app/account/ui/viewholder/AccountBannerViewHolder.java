/*
 * Builds the account page's auto-playing banner carousel and sends taps on its pages to other
 * screens. initView must run first: it keeps the activity as the context, sets up the
 * BannerViewPager found by R.id.banner with indicator colors chosen by the night flag, attaches
 * the adapter and the click listener, then fills four fixed entries. updataDark and updataLight
 * later recolor only the indicator and depend on initView having set mViewPager. Each tap first
 * passes a login check and then opens the screen for that page's position.
 */
package io.bhex.app.account.ui.viewholder;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import cn.bingoogolapple.baseadapter.BGABaseAdapterUtil;

import com.zhpan.bannerview.BannerViewPager;

import io.bhex.app.R;
import io.bhex.app.account.adapter.AccountTwoBannerAdapter;
import io.bhex.app.account.bean.AccountBannerBean;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.cmc.ui.CmcIndexActivity;
import io.bhex.app.cmc.ui.MyMinerNewActivity;
import io.bhex.app.cmc.ui.dialog.LevleNoTwoDIalog;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.cmc.BrokerUserManager;

import java.util.ArrayList;
import java.util.List;

public class AccountBannerViewHolder {

    private BannerViewPager<AccountBannerBean> mViewPager;
    /**
     * Page data in display order; viewOnClick's switch depends on this order. Calling initView a
     * second time appends another four entries.
     */
    List<AccountBannerBean> bannerData = new ArrayList<>();
    /**
     * Kept from initView so the login callbacks can start activities; case 1 also casts it to
     * FragmentActivity to show a dialog.
     */
    private Context mContext;


    public void initView(BaseActivity mContext, boolean isNight) {
        this.mContext = mContext;
        mViewPager = mContext.findViewById(R.id.banner);
        // Indicator colors are a normal/selected pair, the night variants when isNight is true;
        // the slider widths are the dip_4 and dip_12 dimensions truncated to int pixels.
        mViewPager
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setAutoPlay(true)
                .setIndicatorSliderColor(
                        BGABaseAdapterUtil.getColor(isNight ? R.color.account_banner_indicator_normal_night : R.color.account_banner_indicator_normal),
                        BGABaseAdapterUtil.getColor(isNight ? R.color.account_banner_indicator_select_night : R.color.account_banner_indicator_select))
                .setAdapter(new AccountTwoBannerAdapter())
                .setIndicatorSliderWidth((int) mContext.getResources().getDimension(R.dimen.dip_4), (int) mContext.getResources().getDimension(R.dimen.dip_12))
                .setOnPageClickListener((view, position) -> viewOnClick(position))
                .create();

        // Each entry is a title, an image and an action label; the order fixes the positions in
        // viewOnClick: 0 mining center, 1 broker center, 2 my mining machine, 3 level center.
        bannerData.add(new AccountBannerBean(mContext.getString(R.string.string_new_cmc_mining_center), R.mipmap.account_two_mining_center,
                mContext.getString(R.string.string_new_cmc_join_now)));
        bannerData.add(new AccountBannerBean(mContext.getString(R.string.string_new_cmc_broker_center), R.mipmap.account_two_miner_center,
                mContext.getString(R.string.string_new_cmc_view_commission_rebate)));
        bannerData.add(new AccountBannerBean(mContext.getString(R.string.string_new_cmc_my_mining_machine), R.mipmap.account_two_my_ming,
                mContext.getString(R.string.string_new_cmc_view_earnings)));
        bannerData.add(new AccountBannerBean(mContext.getString(R.string.string_new_cmc_level_center), R.mipmap.account_two_mining_level,
                mContext.getString(R.string.string_new_cmc_upgrade_level)));
        // Without this call the configured pager has no pages.
        mViewPager.refreshData(bannerData);
    }


    public void updataDark() {
        mViewPager.setIndicatorSliderColor(
                BGABaseAdapterUtil.getColor( R.color.account_banner_indicator_normal_night),
                BGABaseAdapterUtil.getColor( R.color.account_banner_indicator_select_night));
    }
    public void updataLight() {
        mViewPager.setIndicatorSliderColor(
                BGABaseAdapterUtil.getColor( R.color.account_banner_indicator_normal),
                BGABaseAdapterUtil.getColor( R.color.account_banner_indicator_select));
    }


    /**
     * Every case wraps its navigation in UserInfo.LoginAndGoin, so the target opens only in
     * onLoginSucceed; a position outside 0 to 3 does nothing.
     */
    private void viewOnClick(int position){
        switch (position) {
            case 3:
                UserInfo.LoginAndGoin(mContext, new LoginResultCallback() {
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                        // The level center page opens the CMC index screen with argument 4 rather
                        // than a separate activity.
                        IntentUtils.goCmcIndexActivity(mContext, 4);
                    }
                });
                break;

            case 0:
                UserInfo.LoginAndGoin(mContext, new LoginResultCallback() {
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                        IntentUtils.startActivity(mContext, CmcIndexActivity.class);
                    }
                });
                break;
            case 1:

                UserInfo.LoginAndGoin(mContext, new LoginResultCallback() {
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                        // Broker center needs a CMC level above 1; at level 1 or lower a
                        // LevleNoTwoDIalog is shown instead, and mContext must then be a
                        // FragmentActivity or the cast throws ClassCastException.
                        if (BrokerUserManager.getInstance().getCmcLevel() > 1) {
                            IntentUtils.goBrokerCenterActivity(mContext);
                        } else {
                            LevleNoTwoDIalog.getInstance(true).show(((FragmentActivity)mContext).getSupportFragmentManager(), LevleNoTwoDIalog.class.getName());
                        }
                    }
                });
                break;

            case 2:
                UserInfo.LoginAndGoin(mContext, new LoginResultCallback() {
                    @Override
                    public void onLoginSucceed() {
                        super.onLoginSucceed();
                        IntentUtils.startActivity(mContext, MyMinerNewActivity.class);
                    }
                });
                break;
        }
    }
}
