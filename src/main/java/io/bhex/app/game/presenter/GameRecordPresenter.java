/*
 * Pages through game asset records for an org and loads a token id list. RequestBalanceList keeps
 * a page counter: a fresh load resets it to 1, and a load-more advances it and steps it back on
 * error. Each reply ends the list's loading state. Rows go to the UI, an empty reply signals that
 * no more data exists, and an error signals failure. The progress dialog is dismissed on every
 * outcome.
 */
package io.bhex.app.game.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.app.utils.ToolUtil;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.TokenIdListResponse;
import io.bhex.sdk.game.bean.GameRecordPresenterBean;
import io.bhex.sdk.trade.AssetApi;

import java.util.List;

public class GameRecordPresenter extends BasePresenter<GameRecordPresenter.GameRecordUI> {

  private int page = 1;

  public interface GameRecordUI extends AppUI {
    void RequestTokenIdListOk(List<String> data);
    void RequestBalanceListOk(List<GameRecordPresenterBean.GameRecordPresenterData.GameRecordPresenter> data, boolean loadMore);
    void loadMoreComplete();
    void loadMoreFailed();
    void loadMoreNoMore();
  }

  public void upDataView(String org_id) {
    // Reloads from the first page, so the UI should replace rather than append.
    RequestBalanceList(org_id, false);
  }

  public void RequestBalanceList(String org_id, boolean loadMore){
    if (loadMore) {
      // Advanced before the request; a failed load-more steps it back in onError.
      page++;
    } else {
      page = 1;
    }
    AssetApi.RequestGameReAsset(page, org_id, new SimpleResponseListener<GameRecordPresenterBean>() {
      @Override
      public void onBefore(){
        super.onBefore();
      }
      @Override
      public void onFinish() {
        super.onFinish();
        getUI().dismissProgressDialog();
      }
      @Override
      public void onSuccess(GameRecordPresenterBean response) {
        super.onSuccess(response);
        getUI().dismissProgressDialog();
        // loadMoreComplete fires on every success, before the UI learns whether rows came back.
        getUI().loadMoreComplete();
        // A response with a null data field is treated as having no rows.
        if (response != null && response.data != null && !ToolUtil.checkListIsEmpty(response.data.rows)){
          getUI().RequestBalanceListOk(response.data.rows, loadMore);
        }else {
          getUI().loadMoreNoMore();
        }
      }
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        if (loadMore) {
          page--;
        }
        getUI().loadMoreFailed();
        getUI().dismissProgressDialog();
      }

    });
  }

    public void RequestTokenIdList() {
    // Passes the literal "30" through. response.data goes to the UI with no code check, and errors
    // are ignored.
    CmcApi.RequestTokenIdList("30", new SimpleResponseListener<TokenIdListResponse>() {
      @Override
      public void onSuccess(TokenIdListResponse response) {
        super.onSuccess(response);
        getUI().RequestTokenIdListOk(response.data);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
      }
    });
  }
}
