/*
 * Sends one request per call. A successful reply goes to the view whole; a failed one stops at the
 * listener and nothing reaches the view.
 */
package io.bhex.app.finance.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.finance.FinanceApi;
import io.bhex.sdk.finance.bean.FinanceBean;

/**
 * Loads a finance product's detail for its screen.
 */
public class FinanceDetailPresenter extends BasePresenter<FinanceDetailPresenter.FinanceDetailUI> {

    public void getFinanceDetail(String productId) {
        FinanceApi.getFinanceDetail(productId, new SimpleResponseListener<FinanceBean>() {
            @Override
            public void onSuccess(FinanceBean response) {
                super.onSuccess(response);
                // The reply itself is the product bean, so it is checked for success and passed on
                // directly, with no data field to unwrap.
                if (CodeUtils.isSuccess(response, true)) {
                    getUI().showFinanceDetail(response);
                }
            }
        });
    }

    public interface FinanceDetailUI extends AppUI {
        void showFinanceDetail(FinanceBean financeBean);
    }
}
