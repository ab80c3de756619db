/*
 * Looks up one user by the text in the search field and shows that user's broker level and team
 * statistics, or an empty panel explaining why nothing is shown. A query can start from a
 * BrokerMinerQueryEvent, the keyboard search action, the search icon, pull-to-refresh, or the
 * first time the fragment becomes visible. Each of these shows a progress dialog and passes the
 * field text to the presenter's inviteRelationTeamMiner. All of them except the event fall back to
 * the "enter query content" panel when the field is empty. The presenter answers through the
 * BrokerDataUI callbacks, which switch between the details container llConn and the empty view.
 */
package io.bhex.app.cmc.ui.fragment.newbroker;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.event.BrokerMinerQueryEvent;
import io.bhex.app.cmc.event.ChangeBrokerTab;
import io.bhex.app.cmc.presenter.newbroker.NewBrokerMinerQueryPresenter;
import io.bhex.app.cmc.ui.viewholder.newbroker.NewBrokerMinerQueryViewHolder;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.bean.NewBrokerMinerQueryResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewBrokerMinerQueryFragment extends BaseFragment<NewBrokerMinerQueryPresenter, NewBrokerMinerQueryPresenter.BrokerDataUI> implements
        NewBrokerMinerQueryPresenter.BrokerDataUI, OnRefreshListener {

    /**
     * Its view fields stay unset until initViews calls initView with the inflated root, and every
     * handler below reads them.
     */
    NewBrokerMinerQueryViewHolder viewHolder = new NewBrokerMinerQueryViewHolder();
    /**
     * Lets onVisibleChanged run the automatic query only the first time the fragment is shown;
     * later visibility changes just close the keyboard.
     */
    private boolean isFirst = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, so this call applies no layout
        // params from the container.
        return inflater.inflate(R.layout.fragment_broker_miner_query, null, false);
    }

    @Override
    protected NewBrokerMinerQueryPresenter createPresenter() {
        return new NewBrokerMinerQueryPresenter();
    }

    /**
     * Delivered on the main thread because it updates views. Unlike the other entry points it does
     * not check for empty text: the event message is written into the field and whatever the field
     * then holds is sent to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BrokerMinerQueryEvent event) {
        if (event != null) {
            closeKeyBoard(viewHolder.editText);
            showProgressDialog();
            viewHolder.editText.setText(event.message);
            getPresenter().inviteRelationTeamMiner(viewHolder.editText.getText().toString());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Paired with the unregister in onDestroy, so the fragment only receives events posted
        // between the two.
        EventBus.getDefault().register(this);
        viewHolder.initView(getContext(), rootView);
        // Search bar background is a rounded rectangle with a 16dp corner radius, converted to
        // pixels and filled with the skin-dependent team color.
        GradientDrawable gradientDrawable = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 16), SkinColorUtil.getColorExt(getContext(), R.color.cmc_team_color));
        viewHolder.rl_search.setBackground(gradientDrawable);
        viewHolder.smartRefresh.setOnRefreshListener(this);
        // Starts in the "enter query content" state until a query returns.
        inputInformation();
        viewHolder.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed (returns true); any other action returns
                // false and is left to the framework.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyBoard(viewHolder.editText);
                    if (!TextUtils.isEmpty(viewHolder.editText.getText().toString())) {
                        getUI().showProgressDialog();
                        getPresenter().inviteRelationTeamMiner(viewHolder.editText.getText().toString());
                    } else {
                        inputInformation();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewHolder.searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(viewHolder.editText.getText().toString())) {
                    getUI().showProgressDialog();
                    getPresenter().inviteRelationTeamMiner(viewHolder.editText.getText().toString());
                } else {
                    inputInformation();
                }
                // Here the keyboard is closed after the request is sent, while the editor action
                // closes it first; both paths end with it hidden.
                closeKeyBoard(viewHolder.editText);
            }
        });
        viewHolder.itemBrokerUserId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Copies the user id from the last successful result, because only
               // requestInviteRelationTeamMinerOk writes this view.
               CommonUtil.copyText(getActivity(), viewHolder.itemBrokerUserId.getText().toString());
            }
        });
        viewHolder.btnConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts tab index 1 with the displayed user id as message for whichever subscriber
                // handles ChangeBrokerTab. The button is visible only for results with brokerLevel
                // 3 or higher.
                ChangeBrokerTab changeBrokerTab = new ChangeBrokerTab();
                changeBrokerTab.tab = 1;
                changeBrokerTab.message = viewHolder.itemBrokerUserId.getText().toString();
                EventBus.getDefault().post(changeBrokerTab);
            }
        });
    }


    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
            closeKeyBoard(viewHolder.editText);
            // Cleared before querying, so returning to the fragment later does not send the search
            // again.
            if (isFirst) {
                isFirst = false;
                if (!TextUtils.isEmpty(viewHolder.editText.getText().toString())) {
                    getUI().showProgressDialog();
                    getPresenter().inviteRelationTeamMiner(viewHolder.editText.getText().toString());
                } else {
                    inputInformation();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(viewHolder.editText.getText().toString())) {
            getUI().showProgressDialog();
            getPresenter().inviteRelationTeamMiner(viewHolder.editText.getText().toString());
        } else {
            inputInformation();
        }
        // Ends the pull indicator after a fixed one-second delay, whether or not the query has
        // returned; the progress dialog is what tracks the request.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void requestInviteRelationTeamMinerOk(NewBrokerMinerQueryResponse.NewBrokerMinerQuery data) {
        viewHolder.empty.setVisibility(View.GONE);
        viewHolder.llConn.setVisibility(View.VISIBLE);
        viewHolder.tvBrokerLevel.setText(getContext().getString(getLevelString(String.valueOf(data.brokerLevel))));
        viewHolder.llBrokerLevel.setBackgroundResource(getLevelBg(String.valueOf(data.brokerLevel)));
        viewHolder.ivLevel.setImageResource(getLevelImg(String.valueOf(data.brokerLevel)));
        viewHolder.itemBrokerUserId.setText(String.valueOf(data.userId));
        viewHolder.itemBrokerUserInfoDirect.setText(String.valueOf(data.inviteDirectUserId));
        // registerDate goes through Long.valueOf and is formatted to minute precision with the
        // pattern yyyy-MM-dd HH:mm.
        viewHolder.registerTime.setText(String.valueOf(DateUtils.getSimpleTimeFormat(Long.valueOf(data.registerDate), "yyyy-MM-dd HH:mm")));
        // The waiting-sell amount is followed directly by the localized unit string.
        viewHolder.canSell.setText(String.valueOf(data.waitingSell) + getContext().getString(R.string.string_new_cmc_tower));
        viewHolder.hasCmc.setText( String.valueOf(data.powerValue) );
        viewHolder.directNumber.setText(String.valueOf(data.inviteDirectVaildCount)) ;
        viewHolder.indirectNumber.setText( String.valueOf(data.inviteIndirectVaildCount) );

        viewHolder.invite_direct_miner_count.setText( String.valueOf(data.inviteDirectMinerCount)  );
        viewHolder.invite_indirect_miner_count.setText( String.valueOf(data.inviteIndirectMinerCount) );

        // The destroy sums are joined with "CMC" with no space between them; the two fields after
        // these show a fixed "--" and take nothing from the response.
        viewHolder.indirect_number_history_destroy_sum.setText( data.historyDestroySum+"CMC" );
        viewHolder.indirect_number_today_destroy_sum.setText( data.todayDestroySum+"CMC" );
        viewHolder.indirect_number_today_destroy_yestorday.setText( data.yesterdayDestroySum+"CMC"  );
        viewHolder.indirect_number_miner_total.setText( "--"  );
        viewHolder.indirect_number_miner.setText( "--"  );

        viewHolder.miner_count.setText( String.valueOf(data.minerCount)  );
        viewHolder.indirect_user.setText( String.valueOf(data.inviteCount)  );

        // Levels 0 to 2 hide the confirm button and any higher level shows it, so a user below 3
        // cannot post the tab change from here.
        if (data.brokerLevel < 3) {
            viewHolder.btnConfrim.setVisibility(View.GONE);
        } else {
            viewHolder.btnConfrim.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when the query found nothing; shows the "no information retrieved" text with the
     * no-more image.
     */
    @Override
    public void requestMiningPoolListNoData() {
        viewHolder.llConn.setVisibility(View.GONE);
        viewHolder.emptyTextView.setText(getContext().getString(R.string.string_new_cmc_no_information_retrieveds));
        viewHolder.emptyImg.setImageResource(R.mipmap.cmc_team_no_more);
        viewHolder.empty.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the current user may not view the searched user; shows a fixed message with the
     * no-power image.
     */
    @Override
    public void requestMiningPoolListNoPower() {
        viewHolder.llConn.setVisibility(View.GONE);
        viewHolder.emptyTextView.setText(getContext().getString(R.string.string_new_cmc_unable_view_user));
        viewHolder.emptyImg.setImageResource(R.mipmap.cmc_team_no_power);
        viewHolder.empty.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the server's own message from the response, reusing the no-power image.
     */
    @Override
    public void requestMiningPoolListFail(NewBrokerMinerQueryResponse data) {
        viewHolder.llConn.setVisibility(View.GONE);
        viewHolder.emptyTextView.setText(data.message);
        viewHolder.emptyImg.setImageResource(R.mipmap.cmc_team_no_power);
        viewHolder.empty.setVisibility(View.VISIBLE);
    }

    private void noInformation() {
        viewHolder.llConn.setVisibility(View.GONE);
        viewHolder.emptyTextView.setText(getContext().getString(R.string.string_new_cmc_no_information));
        viewHolder.emptyImg.setImageResource(R.mipmap.cmc_team_no_more);
        viewHolder.empty.setVisibility(View.VISIBLE);
    }

    /**
     * Panel shown whenever a query is triggered with an empty field, and once at startup.
     */
    private void inputInformation() {
        viewHolder.llConn.setVisibility(View.GONE);
        viewHolder.emptyTextView.setText(getContext().getString(R.string.string_new_cmc_enter_query_content));
        viewHolder.emptyImg.setImageResource(R.mipmap.cmc_team_no_input);
        viewHolder.empty.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the level string to a background color; any value other than "0" to "5", such as "6" or
     * "-1", keeps the v0 default.
     */
    private int getLevelBg(String level) {
        int brokerLevel = R.color.cmc_team_v0;
        switch (level) {
            case "0":
                brokerLevel = R.color.cmc_team_v0;
                break;
            case "1":
                brokerLevel = R.color.cmc_team_v1;
                break;
            case "2":
                brokerLevel = R.color.cmc_team_v2;
                break;
            case "3":
                brokerLevel = R.color.cmc_team_v3;
                break;
            case "4":
                brokerLevel = R.color.cmc_team_v4;
                break;
            case "5":
                brokerLevel = R.color.cmc_team_v5;
                break;
        }
        return brokerLevel;
    }

    /**
     * Same mapping for the level badge image, with v0 as the fallback.
     */
    private int getLevelImg(String level) {
        int brokerLevelImg = R.mipmap.cmc_team_v0;
        switch (level) {
            case "0":
                brokerLevelImg = R.mipmap.cmc_team_v0;
                break;
            case "1":
                brokerLevelImg = R.mipmap.cmc_team_v1;
                break;
            case "2":
                brokerLevelImg = R.mipmap.cmc_team_v2;
                break;
            case "3":
                brokerLevelImg = R.mipmap.cmc_team_v3;
                break;
            case "4":
                brokerLevelImg = R.mipmap.cmc_team_v4;
                break;
            case "5":
                brokerLevelImg = R.mipmap.cmc_team_v5;
                break;
        }
        return brokerLevelImg;
    }

    /**
     * Same mapping for the level label resource; unknown levels fall back to the ordinary-user
     * string.
     */
    private int getLevelString(String level) {
        int brokerLevelString = R.string.string_new_cmc_ordinary_usersb;
        switch (level) {
            case "0":
                brokerLevelString = R.string.string_new_cmc_ordinary_usersb;
                break;
            case "1":
                brokerLevelString = R.string.string_new_cmc_level_1;
                break;
            case "2":
                brokerLevelString = R.string.string_new_cmc_level_2;
                break;
            case "3":
                brokerLevelString = R.string.string_new_cmc_level_3;
                break;
            case "4":
                brokerLevelString = R.string.string_new_cmc_level_4;
                break;
            case "5":
                brokerLevelString = R.string.string_new_cmc_level_5;
                break;
        }
        return brokerLevelString;
    }

    private String getLevelText(String level) {
        String brokerLevel = "普通用户";
        switch (level) {
            case "0":
                brokerLevel = "普通用户";
                break;
            case "1":
                brokerLevel = "见习经纪人";
                break;
            case "2":
                brokerLevel = "正式经纪人";
                break;
            case "3":
                brokerLevel = "节点矿池";
                break;
            case "4":
                brokerLevel = "蜂窝矿池";
                break;
            case "5":
                brokerLevel = "超级矿池";
                break;
        }
        return brokerLevel;
    }


    /**
     * The fragment is its own BrokerDataUI, so getUI().showProgressDialog() in the handlers calls
     * this fragment's progress dialog.
     */
    @Override
    protected NewBrokerMinerQueryPresenter.BrokerDataUI getUI() {
        return this;
    }
}
