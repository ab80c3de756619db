/*
 * Shows the coin pairs of one quote-token tab, read from a CoinPairViewModel shared through the
 * parent fragment, filters them by search text and draws each row with its price, legal-currency
 * estimate and change ratio. Callers push refreshes through updateCoinPair, which drops any
 * refresh while a row is pressed or the list is scrolling. Delayed handler messages then re-run
 * the last refresh once the gesture settles. A row tap flags the pair for buy mode and a trade-tab
 * switch, posts it on EventBus, then tells the ChooseTokenListener its position.
 */
package io.bhex.app.market.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.ToolUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.app.BHexApplication;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.market.event.ItemClickStatusListener;
import io.bhex.app.market.helper.CoinPairHelper;
import io.bhex.app.market.helper.CoinPairViewModel;
import io.bhex.app.market.presenter.BaseTokenPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.CoinPairEvent;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.quote.bean.TickerBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 选择市场页面
 */
public class CoinTokenFragment extends BaseFragment<BaseTokenPresenter, BaseTokenPresenter.ChooseTokenUI>
        implements BaseTokenPresenter.ChooseTokenUI {

    private final static String TGA = "CoinTokenFragment";
    private CoinPairViewModel mCoinPairViewModel;
    private TokenRealTimeAdapter tokenRealTimeAdapter;
    /**
     * Key of this fragment's tab in bbTabMap; refreshes carrying any other token id are ignored.
     */
    private String mTokenId;
    /**
     * Symbol id of the row drawn as selected; convert compares it with equals, so it must be
     * non-null once rows bind.
     */
    private String mSelectedSymbolId;
    private RecyclerView rec_token;
    /**
     * Rebuilt as a new list on each accepted refresh; still null when initViews builds the
     * adapter, so the list starts empty.
     */
    private List<CoinPairBean> coinPairList;

    /**
     * Both messages clear isTouching and re-run the last refresh; they differ only in delay, 1000
     * ms after a press or scroll start and 200 ms after a release or scroll idle.
     */
    private static final int TOUCH_DOWN_NOTIFY = 1;
    private static final int TOUCH_UP_OR_CANCEL_NOTIFY = 2;
    /**
     * While isTouching or isScrolling is true, updateCoinPairExt drops incoming data instead of
     * queuing it.
     */
    private boolean isTouching = false;
    private boolean isScrolling = false;
    /**
     * Last search text given to updateCoinPair, reused by the delayed handler refreshes.
     */
    private String m_search_content;
    /**
     * True posts the chosen pair as a sticky event; false wraps it in a CoinPairEvent and posts it
     * normally.
     */
    private boolean isExchange = true;
    private ChooseTokenListener chooseTokenListener;

    /**
     * Sets the fields directly on the new instance rather than through an arguments Bundle.
     */
    public static CoinTokenFragment getInstance(String tokenId, String selectedSymbolId, boolean isExchange,
                                                ChooseTokenListener chooseTokenListener) {
        CoinTokenFragment wFragment = new CoinTokenFragment();
        wFragment.mTokenId = tokenId;
        wFragment.mSelectedSymbolId = selectedSymbolId;
        wFragment.isExchange = isExchange;
        wFragment.chooseTokenListener = chooseTokenListener;

        return wFragment;
    }

    /**
     * Built with the no-arg constructor, so it runs on the looper of the thread that constructs
     * the fragment.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOUCH_DOWN_NOTIFY:
                    // Clearing isTouching here caps a press at one second, so refreshes resume
                    // even if no up event arrives. During a scroll this refresh is still refused
                    // because isScrolling stays true.
                    isTouching = false;
                    updateCoinPair(mTokenId, m_search_content);
                    break;

                case TOUCH_UP_OR_CANCEL_NOTIFY:
                    isTouching = false;
                    updateCoinPair(mTokenId, m_search_content);
                    break;
            }
        }
    };

    @Override
    protected BaseTokenPresenter createPresenter() {
        return new BaseTokenPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_token, container, false);
        rec_token = view.findViewById(R.id.rec_token);
        // Scoped to the parent fragment so every token tab reads the same bbTabMap;
        // getParentFragment must be non-null here.
        mCoinPairViewModel = ViewModelProviders.of(getParentFragment()).get(CoinPairViewModel.class);
        return view;
    }


    @Override
    protected void initViews() {
        super.initViews();
        rec_token.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(false);
        rec_token.setLayoutManager(manager);
        // Press and release on any row reach itemStatusListener through this callback.
        tokenRealTimeAdapter = new TokenRealTimeAdapter(coinPairList, (isDown) -> {
            itemStatusListener(isDown);
        });
        rec_token.setAdapter(tokenRealTimeAdapter);

        View emputView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        tokenRealTimeAdapter.setEmptyView(emputView);

        tokenRealTimeAdapter.setOnItemClickListener((adapter, view, position) -> {
            CoinPairBean tickerBody = (CoinPairBean) adapter.getData().get(position);
            // The bean is the same object held in the view model's map, so these flags stay set
            // there too.
            tickerBody.setBuyMode(true);
            tickerBody.setNeedSwitchTradeTab(true);//选择币对后需要跳转到交易Tab
            if (isExchange) {
                EventBus.getDefault().postSticky(tickerBody);
            } else {
                CoinPairEvent coinPairEvent = new CoinPairEvent(tickerBody);
                EventBus.getDefault().post(coinPairEvent);
            }

            // Runs after the event is posted and receives the adapter position.
            if (null != chooseTokenListener) {
                chooseTokenListener.chooseItemClick(position);
            }
        });

        rec_token.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle clears isScrolling and refreshes 200 ms later. Any other state blocks
                // refreshes and queues a 1000 ms message; if the scroll is still running when that
                // message arrives, the refresh it triggers does nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    mHandler.sendEmptyMessageDelayed(TOUCH_UP_OR_CANCEL_NOTIFY, 200);
                } else {
                    isScrolling = true;
                    mHandler.sendEmptyMessageDelayed(TOUCH_DOWN_NOTIFY, 1000);
                }
            }
        });
    }


    /**
     * Down sets isTouching and schedules a release after 1000 ms; up or cancel schedules a refresh
     * after 200 ms whose handler clears isTouching. Pending messages are never removed, so several
     * may queue and each one triggers a refresh.
     */
    private void itemStatusListener(boolean isDown) {
        if (isDown) {
            isTouching = true;
            mHandler.sendEmptyMessageDelayed(TOUCH_DOWN_NOTIFY, 1000);
        } else {
            mHandler.sendEmptyMessageDelayed(TOUCH_UP_OR_CANCEL_NOTIFY, 200);
        }
    }

    /**
     * Before createView the view model is still null, so the refresh is retried once after 300 ms
     * on the main handler; if the model is still null then, updateCoinPairExt drops it.
     */
    public void updateCoinPair(String tokenId, String search_content) {
        m_search_content = search_content;
        if (null == mCoinPairViewModel) {
            BHexApplication.getMainHandler().postDelayed(
                    () -> {
                        updateCoinPairExt(tokenId, search_content);
                    }, 300);
        } else {
            updateCoinPairExt(tokenId, search_content);
        }
    }

    public void updateCoinPairExt(String tokenId, String search_content) {
        if (TextUtils.isEmpty(tokenId)) {
            return;
        }
        // Each tab fragment can receive refreshes for any token; only its own token id gets
        // through.
        if (!tokenId.equals(mTokenId)) {
            return;
        }
        if (null == mCoinPairViewModel) {
            return;
        }
        if (ToolUtils.checkMapEmpty(mCoinPairViewModel.bbTabMap)) {
            return;
        }
        // Data dropped here is not kept; a later handler refresh re-reads the view model using
        // m_search_content.
        if (isTouching || isScrolling) {
            return;
        }
        QuoteTokensBean.TokenItem item = mCoinPairViewModel.bbTabMap.get(mTokenId);

        if (item.getCoinPairMap() == null || item.getCoinPairMap().values() == null
                || item.getCoinPairMap().values().size() == 0) {
            return;
        }

        // Builds a fresh list for the adapter rather than changing the one it already shows. An
        // empty result leaves the adapter with no rows, so the empty view set in initViews
        // appears.
        coinPairList = new ArrayList<>();
        for (CoinPairBean coinPairBean : item.getCoinPairMap().values()) {
            if (CoinPairHelper.isMatch(search_content, coinPairBean)) {
                coinPairList.add(coinPairBean);
            }
        }
        tokenRealTimeAdapter.setNewData(coinPairList);

    }


    @Override
    protected BaseTokenPresenter.ChooseTokenUI getUI() {
        return this;
    }

    /**
     * Binds one CoinPairBean per row and reports the press state of each row to the fragment
     * through ItemClickStatusListener.
     */
    private class TokenRealTimeAdapter extends BaseQuickAdapter<CoinPairBean, BaseViewHolder> {
        private final ItemClickStatusListener itemClickStatusListener;

        public TokenRealTimeAdapter(@Nullable List<CoinPairBean> data,
                                    ItemClickStatusListener listener) {
            super(R.layout.item_token_ticker_list, data);
            this.itemClickStatusListener = listener;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, CoinPairBean coinPairBean) {
            NumberUtils.calNumerCount(mContext, coinPairBean.getBasePrecision());
            // count is the number of decimals of the pair's minimum price step; the last price is
            // rounded down to that many places.
            int count = NumberUtils.calNumerCount(mContext, coinPairBean.getMinPricePrecision());

            TickerBean tickerBean = coinPairBean.getTicker();

            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_base_token)).setText(
                    coinPairBean.getBaseTokenName());
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_quote_token)).setText(
                    "/" + coinPairBean.getQuoteTokenName());

            TextView tv_ticker_price = baseViewHolder.itemView.findViewById(R.id.tv_ticker_price);
            TextView tv_ticker_currency = baseViewHolder.itemView.findViewById(R.id.tv_ticker_currency);
            TextView tv_symbol_tag = baseViewHolder.getView(R.id.tv_symbol_tag);
            CoinPairHelper.setCoinPairTag(mContext, tv_symbol_tag, coinPairBean);
            TextView tv_range_ratio = baseViewHolder.itemView.findViewById(R.id.tv_range_ratio);
            baseViewHolder.getView(R.id.item_view).setSelected(mSelectedSymbolId.equals(coinPairBean.getSymbolId()));
            if (tickerBean != null) {
                tv_ticker_price.setText(NumberUtils.processPrice(NumberUtils.roundFormatDown(tickerBean.getC(),
                        count), mContext.getResources().getDimensionPixelSize(R.dimen.sp_12)));
                // Converts the last price into legal currency through the quote token's rate and
                // shows it with 4 decimals after an approximation sign.
                tv_ticker_currency.setText("≈" + RateDataManager.getShowLegalMoney(
                        RateDataManager.CurRatePrice(coinPairBean.getQuoteTokenId(),
                                tickerBean.getC()), 4));

                tv_range_ratio.setText(KlineUtils.calRiseFallRatio(tickerBean.getM()));
                // This default color is always replaced by one of the branches below.
                tv_range_ratio.setTextColor(ContextCompat.getColor(mContext, CommonUtil.isBlackMode() ? R.color.dark_night
                        : R.color.white));
                // The sign of the amount computed from last price c and open o picks the color; a
                // zero change is shown green, the same as a rise.
                float riseFallAmount = KlineUtils.calRiseFallAmountFloat(tickerBean.getC(), tickerBean.getO());
                if (riseFallAmount > 0) {
                    tv_range_ratio.setTextColor(SkinColorUtil.getGreen(mContext));
                } else if (riseFallAmount < 0) {
                    tv_range_ratio.setTextColor(SkinColorUtil.getRed(mContext));
                } else {
                    tv_range_ratio.setTextColor(SkinColorUtil.getGreen(mContext));
                }
            } else {
                // Without a ticker, all three fields show the placeholder and the ratio gets the
                // green background and text.
                tv_ticker_price.setText(mContext.getString(R.string.string_placeholder));
                tv_ticker_currency.setText(mContext.getString(R.string.string_placeholder));
                tv_range_ratio.setText(mContext.getString(R.string.string_placeholder));
                tv_range_ratio.setBackgroundResource(SkinColorUtil.getGreen10Bg(mContext));
                tv_range_ratio.setTextColor(SkinColorUtil.getGreen(mContext));
            }

            // Set again on every bind. Returning false leaves the event unconsumed, so the
            // adapter's click listener still fires on a tap.
            baseViewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: // 按下状态
                            if (itemClickStatusListener != null) {
                                itemClickStatusListener.onItemStatusListener(true);
                            }
                            DebugLog.e(TGA, "RecyclerView_ITEM_ACTION_DOWN");
                            break;
                        case MotionEvent.ACTION_MOVE: // 拖动状态
                            DebugLog.e(TGA, "RecyclerView_ITEM_ACTION_MOVE");
                            break;
                        case MotionEvent.ACTION_UP: // 松开状态
                            DebugLog.e(TGA, "RecyclerView_ITEM_ACTION_UP");
                            if (itemClickStatusListener != null) {
                                itemClickStatusListener.onItemStatusListener(false);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL: // 取消状态
                            DebugLog.e(TGA, "RecyclerView_ITEM_ACTION_CANCEL");
                            if (itemClickStatusListener != null) {
                                itemClickStatusListener.onItemStatusListener(false);
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Only forwards to BaseFragment; a visibility change starts no refresh here.
     */
    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
    }

    /**
     * Implemented by the host to learn the tapped row's position after the pair has been posted.
     */
    public interface ChooseTokenListener {
        void chooseItemClick(int position);
    }
}
