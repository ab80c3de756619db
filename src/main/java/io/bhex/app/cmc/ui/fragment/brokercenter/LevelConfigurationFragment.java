/*
 * Shows the full list of level configuration entries from LevelConfigurationPresenter, with
 * pull-to-refresh but no paging. Every time the fragment becomes visible, and on every pull-down,
 * it calls RequestCommissionRuleQuery. The visible case also shows a progress dialog first.
 * RequestCommissionRuleQueryOk then replaces the whole list that backs the adapter. Tapping a
 * row's arrow opens its details screen, and TeamConfigurationFragment hosts this fragment as its
 * only tab.
 */
package io.bhex.app.cmc.ui.fragment.brokercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.adapter.LevelConfigurationAdapter;
import io.bhex.app.cmc.presenter.brokercenter.LevelConfigurationPresenter;
import io.bhex.app.cmc.presenter.brokercenter.LevelConfigurationPresenter.LevelConfigurationUI;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.cmc.bean.LevelConfigurationResponse;

import java.util.ArrayList;
import java.util.List;

public class LevelConfigurationFragment extends BaseFragment<LevelConfigurationPresenter, LevelConfigurationPresenter.LevelConfigurationUI> implements LevelConfigurationPresenter.LevelConfigurationUI, OnRefreshListener {
    private RecyclerView recyclerView;
    private LevelConfigurationAdapter adapter;
    private SmartRefreshLayout smartRefresh;
    private View emptyView;
    /**
     * The adapter displays this same instance, so RequestCommissionRuleQueryOk updates it in
     * place.
     */
    private List<LevelConfigurationResponse.LevelConfigurationData> list = new ArrayList<>();
    private boolean isFirst = true;

    @Override
    protected void initViews() {
        super.initViews();
        smartRefresh = viewFinder.find(R.id.smartRefresh);
        recyclerView = viewFinder.find(R.id.recyclerView);
        smartRefresh.setOnRefreshListener(this);
        // Inflating against smartRefresh without attaching gives the view layout params, so the
        // next line can set the 300dp height.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, smartRefresh, false);
        emptyView.getLayoutParams().height = (int) PixelUtils.dp2px(getContext(), 300);
        adapter = new LevelConfigurationAdapter(list);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks on row children other than the arrow are ignored.
                if (view.getId() == R.id.iv_right_go) {
                    // Passes 0 as the second argument, where IdConfigurationFragment passes 1,
                    // along with the tapped row's item.
                    IntentUtils.goConfigurationDetailsActivity(getContext(), 0, (LevelConfigurationResponse.LevelConfigurationData) adapter.getData().get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Runs on every change to visible, not only the first, so returning to this page reloads
        // the list and shows the progress dialog again.
        if (visible) {
            isFirst = false;
            getUI().showProgressDialog();
            getPresenter().RequestCommissionRuleQuery();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_level_configuration, null, false);
    }

    @Override
    protected LevelConfigurationPresenter createPresenter() {
        return new LevelConfigurationPresenter();
    }

    @Override
    protected LevelConfigurationUI getUI() {
        return this;
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh header closes after a fixed 1000 ms delay, independent of when the query
        // returns.
        refreshLayout.finishRefresh(1000);
        getPresenter().RequestCommissionRuleQuery();
    }

    @Override
    public void RequestCommissionRuleQueryOk(LevelConfigurationResponse queryResponse) {
        // Clearing before addAll makes each response replace the previous rows instead of
        // appending to them, since this list has no load-more.
        list.clear();
        list.addAll(queryResponse.data);
        adapter.setNewData(list);
    }
}
