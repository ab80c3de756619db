/*
 * The presenter fetches the records and reads the token through getToken. This screen only
 * supplies the token from the intent and shows what comes back. showOrders replaces the rows.
 * loadMoreComplete, loadMoreFailed and loadEnd set the adapter's paging footer to loaded, failed
 * or no more, and scrolling to the end asks getData(true).
 */
package io.bhex.app.account.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.account.presenter.FuturesAssetDetailPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.trade.bean.AssetRecordResponse;

/**
 * A token of the futures account (IntentUtils.goFuturesAssetDetail's "tokenId"): its balance
 * changes, newest first, 20 a page.
 */
public class FuturesAssetDetailActivity extends BaseActivity<FuturesAssetDetailPresenter, FuturesAssetDetailPresenter.FuturesAssetDetailUI>
        implements FuturesAssetDetailPresenter.FuturesAssetDetailUI {
    private String tokenId;
    private RecordAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_futures_asset_detail;
    }

    @Override
    protected FuturesAssetDetailPresenter createPresenter() {
        return new FuturesAssetDetailPresenter();
    }

    @Override
    protected FuturesAssetDetailPresenter.FuturesAssetDetailUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        tokenId = getIntent().getStringExtra("tokenId");
        viewFinder.textView(R.id.tv_token_name).setText(tokenId);
        RecyclerView records = viewFinder.find(R.id.rv_records);
        records.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter(new ArrayList<>());
        // Shown in place of the list whenever the adapter has no rows.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_layout, records, false));
        records.setAdapter(adapter);
        // The RecyclerView is passed so the adapter can tell when the last row is reached.
        adapter.setOnLoadMoreListener(() -> getPresenter().getData(true), records);
    }

    @Override
    public String getToken() {
        // Null when the intent has no "tokenId".
        return tokenId;
    }

    @Override
    public void showOrders(List<AssetRecordResponse.RecordBean> orders) {
        // Replaces all rows rather than appending to them.
        adapter.setNewData(orders);
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void loadEnd() {
        adapter.loadMoreEnd();
    }

    /**
     * Static, so the rows hold no reference to the activity; there is one layout per record.
     */
    private static class RecordAdapter extends BaseQuickAdapter<AssetRecordResponse.RecordBean, BaseViewHolder> {

        RecordAdapter(List<AssetRecordResponse.RecordBean> data) {
            super(R.layout.item_futures_asset_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AssetRecordResponse.RecordBean item) {
            // Flow type, change and total are shown as the server sends them, without number
            // formatting.
            helper.setText(R.id.tv_flow_type, item.getFlowType());
            helper.setText(R.id.tv_change, item.getChange());
            helper.setText(R.id.tv_total, item.getTotal());
            // The creation time is shown to the minute, with no seconds.
            helper.setText(R.id.tv_time, DateUtils.getSimpleTimeFormatS(item.getCreated(), "yyyy-MM-dd HH:mm"));
        }
    }
}
