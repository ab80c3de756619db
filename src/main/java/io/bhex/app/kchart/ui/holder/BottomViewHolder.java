/*
 * Bottom buy/sell bar of the K-line screen. initLayout labels the two buttons by the pair's coin
 * type, colors them and wires their clicks. A click marks the inherited CoinPairBean with the
 * chosen side and a request to switch to the trade tab, closes the K-line activity and hands the
 * bean on as a sticky EventBus event.
 */
package io.bhex.app.kchart.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import io.bhex.app.R;
import io.bhex.app.kchart.ui.activity.BaseKChartIndexActivity;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.SkinColorUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

//底部交易tab布局
public class BottomViewHolder extends BaseKlineViewHolder {
    private View bottomView;
    private Button btn_buy, btn_sell;

    public BottomViewHolder(WeakReference<BaseKChartIndexActivity> wkActivity) {
        super(wkActivity);
    }

    public void initLayout(View view) {
        bottomView = view;
        btn_buy = view.findViewById(R.id.btn_buy);
        btn_sell = view.findViewById(R.id.btn_sell);
        // Options are relabelled only when the option data, symbol name and call flag are all
        // present; otherwise the layout's own labels stay. For a call, buy pairs with the option
        // purchase text and sell with sellout; for a put the two are swapped.
        if (KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())) {
            //期权文案变动
            if (coinPairBean.baseTokenOption != null && !TextUtils.isEmpty(coinPairBean.getSymbolName()) &&
                    !TextUtils.isEmpty(coinPairBean.baseTokenOption.isCall)) {
                boolean isCall = KlineUtils.isOptionCall(coinPairBean.baseTokenOption.isCall);
                btn_buy.setText(view.getResources().getString(R.string.string_purchase) + "(" + view.getResources().getString(isCall ? R.string.string_option_purchase : R.string.string_option_sellout) + ")");
                btn_sell.setText(view.getResources().getString(R.string.string_sellout) + "(" + view.getResources().getString(isCall ? R.string.string_option_sellout : R.string.string_option_purchase) + ")");
            }
        } else if (KlineUtils.isSymbolOfFutures(coinPairBean.getCoinType())) {
            btn_buy.setText(view.getResources().getString(R.string.string_purchase) + "(" + view.getResources().getString(R.string.string_futures_open_long) + ")");
            btn_sell.setText(view.getResources().getString(R.string.string_sellout) + "(" + view.getResources().getString(R.string.string_futures_open_short) + ")");
        }
        // Colors apply to every coin type, including spot, which keeps its default button text.
        btn_buy.setBackgroundResource(SkinColorUtil.getGreenBg(view.getContext()));
        btn_sell.setBackgroundResource(SkinColorUtil.getRedBg(view.getContext()));
        btn_buy.setOnClickListener(this::goBuyAction);
        btn_sell.setOnClickListener(this::goSellAction);
    }

    private void goBuyAction(View view) {
        if (coinPairBean == null) return;
        // The bean is changed in place, so the flags travel with the same object this holder
        // keeps.
        coinPairBean.setBuyMode(true);
        coinPairBean.setNeedSwitchTradeTab(true);
        wkActivity.get().finish();
        // Posted sticky so that a subscriber registering after this activity finishes still
        // receives the bean.
        EventBus.getDefault().postSticky(coinPairBean);
    }

    private void goSellAction(View view) {
        if (coinPairBean == null) return;
        coinPairBean.setBuyMode(false);
        coinPairBean.setNeedSwitchTradeTab(true);
        wkActivity.get().finish();
        EventBus.getDefault().postSticky(coinPairBean);
    }

    private void goMarginAction(View view) {
        if (coinPairBean == null) return;
    }
}
