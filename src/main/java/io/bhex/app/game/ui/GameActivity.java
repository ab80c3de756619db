/*
 * Runs a betting screen where the user picks single or double on block results and sees the
 * outcome of each settled block. The "GameType" intent extra picks the mode: "1" is a 3-second
 * round whose counter starts at 4 and is driven by a 0–100 progress animation; any other value is
 * a 60-second round counted in seconds. The activity is the view for GamePresenter: addEvent
 * starts the trend subscription, the first order page and the game info, and the presenter reports
 * back through getInitDataOk, upSubscribeSystemTrend, getInfoOk, getBalanceOk and betOnOk. Shared
 * flags tie these together: canBet and canBetMinute gate bets, isSystem picks which trend list
 * gets data, isShowBetResult suppresses result dialogs while settings are open, and key holds the
 * chosen token. addEvent depends on the mode, preferences and adapters that initView sets up.
 */
package io.bhex.app.game.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.app.BHexApplication;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.game.adapter.GameActivityBallLayoutAdapter;
import io.bhex.app.game.adapter.GameActivityBetRecordAdapter;
import io.bhex.app.game.presenter.GamePresenter;
import io.bhex.app.game.ui.dialog.GameBetDialog;
import io.bhex.app.game.ui.dialog.GameBetResultDialog;
import io.bhex.app.game.ui.dialog.GameMoneySettingDialog;
import io.bhex.app.game.ui.dialog.GameRecordBottomDialog;
import io.bhex.app.game.ui.dialog.GameSettingDialog;
import io.bhex.app.game.ui.dialog.GameVolumnSettingDialog;
import io.bhex.app.game.ui.viewholder.GameViewHolder;
import io.bhex.app.main.manager.CustomLayoutManager;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.data_manager.RateAndLocalManager;
import io.bhex.sdk.enums.ACCOUNT_TYPE;
import io.bhex.sdk.game.bean.GameGetInfoBean;
import io.bhex.sdk.game.bean.GameOrderListBean;
import io.bhex.sdk.game.bean.GameSubscriptionBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GameActivity extends BaseActivity<GamePresenter, GamePresenter.GameUI>
        implements GamePresenter.GameUI, OnRefreshListener, OnLoadMoreListener {
    /**
     * Holds every view reference, bound in initView; all screen updates go through it.
     */
    private GameViewHolder gameVH = new GameViewHolder();
    private GameActivityBallLayoutAdapter gameActivityBallLayoutAdapter;
    private GameActivityBetRecordAdapter gameActivityBetRecordAdapter;
    private GameActivityBallLayoutAdapter myGameActivityBallLayoutAdapter;
    private int singleBets;
    private int doubleBets;
    /**
     * Kept true only while the last ball in the system trend is visible; getInitDataOk
     * auto-scrolls only when both this and the "my trend" flag are true.
     */
    private boolean isAutoScrollEnabled = true;
    private boolean isMyAutoScrollEnabled = true;
    private CountDownTimer countDownTimer;
    private ObjectAnimator progressAnimator;
    /**
     * Length in milliseconds of the mode-1 progress animation.
     */
    private int duration;
    /**
     * Length the countdown timer is built with; onTick overwrites it, but the timer keeps the
     * length it was built with, so each restart runs the full round.
     */
    private long timeLeftInMillis;
    /**
     * Cleared when a bet is sent and set again 300 ms after betOnOk, so only one bet is in flight
     * at a time.
     */
    private boolean canBet = true;//是否可以下单
    private boolean canBetMinute = true;//是否可以下单 分钟场
    /**
     * Number shown in the circular counter; ticks lower it, and getInitDataOk resets it at the
     * start of each round (4 in mode 1, the seconds left in minute mode).
     */
    private int tileCon;
    /**
     * Set to false while the settings, money or volume dialogs are open, so result dialogs do not
     * pop up over them.
     */
    private boolean isShowBetResult = true;//是否显示结果弹框
    /**
     * True while the system trend is shown; decides which adapter gets the data in getInitDataOk
     * and whether a successful bet refreshes "my" data.
     */
    private boolean isSystem = true;//是否为系统走势

    List<String> moneySettingList = new ArrayList<>();

    //语音播放相关
    private int soundIdWin;
    private int soundIdLose;
    private SoundPool soundPoolWin;
    private SoundPool soundPoolLose;
    /**
     * Upper bet limit passed to the money setting dialog; replaced by the selected coin's
     * deploy.max once info arrives.
     */
    private String maxValue = "100";//投注最大值
    /**
     * Block number of the last settled result, used to build the block explorer link.
     */
    private String hashText = "";
    /**
     * Comes from getInfoOk; when it is empty, iv_right is hidden and the commission link does
     * nothing.
     */
    private String proxy_url = "";
    /**
     * Language code sent with every presenter request; initView switches it to "ko-kr" for a
     * Korean locale.
     */
    private String lan = "zh-cn";
    GameBetDialog gameBetDialogMiunts;
    private String gameType = "";

    /**
     * Set once the closing dialog is shown in the last seconds of a minute round, so the dialog
     * appears only once per round; onClickView also refuses bets while it is set.
     */
    private boolean showGameBetDialogMiunts = false;

    /**
     * Latest game info; null until getInfoOk, and upDataKey needs it to refresh coin details and
     * the bet limit.
     */
    private GameGetInfoBean.GameGetInfoBeanData mData;

    //币种相关
    List<GameGetInfoBean.GameGetInfoBeanData.GameGetInfocoins> tokenIdLists = new ArrayList<>();
    /**
     * Selected token name, sent with bet, balance and quick-amount requests and saved under SPKEY.
     */
    private String key = "USDT";
    /**
     * Quick bet amounts from quickBetListOk; selectModel will not open the money dialog while this
     * list is empty.
     */
    private List<Integer> maneyList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    /**
     * Serves as both the preferences file name and the key for the saved token, and differs by
     * mode, so each mode remembers its own token.
     */
    private String SPKEY = "";
    /**
     * Key for the mute flag inside the per-mode preferences file, so the mute setting is also kept
     * per mode.
     */
    private String GAMEVOLUMNKEY = "GameVolumnKey";
    private boolean mute = false;//是否静音

    @Override
    protected void initView() {
        super.initView();

        gameVH.initView(this);

        // Only "1" selects the short mode; any other value, including a missing extra, gets the
        // minute settings.
        gameType = getIntent().getStringExtra("GameType");
        if (Objects.equals(gameType, "1")) {
            // Mode 1: a 3000 ms round with the counter starting at 4, and a progress maximum of
            // 100 to match the 0→100 animation.
            duration = 3000;
            timeLeftInMillis = 3000;
            tileCon = 4;
            gameVH.tv_text_1.setText(R.string.string_game_hash_single_double_3);
            gameVH.pb_game_circular.setMax(100);
            gameVH.ll_bets_history.setVisibility(View.GONE);

            SPKEY = "TOKENTYPEONE";
        } else {
            // Minute mode: a 60-second round with progress measured in seconds, so the maximum is
            // 60.
            duration = 60000;
            timeLeftInMillis = 60000;
            tileCon = 60;
            gameVH.ll_bets_history.setVisibility(View.VISIBLE);
            gameVH.tv_text_1.setText(R.string.string_game_hash_single_double_6);
            gameVH.pb_game_circular.setMax(60);

            SPKEY = "TOKENTYPETWO";
        }

        // Each pool plays one stream at a time; loading is asynchronous, and the returned ids are
        // played in upSubscribeSystemTrend.
        soundPoolWin = new SoundPool.Builder().setMaxStreams(1).build();
        soundPoolLose = new SoundPool.Builder().setMaxStreams(1).build();
        soundIdWin = soundPoolWin.load(this, R.raw.win_1, 1);
        soundIdLose = soundPoolLose.load(this, R.raw.lose_1, 1);

        gameBetDialogMiunts = GameBetDialog.getInstance("0", "2012");

        gameVH.tv_title.setText(R.string.string_game_hx);
        gameVH.iv_right.setVisibility(View.GONE);

        // Pill-shaped bet button background with a 100 dp corner radius.
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(this, 100), SkinColorUtil.getColorExt(this, R.color.account_banner_indicator_select));
        gameVH.tv_bet.setBackground(drawable);

        gameVH.smartRefresh.setOnRefreshListener(this);
        gameVH.smartRefresh.setOnLoadMoreListener(this);
        //初始化适配器

        //系统走势
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gameVH.rec_game_h.setLayoutManager(layoutManager);
        gameActivityBallLayoutAdapter = new GameActivityBallLayoutAdapter(getPresenter().ballDataList);
        gameVH.rec_game_h.setAdapter(gameActivityBallLayoutAdapter);
        // Auto-scroll stays on only while the user is at the end of the list. With 20 items, a
        // last visible position of 17 gives 20−17=3>1 and turns it off, while 19 gives 1 and turns
        // it back on. The check runs only when the scroll state changes.
        gameVH.rec_game_h.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // 如果最后一个可见项不是最后一个数据项，则取消自动滑动
                if (layoutManager.getItemCount() - lastVisibleItem > 1) {
                    isAutoScrollEnabled = false;
                } else {
                    isAutoScrollEnabled = true;
                }
            }
        });
        // Must come after SPKEY is chosen; the mute flag and the saved token are read from this
        // file.
        sharedPreferences = getSharedPreferences(SPKEY, Context.MODE_PRIVATE);


        //我的走势
        LinearLayoutManager mylayoutManager = new LinearLayoutManager(this);
        mylayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gameVH.rec_game_h_my.setLayoutManager(mylayoutManager);
        myGameActivityBallLayoutAdapter = new GameActivityBallLayoutAdapter(getPresenter().myBallDataList);
        gameVH.rec_game_h_my.setAdapter(myGameActivityBallLayoutAdapter);
        gameVH.rec_game_h_my.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = mylayoutManager.findLastVisibleItemPosition();
                // 如果最后一个可见项不是最后一个数据项，则取消自动滑动
                if (mylayoutManager.getItemCount() - lastVisibleItem > 1) {
                    isMyAutoScrollEnabled = false;
                } else {
                    isMyAutoScrollEnabled = true;
                }
            }
        });
        //投注记录

        CustomLayoutManager manager = new CustomLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        gameVH.rv_bet_record.setLayoutManager(manager);
        gameActivityBetRecordAdapter = new GameActivityBetRecordAdapter(getPresenter().betRecordDataList);
        gameVH.rv_bet_record.setAdapter(gameActivityBetRecordAdapter);
        gameActivityBetRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes betRecordDataList, the same list the adapter was built with.
                IntentUtils.goGameBetDetailsActivity(GameActivity.this, getPresenter().betRecordDataList.get(position).order_id, gameType);
            }
        });

        mute = sharedPreferences.getBoolean(GAMEVOLUMNKEY, false);
        //获取当前语言

        String curLanguage = RateAndLocalManager.GetInstance(this).getCurLocalKind().code;
        if (curLanguage.equalsIgnoreCase("ko")){//韩语
            lan = "ko-kr";
        }
        // Only builds the timer (and the mode-1 animation); nothing starts until getInitDataOk
        // receives round data.
        if (Objects.equals(gameType, "1")) {
            //单双
            initCountDown();
            initProgressAnimation();
        } else {
            //分钟
            initCountDownMinute();
        }

    }

    /**
     * 进度条动画 秒场
     */
    private void initProgressAnimation() {
        // 创建 ObjectAnimator 对象，动画效果：从 0 到 100
        progressAnimator = ObjectAnimator.ofInt(gameVH.pb_game_circular, "progress", 0, 100);
        // 设定动画总时间
        progressAnimator.setDuration(duration);
        // 设定动画不重复
        progressAnimator.setRepeatCount(0);
        // A null interpolator gives linear progress; the animation is not started here, because
        // getInitDataOk restarts it each round.
        progressAnimator.setInterpolator(null);
    }

    /**
     * 进度条动画 分钟场
     * total参数为服务器剩余时间
     */
    private void initProgressMinuteAnimation(int total) {
        // 创建 ObjectAnimator 对象，结束效果：剩余时间到60
        progressAnimator = ObjectAnimator.ofInt(gameVH.pb_game_circular, "progress", 60 - total, 60);
        // 设定动画总时间，为剩余秒数
        progressAnimator.setDuration(total * 1000);
        // 设定动画不重复
        progressAnimator.setRepeatCount(0);
        // Starts at the elapsed point and moves one unit per second. For example, total=45
        // animates from 15 to 60 over 45000 ms; getInitDataOk never passes a negative total.
        progressAnimator.setInterpolator(new LinearInterpolator());
        // 启动动画
        progressAnimator.start();
    }

    /**
     * 初始化倒计时器
     */
    private void initCountDown() {
        // Shows the whole seconds of the round (3) before the first tick; after that the label
        // shows tileCon.
        int second = (int) (timeLeftInMillis / 1000);
        gameVH.tv_game_circular.setText(String.valueOf(second));
        // Ticks every 750 ms across the 3000 ms round, lowering the counter from 4; the guard
        // keeps it at 0 if extra ticks arrive.
        countDownTimer = new CountDownTimer(timeLeftInMillis, 750) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillis = millisUntilFinished;
                if (tileCon > 0) {
                    tileCon--;
                }
                gameVH.tv_game_circular.setText(String.valueOf(tileCon));

            }

            // Nothing happens at the end; the next round starts only when getInitDataOk receives
            // data.
            @Override
            public void onFinish() {

            }
        };
    }

    /**
     * 初始化倒计时器 分钟场
     */
    private void initCountDownMinute() {
        int second = (int) (timeLeftInMillis / 1000);
        gameVH.tv_game_circular.setText(String.valueOf(second));
        // Ticks once a second, matching the 60-second progress scale.
        countDownTimer = new CountDownTimer(timeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillis = millisUntilFinished;
                if (tileCon > 0) {
                    tileCon--;
                }
                gameVH.tv_game_circular.setText(String.valueOf(tileCon));

                // In the last three seconds (counter 3, 2, 1, 0) while the screen is in the
                // foreground, shows the closing dialog once and blocks bets; any other tick clears
                // both flags. For example, the dialog appears at 3 and is skipped at 2 and 1, and
                // the reset to a new round reopens betting.
                if (tileCon < 4 && isAlive) {
                    if (showGameBetDialogMiunts == false) {
                        showGameBetDialogMiunts = true;
                        //显示dialog
                        GameBetDialog.getInstance("0", "2012").show(getSupportFragmentManager(), GameBetDialog.class.getName());
                    }
                    canBetMinute = false;

                } else {
                    showGameBetDialogMiunts = false;
                    canBetMinute = true;
                }
            }

            @Override
            public void onFinish() {

            }
        };
    }


    @Override
    protected void addEvent() {
        super.addEvent();

        gameVH.btn_back.setOnClickListener(v -> {
            finish();
        });

        // Does nothing if the system trend is already shown. Otherwise it clears both ball lists,
        // so old points vanish until getInitDataOk delivers the resubscribed trend.
        gameVH.tv_block_trend.setOnClickListener(v -> {//系统走势

            if (isSystem) return;

            // 设置对应属性
            setTextViewAttributes(gameVH.tv_block_trend, 0, CommonUtil.isBlackMode() ? R.drawable.a_bg_corner14_game_padding_select_night : R.drawable.a_bg_corner14_game_padding_select, SkinColorUtil.getColorExt(this, R.color.color_game_select_button_bg));
            // The selected tab gets a 0 margin and the other tab 10 dp; setTextViewAttributes
            // decides which side the margin applies to.
            setTextViewAttributes(gameVH.tv_my_trend, 10, CommonUtil.isBlackMode() ? R.drawable.a_bg_corner14_game_padding_no_select_night : R.drawable.a_bg_corner14_game_padding_no_select, Color.parseColor("#7F7F7F"));

            gameVH.rec_game_h.setVisibility(View.VISIBLE);
            gameVH.rec_game_h_my.setVisibility(View.INVISIBLE);

            gameActivityBallLayoutAdapter.getData().clear();
            myGameActivityBallLayoutAdapter.getData().clear();

            getPresenter().sendNewSubscription("subscription_system_trend", true);
            isSystem = true;
        });
        gameVH.iv_right.setOnClickListener(v -> WebActivity.runActivity(GameActivity.this, "", proxy_url));

        gameVH.tv_my_trend.setOnClickListener(v -> {//我的走势
            if (!isSystem) return;

            // 设置对应属性
            setTextViewAttributes(gameVH.tv_my_trend, 0, CommonUtil.isBlackMode() ? R.drawable.a_bg_corner14_game_padding_select_night : R.drawable.a_bg_corner14_game_padding_select, SkinColorUtil.getColorExt(this, R.color.color_game_select_button_bg));
            setTextViewAttributes(gameVH.tv_block_trend, 10, CommonUtil.isBlackMode() ? R.drawable.a_bg_corner14_game_padding_no_select_night : R.drawable.a_bg_corner14_game_padding_no_select, Color.parseColor("#7F7F7F"));

            gameVH.rec_game_h.setVisibility(View.INVISIBLE);
            gameVH.rec_game_h_my.setVisibility(View.VISIBLE);

            gameActivityBallLayoutAdapter.getData().clear();
            myGameActivityBallLayoutAdapter.getData().clear();
            getPresenter().sendNewSubscription("subscription_my_trend", false);

            isSystem = false;
        });

        gameVH.tv_bet.setOnClickListener(this::onClickView);
        gameVH.tv_money_setting.setOnClickListener(this::onClickView);
        gameVH.tv_bet_on_single.setOnClickListener(this::onClickView);
        gameVH.tv_bet_on_double.setOnClickListener(this::onClickView);
        gameVH.tv_game_introduce.setOnClickListener(this::onClickView);
        gameVH.ll_change_token.setOnClickListener(this::onClickView);
        gameVH.tv_money_setting_1.setOnClickListener(this::onClickView);
        gameVH.tv_money_setting_2.setOnClickListener(this::onClickView);
        gameVH.tv_money_setting_3.setOnClickListener(this::onClickView);
        gameVH.tv_money_setting_4.setOnClickListener(this::onClickView);
        gameVH.tv_money_setting_5.setOnClickListener(this::onClickView);
        gameVH.tv_tronscan.setOnClickListener(this::onClickView);
        gameVH.iv_reduce.setOnClickListener(this::onClickView);
        gameVH.iv_add.setOnClickListener(this::onClickView);
        gameVH.iv_refresh.setOnClickListener(this::onClickView);
        gameVH.tv_commission_rate.setOnClickListener(this::onClickView);
        gameVH.iv_transfer.setOnClickListener(this::onClickView);

        //订阅 系统走势
        getPresenter().subscribeSystemTrend(lan, gameType);
        getPresenter().orderList(lan, false);
        getPresenter().getInfo(lan);
    }

    private void onClickView(View view) {
        switch (view.getId()) {
            // betOnType 0 means no side has been chosen, and the bet button refuses until one is
            // set.
            case R.id.tv_bet_on_single://投注单
                gameVH.upDataBetUpType(1);
                getPresenter().betOnType = 1;
                break;
            case R.id.tv_bet_on_double://投注双
                gameVH.upDataBetUpType(2);
                getPresenter().betOnType = 2;
                break;
            case R.id.tv_bet://投注
                if (getPresenter().betOnType == 0) {
                    ToastUtils.showShort(getString(R.string.string_select_please));
                    return;
                }
                if (gameVH.et_money.getText().toString().isEmpty()) {
                    ToastUtils.showShort(getString(R.string.string_fill_in_betting));
                    return;
                }
                if (Objects.equals(gameType, "1")) {
                    if (!canBet) {
                        ToastUtils.showShort(getString(R.string.string__block_has_been_bet_on));
                        return;
                    }
                } else if (Objects.equals(gameType, "2")) {
                    // In the minute game a bet is refused while a bet is pending or betting is
                    // closed.
                    if (!canBet || !canBetMinute) {
                        ToastUtils.showShort(getString(R.string.string_try_again_later));
                        return;
                    }
                }
                // The balance check uses only the text before any "USDT"; "50" compares as 50.0,
                // while the request sends the whole text as an integer.
                String bet_count = gameVH.et_money.getText().toString();
                Double balance = Double.valueOf(gameVH.et_money.getText().toString().split("USDT")[0]);
                // The displayed balance must parse as a number; while the placeholder "--" set on
                // token change is shown, the bet is refused until getBalanceOk updates it.
                double myBalance;
                try {
                    myBalance = Double.valueOf(gameVH.tv_my_balance.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showShort(getString(R.string.string_try_again_later));
                    return;
                }
                // Compares as BigDecimal. For example, a shown balance of 30.5 against a 50 bet is
                // refused.
                if (BigDecimal.valueOf(myBalance).compareTo(BigDecimal.valueOf(balance)) < 0) {
                    ToastUtils.showShort(getString(R.string.string_otc_not_enough_balance));
                    return;
                }
                // A bet made while the closing dialog is showing in minute mode is dropped without
                // a message.
                if (Objects.equals(gameType, "2")) {
                    if (showGameBetDialogMiunts) {
                        return;
                    }
                }

                // Cleared before the request so repeated taps are refused until betOnOk turns it
                // back on.
                canBet = false;
                getPresenter().betOn(Integer.valueOf(bet_count), lan, key);
                break;
            case R.id.tv_money_setting://设置
                // Result dialogs stay off while settings are open; selectModel, setVolumn or
                // changeShowBetResult turns them back on.
                GameSettingDialog.getInstance(this::selectModel).show(getSupportFragmentManager(), GameSettingDialog.class.getName());
                isShowBetResult = false;
                break;
            case R.id.tv_money_setting_1://金额设置
                // Quick amount buttons copy their own label into the amount field.
                gameVH.et_money.setText(gameVH.tv_money_setting_1.getText());
                break;
            case R.id.tv_money_setting_2://金额设置
                gameVH.et_money.setText(gameVH.tv_money_setting_2.getText());
                break;
            case R.id.tv_money_setting_3://金额设置
                gameVH.et_money.setText(gameVH.tv_money_setting_3.getText());
                break;
            case R.id.tv_money_setting_4://金额设置
                gameVH.et_money.setText(gameVH.tv_money_setting_4.getText());
                break;
            case R.id.tv_money_setting_5://金额设置
                gameVH.et_money.setText(gameVH.tv_money_setting_5.getText());
                break;
            case R.id.tv_tronscan://tronscan
                // Opens the explorer page for the last settled block held in hashText.
                WebActivity.runActivity(GameActivity.this, "", "https://tronscan.org/#/block/" + hashText);
                break;
            case R.id.tv_game_introduce://游戏介绍

                // Builds the rules page address from the app language (any language containing
                // "en" uses a fixed English path) and the theme (dark or day from black mode).
                String curLanguage = RateAndLocalManager.GetInstance(BHexApplication.getInstance()).getCurLocalLanguage();

                if (CommonUtil.isBlackMode()) {
                    if (curLanguage.contains("en")) {
                        WebActivity.runActivity(GameActivity.this, "", "https://game.example/en-us/m/play?type=dark");
                    } else {
                        WebActivity.runActivity(GameActivity.this, "", "https://game.example/" + curLanguage + "/m/play?type=dark");
                    }
                } else {
                    if (curLanguage.contains("en")) {
                        WebActivity.runActivity(GameActivity.this, "", "https://game.example/en-us/m/play?type=day");
                    } else {
                        WebActivity.runActivity(GameActivity.this, "", "https://game.example/" + curLanguage + "/m/play?type=day");
                    }
                }
                break;
            case R.id.ll_change_token://切换币种
                // The picker receives the coin list and calls upDataKey with the chosen name and
                // its index.
                GameRecordBottomDialog gameRecordBottomDialog = GameRecordBottomDialog.getInstance(tokenIdLists, this::upDataKey);
                gameRecordBottomDialog.show(getSupportFragmentManager(), gameRecordBottomDialog.getTag());
                break;
            // Steps the amount down by one, not below 0; an empty field is left alone.
            case R.id.iv_reduce:
                String reduceValue = gameVH.et_money.getText().toString();
                if (reduceValue.isEmpty()) return;
                int reduceValueInt = Integer.valueOf(reduceValue);
                if (reduceValueInt > 0) {
                    reduceValueInt -= 1;
                }
                gameVH.et_money.setText(String.valueOf(reduceValueInt));

                break;
            case R.id.iv_add://添加
                String addValue = gameVH.et_money.getText().toString();
                if (addValue.isEmpty()) return;

                int addValueInt = Integer.valueOf(addValue);
                // Steps the amount up by one, capped at 10000; for example, 9999 becomes 10000 and
                // 10000 stays.
                if (addValueInt < 10000) {
                    addValueInt += 1;
                }
                gameVH.et_money.setText(String.valueOf(addValueInt));
                break;
            case R.id.iv_refresh://刷新
                // Reloads the first order page and clears the no-more-data state so load-more
                // works again.
                getUI().showProgressDialog();
                getPresenter().orderList(lan, false);
                gameVH.smartRefresh.setNoMoreData(false);
                break;
            case R.id.tv_commission_rate://分佣比例
                if (!proxy_url.isEmpty()) {
                    WebActivity.runActivity(GameActivity.this, "", proxy_url);
                }
                break;
            case R.id.iv_transfer://划转
                IntentUtils.goAssetTransfer(this, "", ACCOUNT_TYPE.ASSET_GAME.getType());
                break;
            default:
                break;
        }
    }

    /**
     * 切换调用
     */
    private void upDataKey(String upKey, int position) {
        // "--" stays shown until getBalanceOk returns, and onClickView refuses bets while it
        // cannot parse the balance.
        key = upKey;
        gameVH.upDataMyBalance("--");
        getPresenter().quickBetList(lan, gameType, key);
        getPresenter().getBalance(lan, key);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SPKEY, upKey);
        editor.apply();

        // position is expected to index mData.coins; tokenIdLists was filled from that same list
        // in the same order.
        if (mData != null) {
            gameVH.upDataInfo(mData, position);
            for (GameGetInfoBean.GameGetInfoBeanData.GameGetInfocoins tokenIdList : tokenIdLists) {
                if (Objects.equals(tokenIdList.name, key)) {
                    tokenIdList.setSelect(true);
                } else {
                    tokenIdList.setSelect(false);
                }
            }
            maxValue = String.valueOf(mData.coins.get(position).deploy.max);
        }

        // The CMC unit label is shown only for the "CMC" token.
        if (Objects.equals(key, "CMC")) {
            gameVH.tv_unit_cmc.setVisibility(View.VISIBLE);
        } else {
            gameVH.tv_unit_cmc.setVisibility(View.GONE);
        }
    }

    /**
     * 设置声音
     */

    private void setVolumn(int keyInt) {
        // -1 (cancel) only turns result dialogs back on; 0 mutes and 1 unmutes, saving the choice
        // in the per-mode file.
        if (keyInt == -1) {//cancel
            isShowBetResult = true;
        } else if (keyInt == 0) {//静音
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(GAMEVOLUMNKEY, true);
            editor.apply();
            // apply updates the in-memory preferences at once, so this read already returns the
            // value just written.
            mute = sharedPreferences.getBoolean(GAMEVOLUMNKEY, false);
        } else if (keyInt == 1) {//播放音效
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(GAMEVOLUMNKEY, false);
            editor.apply();
            mute = sharedPreferences.getBoolean(GAMEVOLUMNKEY, false);
        }
    }


    /**
     * 选择弹框
     */
    private void selectModel(int key) {
        // The parameter shadows the token field, so the token is passed as this.key. 1 opens the
        // money dialog (only if amounts are loaded), 2 opens the volume dialog, and anything else
        // turns result dialogs back on.
        if (key == 1) {//金额设置
            if (maneyList.isEmpty()) {
                return;
            }
            GameMoneySettingDialog.getInstance(this::changeShowBetResult, maxValue, maneyList, lan, gameType, this.key).show(getSupportFragmentManager(), GameMoneySettingDialog.class.getName());
            isShowBetResult = false;
        } else if (key == 2) {//音量设置
            GameVolumnSettingDialog.getInstance(this::setVolumn, mute).show(getSupportFragmentManager(), GameVolumnSettingDialog.class.getName());
            isShowBetResult = false;
        } else {
            isShowBetResult = true;
        }
    }

    /**
     * 改变是否显示投注结果
     */
    private void changeShowBetResult(boolean isFirst, boolean scale) {
        // scale shows or hides the progress dialog. isFirst turns result dialogs back on and
        // reloads the quick amounts, since the money dialog may have changed them.
        if (scale) {
            getUI().showProgressDialog();
        } else {
            getUI().dismissProgressDialog();
        }
        if (isFirst) {
            isShowBetResult = true;
            getPresenter().quickBetList(lan, gameType, key);
        }
    }

    /**
     * 设置tab
     *
     * @param textView   控件
     * @param marginDp   外边距
     * @param resourceId 图片id
     * @param textColor  字体颜色
     */
    private void setTextViewAttributes(TextView textView, int marginDp, int resourceId, int textColor) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        // The "my trend" tab takes its margin on the right and the other tab on the left.
        if (textView == gameVH.tv_my_trend) {
            params.rightMargin = PixelUtils.dp2px(this, marginDp);
        } else {
            params.leftMargin = PixelUtils.dp2px(this, marginDp);
        }
        textView.setLayoutParams(params);
        textView.setBackground(getDrawable(resourceId));
        textView.setTextColor(textColor);
    }

    @Override
    protected GamePresenter createPresenter() {
        return new GamePresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_game;
    }

    @Override
    public void getInitDataOk(List<List<Integer>> initData, long timestamp) {
        // Only the active trend's adapter gets the data; the other is emptied.
        if (isSystem) {
            gameActivityBallLayoutAdapter.setNewData(initData);
            myGameActivityBallLayoutAdapter.setNewData(new ArrayList<>());
        } else {
            gameActivityBallLayoutAdapter.setNewData(new ArrayList<>());
            myGameActivityBallLayoutAdapter.setNewData(initData);
        }

        gameVH.tv_bell_sig_num.setText(String.valueOf(getPresenter().sigBellsValue));
        gameVH.tv_bell_dou_num.setText(String.valueOf(getPresenter().doubleBellsValue));

        // 自动滚动到最新数据
        if (isAutoScrollEnabled && isMyAutoScrollEnabled) {
            if (!getPresenter().ballDataList.isEmpty()) {
                if (isSystem) {
                    gameVH.rec_game_h.smoothScrollToPosition(getPresenter().ballDataList.size() - 1);
                } else {
                    gameVH.rec_game_h_my.smoothScrollToPosition(getPresenter().ballDataList.size() - 1);
                }
            }
        }
        // The timer exists only after initView. In mode 1, each data arrival starts a new 3-second
        // round with the counter at 4 and the animation restarted.
        if (countDownTimer != null) {
            if (Objects.equals(gameType, "1")) {//单双场
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                    progressAnimator.start();
                }
                tileCon = 4;
                countDownTimer.cancel();
                countDownTimer.start();
            } else {//分钟场
                // timestamp is in seconds; timestamp 0 leaves the round untouched. Seconds left =
                // timestamp + 60 − now. For example, timestamp 1000 and a current time of 1015000
                // ms gives 45, so the counter shows 45 and the progress animates from 15 to 60. A
                // negative value skips the restart. The timer still runs its full 60 s, and the
                // counter stops at 0.
                if (timestamp != 0) {
                    //本期剩余秒数
                    Long time = timestamp + 60 - (System.currentTimeMillis() / 1000);
                    if (time < 0) {
                        return;
                    }
                    tileCon = Math.toIntExact(time);

                    countDownTimer.cancel();
                    countDownTimer.start();

                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                    }
                    initProgressMinuteAnimation(tileCon);
                }
            }
        }
    }

    @Override
    public void getMyInitDataOk(List<List<String>> initData) {
    }

    @Override
    public void upDataHisBets(int sigBets, int doubleBets) {
        this.singleBets = sigBets;
        this.doubleBets = doubleBets;
        gameVH.upDataHisBets(sigBets, doubleBets);
    }

    @Override
    public void quickBetListOk(List<Integer> betsList) {
        // maneyList becomes the list passed in, which selectModel checks and the money dialog
        // receives.
        maneyList.clear();
        maneyList = betsList;
        gameVH.setMoneyListOk(betsList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isAlive false while paused; the closing dialog and result dialogs are shown only when it
        // is true.
        isAlive = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isAlive = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAlive = true;
    }

    @Override
    public void getBetRecordListOk(List<String> betRecordData) {
        // Uses the presenter's list rather than the argument; orderListOk fills the same list.
        gameActivityBetRecordAdapter.setNewData(getPresenter().betRecordDataList);
    }

    @Override
    public void getBalanceOk(String balance) {
        gameVH.upDataMyBalance(balance);
    }

    @Override
    public void getInfoOk(GameGetInfoBean.GameGetInfoBeanData data) {
        mData = data;
        proxy_url = data.proxy_url;
        // The link icon is shown only when proxy_url is non-empty.
        gameVH.iv_right.setVisibility(proxy_url.isEmpty() ? View.GONE : View.VISIBLE);
        if (!data.coins.isEmpty()) {
            int index = 0;
            // Uses the token saved for this mode, or the first coin when none is saved. If the
            // saved name matches no coin, index stays 0.
            String tokenName = sharedPreferences.getString(SPKEY, null);// 默认值为 null

            if (tokenName == null) {
                tokenName = data.coins.get(0).name;
            }
            key = tokenName;

            for (int i = 0; i < data.coins.size(); i++) {
                GameGetInfoBean.GameGetInfoBeanData.GameGetInfocoins gameGetInfocoins = data.coins.get(i);
                boolean selected = Objects.equals(gameGetInfocoins.name, key);
                gameGetInfocoins.setSelect(selected);
                if (selected) {
                    index = i;
                }
            }
            // Appends to the picker list, so each call adds its coins after any already there.
            tokenIdLists.addAll(data.coins);

            maxValue = String.valueOf(data.coins.get(index).deploy.max);

            gameVH.upDataInfo(data, index);
            // The balance and quick amounts are requested only after key is known.
            getPresenter().quickBetList(lan, gameType, key);
            getPresenter().getBalance(lan, key);

            if (Objects.equals(key, "CMC")) {
                gameVH.tv_unit_cmc.setVisibility(View.VISIBLE);
            } else {
                gameVH.tv_unit_cmc.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void betOnOk(GameSubscriptionBean.GameSubscriptionData betOnData) {
        //投注返回后，300毫秒后才能继续投注

        new Handler().postDelayed(() -> canBet = true, 300);
        getPresenter().getBalance(lan, key);//投注后刷新余额
        // "200" is success; the dialog receives "200" in mode 1 and "201" in minute mode. Any
        // other code shows the server message.
        if (Objects.equals(betOnData.code, "200")) {//投注成功
            if (Objects.equals(gameType, "1")) {
                GameBetDialog.getInstance(betOnData.data, "200").show(getSupportFragmentManager(), GameBetDialog.class.getName());
            } else {
                GameBetDialog.getInstance(betOnData.data, "201").show(getSupportFragmentManager(), GameBetDialog.class.getName());
            }

            // When "my trend" is shown, the presenter is asked to refresh that data so the new bet
            // appears.
            if (Objects.equals(gameType, "2") && !isSystem) {//分钟场切换我的走势，从新接口拿取我的走势数据
                getPresenter().upMyDataMinuteSystemBell();
            }
            if (Objects.equals(gameType, "1") && !isSystem) {
                getPresenter().upMyDataMinuteSystemBell();
            }
        } else {
            ToastUtils.showShort(betOnData.msg);
        }
    }

    @Override
    public void orderListOk(GameOrderListBean.GameOrderListData orderList, boolean load) {
        // A first-page load (load=false) replaces the records; load-more appends. A page of fewer
        // than 10 rows, for example 7, ends load-more.
        if (!load) {
            getPresenter().betRecordDataList.clear();
        }
        getPresenter().betRecordDataList.addAll(orderList.orderListData);
        gameActivityBetRecordAdapter.setNewData(getPresenter().betRecordDataList);
        if (orderList.orderListData.size() < 10) {
            gameVH.smartRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void upSubscribeSystemTrend(GameSubscriptionBean.GameSubscriptionData data) {
        gameVH.tv_block_open.setText(String.valueOf(data.block));
        hashText = String.valueOf(data.block);
        int nextBlock = 0;
        // Next block is the current block +1 in mode 1 and +20 in minute mode.
        if (Objects.equals(gameType, "1")) {
            nextBlock = data.block + 1;
        } else {
            nextBlock = data.block + 20;
        }
        gameVH.tv_block_next.setText(String.valueOf(nextBlock));

        // settlement_type 1 shows single; any other value shows double.
        if (data.settlement_type == 1) {//单
            gameVH.tv_bells_open.setText(getString(R.string.string_single));
            gameVH.tv_bells_open.setBackgroundResource(R.drawable.a_bg_game_balls_single);
        } else {//双
            gameVH.tv_bells_open.setText(getString(R.string.string_double));
            gameVH.tv_bells_open.setBackgroundResource(R.drawable.a_bg_game_balls_double);
        }
        //只有在前台才弹出结果框
        if (isFinishing() || isDestroyed() || !isAlive()) {
            return;
        }
        if (Objects.equals(gameType, "1")) {//单双场
            boolean userWin = true;
            // is_win 1 is a loss and 2 a win; any other value means no result for this user, so
            // nothing more happens.
            if (data.is_win == 1) {//输
                // Sound plays only when not muted in the app and the ringer is neither silent nor
                // vibrate.
                if (!mute && !isDeviceSilent()) {
                    soundPoolLose.play(soundIdLose, 1, 1, 1, 0, 1.0f);
                }
                userWin = false;
            } else if (data.is_win == 2) {//赢
                userWin = true;
                if (!mute && !isDeviceSilent()) {
                    soundPoolWin.play(soundIdWin, 1, 1, 1, 0, 1.0f);
                }
            } else {
                return;
            }
            getPresenter().orderList(lan, false);
            getPresenter().getBalance(lan, key);

            GameBetResultDialog gameBetResultDialog = GameBetResultDialog.getInstance(String.valueOf(data.settlement), data.tokenMark, userWin, data.hash, gameType);
            if (isShowBetResult && isAlive) {
                gameBetResultDialog.show(getSupportFragmentManager(), GameBetResultDialog.class.getName());

                // The dialog closes itself after 1500 ms if it is still attached;
                // dismissAllowingStateLoss avoids an exception when the activity state was already
                // saved.
                new Handler().postDelayed(() -> {
                    if (gameBetResultDialog.isAdded()) {
                        gameBetResultDialog.dismissAllowingStateLoss();
                    }
                }, 1500);
            }
        } else {//分钟场
            // Minute results are skipped when there is no settlement text or when s or p is
            // non-zero.
            if (data.settlement == null || data.settlement.isEmpty() || data.s != 0 || data.p != 0) {
                return;
            }
            getPresenter().orderList(lan, false);
            getPresenter().getBalance(lan, key);
            boolean userWin = true;
            // A settlement containing "-" counts as a loss; for example, "-5" loses and "12" wins.
            if (data.settlement.contains("-")) {
                userWin = false;
                if (!mute && !isDeviceSilent()) {
                    soundPoolLose.play(soundIdLose, 1, 1, 1, 0, 1.0f);
                }
            } else {
                userWin = true;
                if (!mute && !isDeviceSilent()) {
                    soundPoolWin.play(soundIdWin, 1, 1, 1, 0, 1.0f);
                }
            }
            // The block number is passed in the hash slot of the result dialog.
            GameBetResultDialog gameBetResultDialog = GameBetResultDialog.getInstance(String.valueOf(data.settlement), data.tokenMark, userWin, String.valueOf(data.block), gameType);
            if (isShowBetResult && isAlive) {
                gameBetResultDialog.show(getSupportFragmentManager(), GameBetResultDialog.class.getName());

                new Handler().postDelayed(() -> {
                    if (gameBetResultDialog.isAdded()) {
                        gameBetResultDialog.dismissAllowingStateLoss();
                    }
                }, 1500);
            }
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the next order page to append; the spinner closes after 1000 ms whatever the
        // reply.
        getPresenter().orderList(lan, true);
        refreshLayout.finishLoadMore(1000);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Only closes the pull indicator after one second; no data is reloaded here.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    protected GamePresenter.GameUI getUI() {
        return this;
    }

    /**
     * Vibrate counts as silent; when the audio service is unavailable, sound is allowed.
     */
    public boolean isDeviceSilent() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int ringerMode = audioManager.getRingerMode();
            return ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
        }
        return false;
    }
}
