/*
 * Loads two things for one token on the margin asset detail screen: the token's margin balance and
 * its loans not yet fully repaid, each handed to AssetDetailUI. The two calls are independent and
 * can run in either order. Their error handlers do nothing beyond the base listener, so a failed
 * call leaves the screen unchanged.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;
import io.bhex.sdk.trade.margin.bean.QueryLoanRecordRequest;
import io.bhex.sdk.trade.margin.bean.QueryLoanRecordResponse;

import java.util.List;

public class MarginAssetDetailPresenter extends BasePresenter<MarginAssetDetailPresenter.AssetDetailUI> {

    @Override
    public void onUIReady(BaseCoreActivity activity, AssetDetailUI ui) {
        super.onUIReady(activity, ui);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The reply can list several tokens. Only the first entry whose id matches tokenId, ignoring
     * case, is shown. Nothing is shown when the list is null, empty or has no match.
     */
    public void getAsset(String tokenId) {
        MarginApi.RequestTokenIdAsset(tokenId, new SimpleResponseListener<MarginAccountAssetResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(MarginAccountAssetResponse marginAccountAssetResponse) {
                super.onSuccess(marginAccountAssetResponse);
                if (CodeUtils.isSuccess(marginAccountAssetResponse, true)) {
                    List<MarginAccountAssetResponse.DataBean> arrays = marginAccountAssetResponse.getArray();
                    if (arrays != null && arrays.size() > 0) {
                        for (MarginAccountAssetResponse.DataBean bean : arrays) {
                            if (bean.getTokenId().equalsIgnoreCase(tokenId)) {
                                getUI().showAsset(bean);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });
    }

    /**
     * Requests up to 500 records for the token with an empty loan id. Status 1 restricts the reply
     * to loans not yet fully repaid. The returned list goes to the UI unchecked, with no null or
     * empty handling here.
     */
    public void queryToRepayRecord(String token_id) {
        QueryLoanRecordRequest request = new QueryLoanRecordRequest();
        request.token_id = token_id;
        request.loan_id = "";
//        status 1 - 仅返回未完全还款的申请
        request.status = 1;
        request.limit = 500;
        MarginApi.RequestLoanHistory(request, new SimpleResponseListener<QueryLoanRecordResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(QueryLoanRecordResponse queryLoanRecordResponse) {
                super.onSuccess(queryLoanRecordResponse);
                if (CodeUtils.isSuccess(queryLoanRecordResponse, true)) {
                    List<QueryLoanRecordResponse.DataBean> arrays = queryLoanRecordResponse.getArray();
                    getUI().showCurrentLoanRecords(arrays);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });

    }

    /**
     * Display callbacks for the matched asset and for the list of open loans.
     */
    public interface AssetDetailUI extends AppUI {

        void showAsset(MarginAccountAssetResponse.DataBean currentAsset);

        void showCurrentLoanRecords(List<QueryLoanRecordResponse.DataBean> arrays);
    }
}
