/*
 * Shows a player's achievement summary for the "3s" game type, with a today/yesterday switch,
 * sharing and a coin picker. When the fragment first becomes visible, the presenter loads game
 * info and share config. The info callback chooses the first coin and requests its record, and the
 * record callback stores it in mData and renders it with the view holder. Click handling and
 * callbacks share isToday, mData, key, tokenIdLists and shareUrl, so sharing needs a loaded record
 * and the picker needs a loaded coin list.
 */
package io.bhex.app.game.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.game.presenter.OverViewAchievementTSFragmentPresenter;
import io.bhex.app.game.ui.dialog.GameRecordBottomDialog;
import io.bhex.app.game.ui.dialog.GameShareDialog;
import io.bhex.app.game.ui.viewholder.OverViewAchievementTSViewHolder;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.data_manager.RateAndLocalManager;
import io.bhex.sdk.game.bean.GameGetInfoBean;
import io.bhex.sdk.game.bean.OverViewAchievementBean;
import io.bhex.sdk.invite.bean.InviteResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OverViewAchievementTSFragment extends
        BaseFragment<OverViewAchievementTSFragmentPresenter, OverViewAchievementTSFragmentPresenter.GameOverViewAchievementTSUI>
        implements OverViewAchievementTSFragmentPresenter.GameOverViewAchievementTSUI, View.OnClickListener {
    /**
     * Sent as the game type with every record request and passed to the share dialog.
     */
    private String gameType = "3s";
    /**
     * Record last delivered by RequestRecordOk; null before the first response arrives.
     */
    private OverViewAchievementBean.OverViewAchievement mData;
    /**
     * Cleared on first visibility so the info and share-config requests happen only once per
     * fragment instance.
     */
    private boolean isFirst = true;
    private OverViewAchievementTSViewHolder vh = new OverViewAchievementTSViewHolder();
    /**
     * Selected day; it is read both when rendering and when choosing which data to share.
     */
    private boolean isToday = true;
    /**
     * Set by showShareInfo from the share config and passed unchanged to the share dialog.
     */
    private String shareUrl = "";
    /**
     * Coin list shown by the picker; getInfoOk fills it, and upDataKey and getInfoOk keep its
     * select flags in step with key.
     */
    private List<GameGetInfoBean.GameGetInfoBeanData.GameGetInfocoins> tokenIdLists = new ArrayList<>();
    /**
     * Currently chosen coin name, shown in tv_key and used as the record request key.
     */
    private String key = "";
    private String lan = "zh-cn";

    @Override
    protected OverViewAchievementTSFragmentPresenter createPresenter() {
        return new OverViewAchievementTSFragmentPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overview_achievement_ts, null, false);
    }


    @Override
    protected void initViews() {
        super.initViews();
        vh.initView(getContext(), rootView);
        // Any locale whose code equals ko, ignoring case, switches the requested language to
        // ko-kr.
        if (RateAndLocalManager.GetInstance(getContext()).getCurLocalKind().code.equalsIgnoreCase("ko")) {
            lan = "ko-kr";
        }
    }


    @Override
    protected void addEvent() {
        super.addEvent();
        vh.tv_today.setOnClickListener(this);
        vh.tv_yesterday.setOnClickListener(this);
        vh.tv_share.setOnClickListener(this);
        vh.ll_show_more_btn.setOnClickListener(this);
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible && isFirst) {
            isFirst = false;
            // getInfo leads to getInfoOk, which triggers the first record request; getShareConfig
            // leads to showShareInfo.
            getPresenter().getInfo(lan);
            getPresenter().getShareConfig();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_today: {
                // Already on today, so the styling and redraw are skipped.
                if (isToday) { //不执行
                    return;
                }
                int unSelectColor = SkinColorUtil.getColorExt(getContext(), R.color.sub_title_color);
                // The selected tab's background is chosen by night mode, and the other tab's
                // background is cleared.
                int select = CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_101011_night : R.drawable.a_bg_corner6_101011;
                vh.tv_today.setTextColor(SkinColorUtil.getColorExt(getContext(), R.color.color_game_select_button_bg));
                vh.tv_yesterday.setTextColor(unSelectColor);
                vh.tv_today.setBackgroundResource(select);
                vh.tv_yesterday.setBackground(null);
                isToday = true;
                vh.upDataView(isToday, mData);
            }
            break;
            case R.id.tv_yesterday: {
                if (!isToday) {//不执行
                    return;
                }
                int unSelectColor = SkinColorUtil.getColorExt(getContext(), R.color.sub_title_color);
                int select = CommonUtil.isBlackMode() ? R.drawable.a_bg_corner6_101011_night : R.drawable.a_bg_corner6_101011;
                vh.tv_yesterday.setTextColor(SkinColorUtil.getColorExt(getContext(), R.color.color_game_select_button_bg));
                vh.tv_today.setTextColor(unSelectColor);
                vh.tv_yesterday.setBackgroundResource(select);
                vh.tv_today.setBackground(null);
                isToday = false;
                // Only the view is refreshed from the cached record; switching days sends no
                // network request.
                vh.upDataView(isToday, mData);
            }
            break;
            case R.id.tv_share:
                if (mData != null) {
                    // The chosen day's data is copied into shareData on the cached record before
                    // the dialog opens, so it shares what is on screen.
                    if (isToday) {
                        mData.shareData = mData.todayData;
                    } else {
                        mData.shareData = mData.yesterdayData;
                    }
                    GameShareDialog.getInstance(mData.shareData, gameType, shareUrl).show(getChildFragmentManager(), GameShareDialog.class.getName());
                }
                break;
            case R.id.ll_show_more_btn: {
                //弹出选择的币种列表
                if (!tokenIdLists.isEmpty()) {
                    // The picker works on tokenIdLists and calls upDataKey with the chosen coin's
                    // name and position.
                    GameRecordBottomDialog dialog = GameRecordBottomDialog.getInstance(tokenIdLists,this::upDataKey);
                    dialog.show(getChildFragmentManager(), dialog.getTag());
                }
            }
            break;
        }
    }

    /**
     * Stores the picked coin name and shows it, updates select flags when a record is already
     * loaded, and always requests the new coin's record; the position argument is unused.
     */
    private void upDataKey(String s,int position) {
        key = s;
        vh.tv_key.setText(key);
        if (mData != null) {
            for (GameGetInfoBean.GameGetInfoBeanData.GameGetInfocoins coins : tokenIdLists) {
                if (Objects.equals(coins.name, key)) {
                    coins.setSelect(true);
                } else {
                    coins.setSelect(false);
                }
            }
        }
        // The new record replaces mData in RequestRecordOk and is drawn for whichever day is
        // selected.
        getPresenter().RequestRecord(gameType,key);
    }

    @Override
    protected OverViewAchievementTSFragmentPresenter.GameOverViewAchievementTSUI getUI() {
        return this;
    }

    @Override
    public void RequestRecordOk(OverViewAchievementBean.OverViewAchievement mData) {
        this.mData = mData;
        vh.upDataView(isToday, mData);
    }

    @Override
    public void showShareInfo(InviteResponse inviteShareConfigBean) {
        this.shareUrl = inviteShareConfigBean.getShareUrl();
    }

    @Override
    public void getInfoOk(GameGetInfoBean.GameGetInfoBeanData gameGetInfoBeanData) {
        // If no coins come back, key and the picker list stay unchanged and no record is
        // requested.
        if (!gameGetInfoBeanData.coins.isEmpty()) {
            // The first coin is the default; e.g. for [X, Y], key becomes X, X is flagged selected
            // and Y is not.
            key = gameGetInfoBeanData.coins.get(0).name;
            vh.tv_key.setText(key);
            for (GameGetInfoBean.GameGetInfoBeanData.GameGetInfocoins coins : gameGetInfoBeanData.coins) {
                if (Objects.equals(coins.name, key)) {
                    coins.setSelect(true);
                } else {
                    coins.setSelect(false);
                }
            }
            // Added after any coins already in the list instead of replacing them.
            tokenIdLists.addAll(gameGetInfoBeanData.coins);
            getPresenter().RequestRecord(gameType, key);
        }
    }


}
