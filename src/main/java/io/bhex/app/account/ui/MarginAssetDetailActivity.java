/*
 * Draws the asset passed in at once. On every resume it then asks the presenter for the current
 * asset and the unpaid loans by token id, and the answers come back through showAsset and
 * showCurrentLoanRecords. showAsset also stores what it shows, so the next resume asks for the
 * same token. Without an "asset" extra nothing is drawn and nothing is requested.
 */
package io.bhex.app.account.ui;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.account.presenter.MarginAssetDetailPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;
import io.bhex.sdk.trade.margin.bean.QueryLoanRecordResponse;

/**
 * A token of the margin account (IntentUtils.goAssetMarginDetail's "asset"): its total, available,
 * frozen and borrowed amounts, and its loans not yet repaid.
 */
public class MarginAssetDetailActivity extends BaseActivity<MarginAssetDetailPresenter, MarginAssetDetailPresenter.AssetDetailUI>
        implements MarginAssetDetailPresenter.AssetDetailUI {
    /**
     * Holds the intent's copy at first and the latest server copy after that; while it is null, no
     * request is sent.
     */
    private MarginAccountAssetResponse.DataBean asset;
    private LoanRecordAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_margin_asset_detail;
    }

    @Override
    protected MarginAssetDetailPresenter createPresenter() {
        return new MarginAssetDetailPresenter();
    }

    @Override
    protected MarginAssetDetailPresenter.AssetDetailUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        asset = (MarginAccountAssetResponse.DataBean) getIntent().getSerializableExtra("asset");
        RecyclerView records = viewFinder.find(R.id.rv_loan_records);
        records.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoanRecordAdapter(new ArrayList<>());
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_layout, records, false));
        records.setAdapter(adapter);
        if (asset != null) {
            // Drawn from the intent before the server answers, so the fields are not blank while
            // loading.
            showAsset(asset);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (asset != null) {
            getPresenter().getAsset(asset.getTokenId());
            getPresenter().queryToRepayRecord(asset.getTokenId());
        }
    }

    @Override
    public void showAsset(MarginAccountAssetResponse.DataBean currentAsset) {
        // Kept so that onResume uses this copy's token id.
        asset = currentAsset;
        viewFinder.textView(R.id.tv_token_name).setText(currentAsset.getTokenName());
        setAmount(R.id.tv_total, currentAsset.getTotal());
        setAmount(R.id.tv_available, currentAsset.getFree());
        setAmount(R.id.tv_frozen, currentAsset.getLocked());
        setAmount(R.id.tv_loaned, currentAsset.getLoanAmount());
    }

    private void setAmount(int id, String amount) {
        ((TextView) viewFinder.find(id)).setText(NumberUtils.roundFormatDown(TextUtils.isEmpty(amount) ? "0" : amount, 8));
    }

    @Override
    public void showCurrentLoanRecords(List<QueryLoanRecordResponse.DataBean> arrays) {
        // A null answer becomes an empty list, so the empty view shows instead of stale rows.
        adapter.setNewData(arrays == null ? new ArrayList<>() : arrays);
    }

    private static class LoanRecordAdapter extends BaseQuickAdapter<QueryLoanRecordResponse.DataBean, BaseViewHolder> {

        LoanRecordAdapter(List<QueryLoanRecordResponse.DataBean> data) {
            super(R.layout.item_margin_loan_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QueryLoanRecordResponse.DataBean item) {
            // The loan amount carries its token id as a unit; the unpaid amount has none.
            helper.setText(R.id.tv_loan_amount, NumberUtils.roundFormatDown(item.loanAmount, 8) + " " + item.tokenId);
            helper.setText(R.id.tv_unpaid, NumberUtils.roundFormatDown(item.unpaidAmount, 8));
            // The interest rate is shown as sent, unformatted.
            helper.setText(R.id.tv_interest_rate, item.interestRate);
            // Uses getSimpleTimeFormat, not the getSimpleTimeFormatS used by the futures records.
            helper.setText(R.id.tv_loan_time, DateUtils.getSimpleTimeFormat(item.createdAt, "yyyy-MM-dd HH:mm"));
        }
    }
}
