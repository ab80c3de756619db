/*
 * Shows one game bet's details, loaded by order id through GameBetDetailsPresenter and drawn into
 * text views when getDetailsOk arrives. The order id and game type come from the launching intent,
 * and the request language is picked from the app's current locale before addEvent starts the
 * fetch. The loaded bean, the block number kept in hash, and the share URL from showShareInfo are
 * stored in fields. The verify link and the share button read those fields later, so each works
 * only after its matching callback has run.
 */
package io.bhex.app.game.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.game.presenter.GameBetDetailsPresenter;
import io.bhex.app.game.ui.dialog.GameBetDetailShareDialog;
import io.bhex.app.game.ui.viewholder.GameBetDetailsViewHolder;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.sdk.data_manager.RateAndLocalManager;
import io.bhex.sdk.game.bean.GameBetDetailsBean;
import io.bhex.sdk.invite.bean.InviteResponse;

import java.util.Objects;

public class GameBetDetailsActivity extends BaseActivity<GameBetDetailsPresenter, GameBetDetailsPresenter.GameBetDetailsUI> implements GameBetDetailsPresenter.GameBetDetailsUI {

    private GameBetDetailsViewHolder vh = new GameBetDetailsViewHolder();
    private String orderID = "";
    private String gameType;

    private TextView tv_order_id;
    private TextView tv_text_1;
    private TextView tv_time;
    private TextView tv_id_1;
    private TextView tv_money;
    private TextView tv_monet2;
    private TextView tv_block;
    private TextView tv_hash;
    private TextView tv_text_2;
    private TextView tv_yanzheng;
    private TextView tv_game_type;
    /**
     * Holds the block number as text once details load. The verify link appends it to the block
     * explorer URL, so before that it opens the explorer with an empty block path.
     */
    private String hash = "";
    /**
     * Language tag sent with the details request: "zh-cn" unless the locale code is "ko", in which
     * case initView switches it to "ko-kr".
     */
    private String lan = "zh-cn";
    /**
     * Filled by showShareInfo; while it is empty the share button does nothing.
     */
    private String shareUrl = "";
    private ImageView iv_right;

    @Override
    protected void initView() {
        super.initView();
        vh.initView(this);
        Intent intent = getIntent();
        orderID = intent.getStringExtra("GameOrderId");
        // A missing GameType extra leaves gameType null, which getDetailsOk treats like any value
        // other than "1".
        gameType = intent.getStringExtra("GameType");

        String code = RateAndLocalManager.GetInstance(this).getCurLocalKind().code;
        if (code.equalsIgnoreCase("ko")) {
            lan = "ko-kr";
        }
        vh.tv_title.setText(getString(R.string.string_bet_details));
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_id_1 = (TextView) findViewById(R.id.tv_id_1);
        tv_text_1 = (TextView) findViewById(R.id.tv_text_1);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_monet2 = (TextView) findViewById(R.id.tv_monet2);
        tv_block = (TextView) findViewById(R.id.tv_block);
        tv_hash = (TextView) findViewById(R.id.tv_hash);
        tv_yanzheng = (TextView) findViewById(R.id.tv_yanzheng);
        tv_text_2 = (TextView) findViewById(R.id.tv_text_2);
        tv_game_type = (TextView) findViewById(R.id.tv_game_type);

        iv_right.setImageResource(R.drawable.ic_game_bet_share);
        iv_right.setVisibility(View.VISIBLE);

    }


    @Override
    protected void addEvent() {
        super.addEvent();

        vh.btn_back.setOnClickListener(view -> {
            finish();
        });

        // Uses the orderID and lan values set in initView.
        getPresenter().getDetails(orderID, lan);

        //查验
        tv_yanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.runActivity(GameBetDetailsActivity.this, "", "https://tronscan.org/#/block/" + hash);
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            long lastClickTime = 0L;
            @Override
            public void onClick(View view) {
                long currentTimeMillis;
                currentTimeMillis = System.currentTimeMillis();
                // Clicks within 500 ms of the last accepted click are ignored. For example, after
                // a click accepted at 1000, a click at 1300 is dropped and one at 1600 passes,
                // because only accepted clicks update lastClickTime.
                if(currentTimeMillis - lastClickTime < 500)return;
                lastClickTime = currentTimeMillis;
                // The dialog needs both the share URL and loaded details; until both have arrived
                // the click does nothing.
                if(!shareUrl.isEmpty() && gameBetDetailsBean != null){
                    GameBetDetailShareDialog.getInstance(gameBetDetailsBean,gameType,shareUrl).show(getSupportFragmentManager(),GameBetDetailShareDialog.class.getName());
                }
            }
        });
    }
    private GameBetDetailsBean gameBetDetailsBean;
    @Override
    public void getDetailsOk(GameBetDetailsBean result) {
        gameBetDetailsBean = result;
        // Stores the block number, not the hash string, for the verify link.
        hash = String.valueOf(result.data.block);

        tv_order_id.setText(result.data.order_id);

        if (result.data.is_win) {
            tv_id_1.setText(getString(R.string.string_winning_prize));
            tv_monet2.setText("+" + result.data.settlement + result.data.coin);
        } else {
            tv_id_1.setText(getString(R.string.string_not_winning));
            tv_monet2.setText(result.data.settlement + result.data.coin);
        }

        // settlement_type 1 shows the single label and style; every other value shows double. The
        // bet type below follows the same rule.
        if (result.data.settlement_type == 1) {
            tv_text_1.setText(getString(R.string.string_single));
            tv_text_1.setBackgroundResource(R.drawable.a_bg_game_balls_single);
        } else {
            tv_text_1.setText(getString(R.string.string_double));
            tv_text_1.setBackgroundResource(R.drawable.a_bg_game_balls_double);
        }

        if (result.data.type == 1) {
            tv_text_2.setText(getString(R.string.string_single));
            tv_text_2.setBackgroundResource(R.drawable.a_bg_game_balls_single);
        } else {
            tv_text_2.setText(getString(R.string.string_double));
            tv_text_2.setBackgroundResource(R.drawable.a_bg_game_balls_double);
        }

        // date is in seconds. Multiplying by the long 1000L gives milliseconds and keeps the
        // arithmetic in long for the formatter.
        String time = DateUtils.getSimpleTimeFormat(result.data.date * 1000L, "yyyy-MM-dd HH:mm:ss ");
        tv_time.setText(time);

        // CMC amounts get the localized million unit in parentheses; for example, num 5 gives "5("
        // + million label + ")CMC".
        if (Objects.equals(result.data.coin, "CMC")){
            tv_money.setText(result.data.num + "(" +  getString(R.string.string_million) + ")" +  result.data.coin);
            tv_monet2.setText(result.data.settlement + "(" +  getString(R.string.string_million) + ")" +  result.data.coin);
        }else {
            tv_money.setText(result.data.num + result.data.coin);
            tv_monet2.setText(result.data.settlement + result.data.coin);
        }

        tv_block.setText(String.valueOf(result.data.block));

        // Shortens the hash to its first 4 and last 6 characters, so "abcdef123456" becomes
        // "abcd...123456". The hash must be at least 6 characters long, or substring throws.
        String a = result.data.hash.substring(0, 4) + "..." + result.data.hash.substring(result.data.hash.length() - 6);
        tv_hash.setText(a);

        // Game type "1" labels the 3-variant game; any other value, including null, labels the
        // 6-variant one.
        if (Objects.equals(gameType, "1")) {
            tv_game_type.setText(R.string.string_game_hash_single_double_3);
        } else {
            tv_game_type.setText(R.string.string_game_hash_single_double_6);
        }
    }
    /**
     * Only stores the URL; the share button reads it on its next click.
     */
    public void showShareInfo(InviteResponse data){
        shareUrl = data.getShareUrl();
    }

    @Override
    protected GameBetDetailsPresenter createPresenter() {
        return new GameBetDetailsPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_game_bet_details;
    }

    @Override
    protected GameBetDetailsPresenter.GameBetDetailsUI getUI() {
        return this;
    }


}
