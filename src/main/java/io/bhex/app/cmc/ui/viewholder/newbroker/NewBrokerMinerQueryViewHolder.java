/*
 * Binds the views of a query page through a single initView call on a given root view, storing
 * each in a public field for the caller to fill and wire up. The page holds summary counters, a
 * search bar, a connection block, an empty-state block and a group of detail text views. Apart
 * from the lookups, initView only hides go_up_data. It must run before any field is used, since
 * every field stays null until then.
 */
package io.bhex.app.cmc.ui.viewholder.newbroker;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.bhex.app.R;

public class NewBrokerMinerQueryViewHolder {

    public SmartRefreshLayout smartRefresh;
    public TextView invite_direct_miner_count;
    public TextView invite_indirect_miner_count;
    public TextView indirect_number_history_destroy_sum;
    public TextView indirect_number_today_destroy_sum;
    public TextView   indirect_number_today_destroy_yestorday;
    public EditText editText;
    public ImageView searchImg;
    public RelativeLayout rl_search;
    public LinearLayout llConn;
    public View empty;
    public TextView emptyTextView;
    public ImageView emptyImg;
    public View btnConfrim;
    public TextView indirect_number_miner_total;
    public TextView indirect_number_miner;
    public TextView tvBrokerLevel;
    public LinearLayout llBrokerLevel;
    public ImageView ivLevel;
    public TextView itemBrokerUserId;
    public TextView itemBrokerUserInfoDirect;
    public TextView registerTime;
    public TextView canSell;
    public TextView hasCmc;
    public TextView directNumber;
    public TextView indirectNumber;
    public TextView go_up_data;
    public TextView indirect_user;
    public TextView miner_count;

    public void initView(Context mContext, View rootView) {
        smartRefresh = rootView.findViewById(R.id.smartRefresh);
        invite_direct_miner_count = rootView.findViewById(R.id.invite_direct_miner_count);
        invite_indirect_miner_count = rootView.findViewById(R.id.invite_indirect_miner_count);
        indirect_number_history_destroy_sum = rootView.findViewById(R.id.indirect_number_history_destroy_sum);
        indirect_number_today_destroy_sum = rootView.findViewById(R.id.indirect_number_today_destroy_sum);

        rl_search = rootView.findViewById(R.id.rl_search);

        indirect_number_today_destroy_yestorday = rootView.findViewById(R.id.indirect_number_today_destroy_yestorday);

        indirect_number_miner_total = rootView.findViewById(R.id.indirect_number_miner_total);
        indirect_number_miner = rootView.findViewById(R.id.indirect_number_miner);

        // Several field names differ from their ids: editText is bound to et_new_broker_input,
        // searchImg to iv_search, llConn to ic_broker_conn and empty to ic_broker_empty. Match
        // fields to the layout by id, not by name.
        editText = rootView.findViewById(R.id.et_new_broker_input);
        searchImg = rootView.findViewById(R.id.iv_search);

        llConn = rootView.findViewById(R.id.ic_broker_conn);
        empty = rootView.findViewById(R.id.ic_broker_empty);
        // The empty-state text and image are looked up inside the ic_broker_empty view rather than
        // the root, so that view must be found first or these two lookups throw
        // NullPointerException.
        emptyTextView = empty.findViewById(R.id.empty_txt);
        emptyImg = empty.findViewById(R.id.empty_img);

        btnConfrim = rootView.findViewById(R.id.btn_confrim);
        tvBrokerLevel = rootView.findViewById(R.id.tv_broker_level);
        llBrokerLevel = rootView.findViewById(R.id.ll_broker_level);
        ivLevel = rootView.findViewById(R.id.iv_level);
        itemBrokerUserId = rootView.findViewById(R.id.item_broker_user_id);
        itemBrokerUserInfoDirect = rootView.findViewById(R.id.item_broker_user_info_direct);
        registerTime = rootView.findViewById(R.id.register_time);
        canSell = rootView.findViewById(R.id.can_sell);
        hasCmc = rootView.findViewById(R.id.has_cmc);
        directNumber = rootView.findViewById(R.id.direct_number);
        indirectNumber = rootView.findViewById(R.id.indirect_number);
        go_up_data = rootView.findViewById(R.id.go_up_data);
        // go_up_data is set GONE on every initView call, so the caller must make it VISIBLE itself
        // for it to show.
        go_up_data.setVisibility(View.GONE);
        indirect_user = rootView.findViewById(R.id.indirect_user);
        miner_count = rootView.findViewById(R.id.miner_count);
    }
}
