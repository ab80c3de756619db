/*
 * Binds a page's pull-to-refresh layout, search bar, list and refresh-time text from a root view
 * into public fields; initView must run before any field is read.
 */
package io.bhex.app.cmc.ui.viewholder.newbroker;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.bhex.app.R;

public class NewCmcBrokerCenterMiningPoolManagerViewHolder {
    public SmartRefreshLayout smartRefresh;
    public EditText editText;
    public ImageView searchImg;
    public RecyclerView rv_list;
    public RelativeLayout rl_search;
    public TextView tv_refresh_time;

    public void initView(Context mContext, View rootView) {
        smartRefresh = rootView.findViewById(R.id.smartRefresh);
        rl_search = rootView.findViewById(R.id.rl_search);
        // The list is taken from the generic recyclerView id, not an id named after the field.
        rv_list = rootView.findViewById(R.id.recyclerView);
        // The input and search icon use the same ids as the search bar on the miner query page,
        // et_new_broker_input and iv_search.
        editText = rootView.findViewById(R.id.et_new_broker_input);
        searchImg = rootView.findViewById(R.id.iv_search);

        tv_refresh_time = rootView.findViewById(R.id.tv_refresh_time);
    }
}
