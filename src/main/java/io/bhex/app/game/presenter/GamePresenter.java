/*
 * Runs a betting game screen over one WebSocket plus several HTTP calls. subscribeSystemTrend
 * opens the socket and saves the language and game type. On open, the socket sends a signed init
 * message and starts a 3-second ping loop, which rebuilds the socket after a failure. Incoming
 * messages are routed by type to a full history load, a per-round update or a bet result, each
 * posted to the main thread. The history lives in ballDataList as columns of equal results, at
 * most five per column, with running counts that the UI redraws from.
 */
package io.bhex.app.game.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.core.CApplication;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Encode;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.Utils.Convert;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.GameUrls;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.game.GameApi;
import io.bhex.sdk.game.bean.GameGetBalanceBean;
import io.bhex.sdk.game.bean.GameGetInfoBean;
import io.bhex.sdk.game.bean.GameGetInfoBean.GameGetInfoBeanData;
import io.bhex.sdk.game.bean.GameOrderListBean;
import io.bhex.sdk.game.bean.GameOrderListBean.GameOrderListData;
import io.bhex.sdk.game.bean.GameSubscriptionBean.GameSubscriptionData;
import io.bhex.sdk.game.bean.QuickBetListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class GamePresenter extends BasePresenter<GamePresenter.GameUI> {


  /**
   * Side chosen for the next bet; 0 means none, and betOn then sends nothing.
   */
  public int betOnType = 0;
  /**
   * Trend columns, oldest first, where each inner list holds consecutive equal results; every
   * update path mutates this same list and hands it to the UI.
   */
  public List<List<Integer>> ballDataList = new ArrayList<>();
  public List<List<Integer>> myBallDataList = new ArrayList<>();
  public List<GameOrderListData.GameOrderList> betRecordDataList = new ArrayList<>();
  /**
   * 1-based page for orderList, kept between calls so a load-more continues from the last page.
   */
  private int page = 1;
  /**
   * Set by subscribeSystemTrend and reused by initGame, orderList and the ping loop's reconnect.
   */
  private String gameType;
  private String lan;
  private Handler handler = new Handler(Looper.getMainLooper());
  Handler uiHandler = new Handler(Looper.getMainLooper());
  /**
   * Used only by the ping loop and onDestroy, so clearing it cancels pending pings and nothing
   * else.
   */
  Handler socketHandler = new Handler(Looper.getMainLooper());
  /**
   * doubleBellsValue counts trend results other than 1, and sigBellsValue counts results equal to
   * 1.
   */
  public int doubleBellsValue = 0;
  public int sigBellsValue = 0;
  private OkHttpClient okHttpClient;
  private WebSocket webSocket;
  /**
   * Chooses whether type-2 messages go through upDataSystemBell (true) or upMyDataSystemBell
   * (false); set by sendNewSubscription.
   */
  public boolean isSystem = true;
  // cleared on socket failure; the ping loop then reconnects
  private boolean isOpen = true;
  /**
   * Copy of betOnType taken when a bet is sent; -1 means no pending bet for
   * upMyDataMinuteSystemBell to add.
   */
  public int betType = -1;






  public interface GameUI extends AppUI {
    void getInitDataOk(List<List<Integer>> ballDataList, long lastTime);

    void betOnOk(GameSubscriptionData data);

    void upSubscribeSystemTrend(GameSubscriptionData data);

    void upDataHisBets(int doubleBellsValue, int sigBellsValue);

    void getBetRecordListOk(List<String> data);

    void getMyInitDataOk(List<List<String>> betData);

    void getInfoOk(GameGetInfoBeanData gameGetInfoBeanData);

    void orderListOk(GameOrderListData data, boolean loadMore);

    void quickBetListOk(List<Integer> data);

    void getBalanceOk(String data);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  //getBalance
  public void getBalance(String org_id, String userId) {
    GameApi.getBalance(userId, org_id, new SimpleResponseListener<GameGetBalanceBean>() {
      @Override
      public void onSuccess(GameGetBalanceBean result) {
        super.onSuccess(result);
        System.out.println(result.data);
        if (Objects.equals(result.getCode(), "200")) {
          // String.valueOf turns a null data field into the text "null" rather than failing.
          getUI().getBalanceOk(String.valueOf(result.data));
        }
      }
    });
  }

  /**
   * Sends over webSocket, so subscribeSystemTrend must have created the socket first.
   */
  public void betOn(int num, String lang, String token) {
    getUI().showProgressDialog();
    if (betOnType == 0){
      return;
    }
    // Remembered so upMyDataMinuteSystemBell can later append this side as one trend cell.
    betType = betOnType;
    UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
    Map<String, String> body = new HashMap<>();
    body.put("userId", userInfo.getUserId());
    body.put("num",String.valueOf(num));
    body.put("messageType", "bet");
    body.put("lang", lang);
    body.put("type", String.valueOf(betOnType));
    body.put("token_mark", token);
    body.put("org_id", "6066");
    body.put("time",String.valueOf(System.currentTimeMillis()));
    // Removing sig before the keys are collected keeps the signature from covering itself.
    body.remove("sig");
    List<String> keys = new ArrayList<>();
    for (Map.Entry<String, String> entry : body.entrySet())
      keys.add(entry.getKey());

    StringBuilder sb = new StringBuilder();

    // signature over the sorted key=value pairs
    Collections.sort(keys);
    // Pairs are joined with no separator; the keys sort as lang, messageType, num, org_id, time,
    // token_mark, type, userId. With lang "en" and num 10, the text begins
    // "lang=enmessageType=betnum=10org_id=...".
    for (String key : keys) {
      sb.append(key).append('=');
      sb.append(HttpUtils.defaultString(String.valueOf(body.get(key))));
    }
    String sig = Encode.encodeMD5(sb.toString(), CApplication.getInstance());
    body.put("sig", sig);
    // org_id is part of the signed text but is left out of the JSON that is sent.
    body.remove("org_id");
    Gson gson = new Gson();
    String bodyJson = gson.toJson(body);
    webSocket.send(bodyJson);
  }

  /**
   * Uses lan and gameType saved by subscribeSystemTrend. The keys sort as game, lang, messageType,
   * org_id, time, userId before signing.
   */
  public void initGame() {
    UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
    Map<String, String> body = new HashMap<>();
    body.put("userId", userInfo.getUserId());
    body.put("messageType", "init");
    body.put("lang", lan);
    body.put("game", gameType);
    body.put("org_id", "6066");
    body.put("time",String.valueOf(System.currentTimeMillis()));
    body.remove("sig");
    List<String> keys = new ArrayList<>();
    for (Map.Entry<String, String> entry : body.entrySet())
      keys.add(entry.getKey());

    StringBuilder sb = new StringBuilder();

    Collections.sort(keys);
    for (String key : keys) {
      sb.append(key).append('=');
      sb.append(HttpUtils.defaultString(String.valueOf(body.get(key))));
    }
    String sig = Encode.encodeMD5(sb.toString(), CApplication.getInstance());
    body.put("sig", sig);
    body.remove("org_id");
    Gson gson = new Gson();
    String bodyJson = gson.toJson(body);
    webSocket.send(bodyJson);
    // Each socket open calls initGame, which replaces any running ping loop with a new one.
    startPing();
  }

  /**
   * The dialog opens in onBefore and closes in onFinish or onError; the UI gets data only on code
   * "200".
   */
  public void getInfo(String code) {
    GameApi.getInfo(code, new SimpleResponseListener<GameGetInfoBean>() {
      @Override
      public void onBefore() {
        super.onBefore();
        getUI().showProgressDialog();
      }

      @Override
      public void onSuccess(GameGetInfoBean response) {
        super.onSuccess(response);
        if (Objects.equals(response.getCode(), "200")) {
          getUI().getInfoOk(response.data);
        }
      }

      @Override
      public void onFinish() {
        super.onFinish();
        getUI().dismissProgressDialog();
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        getUI().dismissProgressDialog();
      }
    });
  }

  /**
   * Each call builds a new OkHttpClient and socket and overwrites both fields. The parameters are
   * stored so initGame and the ping loop's reconnect reuse them.
   */
  public void subscribeSystemTrend(String lang, String gameType) {
    lan = lang;
    this.gameType = gameType;
    UserManager.getInstance().getUserInfo();
    String url = GameUrls.gameSocket;
    okHttpClient = new OkHttpClient();

    Request request = new Request.Builder().url(url).build();

    webSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
      @Override
      public void onOpen(WebSocket webSocket, Response response) {
        // Marking the link live first means the next ping tick will not tear this socket down.
        isOpen = true;
        initGame();
      }

      @Override
      public void onMessage(WebSocket webSocket, String message) {
        // Each message is JSON with an int "type" and a "date" string that itself holds
        // GameSubscriptionData JSON. Types other than 2, 3 and 5 are ignored.
        JsonObject result = JsonParser.parseString(message).getAsJsonObject();

        int type = result.get("type").getAsInt();
        String date = result.get("date").getAsString();
        // Type 3 carries the full result list, which setSystemBallData folds into columns.
        if (type == 3) {
          GameSubscriptionData response = Convert.fromJson(date, GameSubscriptionData.class);
          if (response != null) {
            // OkHttp calls this listener off the main thread, so all UI work is posted to handlers
            // bound to the main looper.
            uiHandler.post(new Runnable() {
              @Override
              public void run() {
                setSystemBallData(response.values);
              }
            });
          }
        } else if (type == 2) {
          GameSubscriptionData response = Convert.fromJson(date, GameSubscriptionData.class);

          if (response != null) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                // gameType here is the subscribeSystemTrend parameter captured by the listener;
                // any value other than "1" or "2" drops the update.
                if (Objects.equals(gameType, "1")) {
                  if (isSystem) {
                    upDataSystemBell(response);
                  } else {
                    upMyDataSystemBell(response);
                  }
                } else if (Objects.equals(gameType, "2")) {
                  if (isSystem) {
                    upDataSystemBell(response);
                  } else {
                    upMyDataSystemBell(response);
                  }
                  // Game type "2" also forwards the message's s and p values to the UI.
                  getUI().upDataHisBets(response.s, response.p);
                }
              }
            });
          }
        } else if (type == 5) {
          // Type 5 answers a bet: it closes the dialog opened by betOn and passes the result on.
          GameSubscriptionData response = Convert.fromJson(date, GameSubscriptionData.class);
          if (response != null) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                getUI().dismissProgressDialog();
                getUI().betOnOk(response);
              }
            });
          }
        }
      }

      @Override
      public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        isOpen = false;
        // A failure from a socket that has already been replaced is ignored, so it cannot restart
        // the loop meant for the current one.
        if (webSocket == GamePresenter.this.webSocket) {
          startPing();
        }
      }
    });
  }

  private void startPing() {
    Runnable pingRunnable = new Runnable() {
      @Override
      public void run() {
        // The loop stops rescheduling once webSocket is null.
        if (webSocket != null) {
          webSocket.send("ping");
          // After a failure the old socket is cancelled and a new one opened. The trend and
          // counters are reset so the next type-3 message rebuilds them from nothing.
          if (!isOpen) {
            webSocket.cancel();
            webSocket = null;
            okHttpClient = null;
            subscribeSystemTrend(lan, gameType);
            doubleBellsValue = 0;
            sigBellsValue = 0;
            ballDataList.clear();
          }
          // Rescheduled even after a reconnect; the new socket's onOpen or onFailure replaces this loop.
          socketHandler.postDelayed(this, 3000);
        }
      }
    };
    // Dropping every pending socketHandler task first means at most one ping loop is queued.
    socketHandler.removeCallbacksAndMessages(null);
    socketHandler.postDelayed(pingRunnable, 3000);
  }

/**
 * Switches the feed. isSystem picks the path later type-2 messages take. The trend is emptied and
 * redrawn blank before sending, so the reply's history starts fresh. Without a socket the message
 * is dropped, but isSystem still changes.
 */
public void sendNewSubscription(String message,boolean isSystem) {
  this.isSystem = isSystem;
  if (webSocket != null) {
    doubleBellsValue = 0;
    sigBellsValue = 0;
    ballDataList.clear();
    getUI().getInitDataOk(ballDataList, 0);
    webSocket.send(message);
  } else {
    System.out.println("WebSocket \u5c1a\u672a\u8fde\u63a5");
  }
}

  /**
   * Clearing all three handlers stops queued UI updates and pings after teardown; nulling
   * webSocket also ends a ping tick that is already running.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }

    if (uiHandler != null) {
      uiHandler.removeCallbacksAndMessages(null);
    }

    if (socketHandler != null) {
      socketHandler.removeCallbacksAndMessages(null);
    }

    if (webSocket != null) {
      webSocket.cancel();
      webSocket = null;
    }
  }

  // groups consecutive equal values into columns of at most five
  public void setSystemBallData(List<Integer> list){
    sigBellsValue = 0;
    doubleBellsValue = 0;
    for (int index = 0; index < list.size(); index++) {
      if (list.get(index) == 1){
        sigBellsValue += 1;
      }else {
        doubleBellsValue += 1;
      }
      List<Integer> datas = new ArrayList<>();
      if (ballDataList.isEmpty()){
        datas.add(list.get(index));
        ballDataList.add(datas);
      }else {
        List<Integer> ballArr = ballDataList.get(ballDataList.size() - 1);
        int lastIndex = ballArr.get(ballArr.size() - 1);
        List<Integer> value = new ArrayList<>();
        if (lastIndex == list.get(index)){
          if (ballArr.size() > 4) {
            value.add(list.get(index));
            ballDataList.add(value);
          }else {
            ballArr.add(list.get(index));
          }
        }else {
          value.add(list.get(index));
          ballDataList.add(value);
        }
      }
      if (index == list.size()-1){
        getUI().getInitDataOk(ballDataList, 0);
      }
    }
  }
  /**
   * The UI redraws only when data.type is 0, and receives the message's lastTime.
   */
  private void upMyDataSystemBell(GameSubscriptionData data){
    getUI().upSubscribeSystemTrend(data);
    if (data.type == 0){
      getUI().getInitDataOk(ballDataList, data.lastTime);
    }
  }
  /**
   * Appends the pending bet side as one cell using the same five-per-column rule, then resets
   * betType so each bet is added once. The last column is read before betType is checked, so
   * ballDataList must not be empty.
   */
  public void upMyDataMinuteSystemBell(){
    List<Integer> ballArr = ballDataList.get(ballDataList.size() - 1);
    int lastIndex = ballArr.get(ballArr.size() - 1);
    List<Integer> value = new ArrayList<>();

    if (betType == -1){
      return;
    }
    if (betType == 1){
      sigBellsValue += 1;
    }else {
      doubleBellsValue += 1;
    }
    if (lastIndex == betType){
      if (ballArr.size() > 4) {
        value.add(betType);
        ballDataList.add(value);
      }else {
        ballArr.add(betType);
      }
    }else {
      value.add(betType);
      ballDataList.add(value);
    }
    getUI().getInitDataOk(ballDataList, 0);
    betType = -1;
  }
  /**
   * A settlement_type of 1 or 2 appends one result, unless newBlock is 1, which only redraws.
   * Other settlement types only redraw. In system mode nothing is drawn until a history has filled
   * the trend.
   */
  private void upDataSystemBell(GameSubscriptionData data){
    getUI().upSubscribeSystemTrend(data);
    if (ballDataList.isEmpty() && isSystem){
      return;
    }
    if (data.settlement_type == 1 || data.settlement_type == 2){
      if (data.newBlock == 1){
        getUI().getInitDataOk(ballDataList, data.lastTime);
        return;
      }
      List<Integer> ballArr = ballDataList.get(ballDataList.size() - 1);
      int lastIndex = ballArr.get(ballArr.size() - 1);
      List<Integer> value = new ArrayList<>();
      if (data.settlement_type == 1){
        sigBellsValue += 1;
      }else {
        doubleBellsValue += 1;
      }
      if (lastIndex == data.settlement_type){
        if (ballArr.size() > 4) {
          value.add(data.settlement_type);
          ballDataList.add(value);
        }else {
          ballArr.add(data.settlement_type);
        }
      }else {
        value.add(data.settlement_type);
        ballDataList.add(value);
      }
      // One cell is added per call, so dropping a single oldest cell keeps the total at 200.
      // Example: 200 cells plus one gives 201, so the first column loses its first cell and its
      // counter drops by one. The column is removed if that leaves it empty.
      int alldata = 0;

      for (int index = 0; index < ballDataList.size(); index ++){
        List<Integer> dbellArr = ballDataList.get(index);
        for (int index1 = 0; index1 < dbellArr.size(); index1++){
          alldata += 1;
        }
      }
      // keep at most 200 results, dropping the oldest
      if (alldata > 200){
        List<Integer> nameList = ballDataList.get(0);
        if (nameList.get(0) == 1){
          sigBellsValue -= 1;
        }else {
          doubleBellsValue -= 1;
        }
        nameList.remove(0);
        if (nameList.isEmpty()){
          ballDataList.remove(0);
        }
      }
      getUI().getInitDataOk(ballDataList, data.lastTime);
    } else {
      getUI().getInitDataOk(ballDataList, data.lastTime);
    }
  }

  /**
   * The request uses the gameType saved by subscribeSystemTrend; the dialog is dismissed both in
   * onSuccess and in onFinish.
   */
  public void orderList(String time, boolean loadMore) {
    if (loadMore) {
      // The page goes up before the request and goes back when a load-more fails.
      page++;
    } else {
      page = 1;
    }
    GameApi.orderList(time, page, gameType, new SimpleResponseListener<GameOrderListBean>() {
      @Override
      public void onBefore(){
        super.onBefore();
      }

      @Override
      public void onSuccess(GameOrderListBean response) {
        super.onSuccess(response);
        if (Objects.equals(response.getCode(), "200")){
          getUI().orderListOk(response.data, loadMore);
        }
        getUI().dismissProgressDialog();
      }

      @Override
      public void onFinish() {
        super.onFinish();
        getUI().dismissProgressDialog();
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        if (loadMore) {
          page--;
        }
      }
    });
  }

  public void quickBetList(String org_id, String lang, String token) {
    GameApi.quickBetList(org_id, lang, token, new SimpleResponseListener<QuickBetListBean>() {
      @Override
      public void onBefore(){
        super.onBefore();
      }

      @Override
      public void onSuccess(QuickBetListBean response) {
        super.onSuccess(response);
        // response.data is passed on without checking the response code.
        getUI().quickBetListOk(response.data);
      }

      @Override
      public void onFinish() {
        super.onFinish();
      }

    });
  }

}
