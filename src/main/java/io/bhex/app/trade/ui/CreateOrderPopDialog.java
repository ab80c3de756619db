/*
 * Builds and shows a bottom-sheet dialog for closing an option position with either a limit order
 * or a market order. The dialog reads the held position, looks up its trading pair, and asks the
 * server for the latest ticker so the price field can be prefilled. It then builds two pages in a
 * ViewPager with matching tabs. Each page's button checks the user's input against the held
 * quantity and the pair's minimums, then calls createOrder. createOrder sends the request and
 * reports loading through the OnLoadingObserver. A negative position is closed with a buy; any
 * other position is closed with a sell.
 */
package io.bhex.app.trade.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvevio.tools.PixelUtils;
import com.google.android.material.tabs.TabLayout;

import io.bhex.app.R;
import io.bhex.app.skin.view.SkinTabLayout;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.PointLengthFilter;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.trade.OptionApi;
import io.bhex.sdk.trade.bean.CreateOrderRequest;
import io.bhex.sdk.trade.bean.OptionHoldOrderResponse;
import io.bhex.sdk.trade.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderPopDialog {
    /**
     * Position being closed; its sign, symbol, quote token and available quantity drive every page
     * of the dialog.
     */
    private OptionHoldOrderResponse.OptionHoldOrderBean mOptionHoldOrderBean;
    /**
     * Optional callback; it is null-checked before each use, so it may be omitted.
     */
    private OnLoadingObserver mObserver;
    /**
     * Price field of the limit page; it is also written by the ticker callback and read by
     * updateTradeAmountOfMoney.
     */
    private TextView limitedPriceTV;
    private TextView marketAmountTV;
    private TextView limitedAmountTV;
    private Context mContext;
    private View mContentView;
    private Dialog bottomDialog;
    /**
     * Shows price × amount for the limit page, or a placeholder while either field is empty.
     */
    private TextView get_option_money;
    /**
     * Pair looked up in initView; both click handlers skip order creation while it is null.
     */
    private CoinPairBean coinPairBean;
    /**
     * Latest close price from the ticker response; it arrives asynchronously after initView
     * returns.
     */
    private String lastPrice;
    private int digitBase;               //数量精度
    /**
     * Decimal places allowed for price, taken from the quote precision; the ticker callback also
     * uses it to format the prefilled price.
     */
    private int digitAmount;

    /**
     * Lets the host show and hide a progress indicator around the create-order request.
     */
    public interface OnLoadingObserver {
        void showLoading();

        void hideLoading();
    }

    public CreateOrderPopDialog(Context context, OptionHoldOrderResponse.OptionHoldOrderBean optionHoldOrderBean, OnLoadingObserver onLoadingObserver) {
        this.mContext = context;
        this.mOptionHoldOrderBean = optionHoldOrderBean;
        this.mObserver = onLoadingObserver;
    }


    /**
     * Call once per dialog. initView runs before show() so that both pages and tabs exist when the
     * sheet appears. The content width is forced to the screen width so the sheet spans edge to
     * edge.
     */
    public void ShowDialog() {
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_circle, null);
        bottomDialog.setContentView(mContentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        mContentView.setLayoutParams(layoutParams);
        initView();
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * Returns early without building pages when the position or content view is missing, or when
     * the pair lookup fails. Everything after the pair lookup depends on coinPairBean being
     * non-null.
     */
    private void initView() {
        try {
            if (mOptionHoldOrderBean == null || mContentView == null)
                return;

            String optionBuyorsell = "";
            int color = 0;
            // A leading minus marks a short position. The header then shows the buy-side text and
            // colour, because closing it means buying back.
            if (mOptionHoldOrderBean.position.startsWith("-")) {
                optionBuyorsell = KlineUtils.getOptionBuyOrSellTxt(mContext, true);
                color = KlineUtils.getBuyOrSellColor(mContext, true);
            } else {
                optionBuyorsell = KlineUtils.getOptionBuyOrSellTxt(mContext, false);
                color = KlineUtils.getBuyOrSellColor(mContext, false);
            }
            ((TextView) mContentView.findViewById(R.id.order_buy_type)).setText(optionBuyorsell);
            ((TextView) mContentView.findViewById(R.id.order_buy_type)).setTextColor(color);
            ((TextView) mContentView.findViewById(R.id.order_coin_name)).setText(mOptionHoldOrderBean.symbolName);
            mContentView.findViewById(R.id.order_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                }
            });
            ViewPager mTradeOrdersVP = mContentView.findViewById(R.id.createOrderVp);
            SkinTabLayout mTabText = mContentView.findViewById(R.id.tabText);
            // Pair metadata supplies the exchange id, precisions and trading minimums. Without it
            // no order can be built, so setup stops here.
            coinPairBean = AppConfigManager.GetInstance().getSymbolInfoById(mOptionHoldOrderBean.symbolId);
            if (coinPairBean == null) {
                ToastUtils.showShort(mContext.getResources().getString(R.string.string_data_exception));
                if (bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
                return;
            }
            // Runs asynchronously. The ticker list may hold several symbols, so only the entry
            // whose symbol equals the position's symbolId fills the price field. By the time the
            // callback fires, limitedPriceTV has been assigned further down this method.
            QuoteApi.RequestTicker(coinPairBean.getExchangeId(), mOptionHoldOrderBean.symbolId, new SimpleResponseListener<TickerListBean>() {
                @Override
                public void onSuccess(TickerListBean tickerListBean) {
                    List<TickerBean> tickerBeanList = tickerListBean.getData();
                    if (tickerBeanList != null) {
                        for (TickerBean bean : tickerBeanList) {
                            String symbol = bean.getS();
                            if (!TextUtils.isEmpty(symbol)) {
                                if (symbol.equals(mOptionHoldOrderBean.symbolId)) {
                                    lastPrice = bean.getC();  //最新报价
                                    limitedPriceTV.setText(NumberUtils.roundFormatDown(lastPrice, digitAmount));
                                }
                            }
                        }
                    }
                }
            });
            PointLengthFilter tradePriceFilter = new PointLengthFilter();
            PointLengthFilter amountFilter = new PointLengthFilter();
            // Converts the pair's precision values into digit counts. Base precision limits the
            // amount's decimals, and quote precision limits the price's decimals.
            digitBase = NumberUtils.calNumerCount(mContext, coinPairBean.getBasePrecision());                 //数量精度
            digitAmount = NumberUtils.calNumerCount(mContext, coinPairBean.getQuotePrecision());                //价格精度
            tradePriceFilter.setDecimalLength(digitAmount);
            amountFilter.setDecimalLength(digitBase);
            // Page order matters: index 0 is the limit page and index 1 is the market page,
            // matching the tab titles set below.
            List<View> views = new ArrayList<>();
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_option_create_order_layout, null);
            setShadow(view.findViewById(R.id.edit_price_rela));
            setShadow(view.findViewById(R.id.edit_amount_rela));
            TextView priceUnitTV = view.findViewById(R.id.edit_price_unit);
            priceUnitTV.setText(mOptionHoldOrderBean.quoteTokenName);
            limitedAmountTV = view.findViewById(R.id.edit_amount);
            // Prefills the full closable quantity as a positive number. For example, an
            // availPosition of "-5" becomes "5.0". The filter is attached only afterwards, so it
            // governs later edits.
            limitedAmountTV.setText(String.valueOf(Math.abs(Double.valueOf(mOptionHoldOrderBean.availPosition))));
            limitedAmountTV.setFilters(new InputFilter[]{amountFilter});
            // Any edit to the amount refreshes the total shown under the limit page.
            limitedAmountTV.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    updateTradeAmountOfMoney();
                }
            });
            limitedPriceTV = view.findViewById(R.id.edit_price);
            limitedPriceTV.setFilters(new InputFilter[]{tradePriceFilter});
            // The price field refreshes the total on every text change, including when the ticker
            // callback fills it in.
            limitedPriceTV.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateTradeAmountOfMoney();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            get_option_money = view.findViewById(R.id.get_option_money);
            TextView orderTV = view.findViewById(R.id.btn_create_order);
            orderTV.setText(R.string.string_option_limited_close);
            // Checks run in order, and the first failure shows a toast and stops: price present
            // and positive, amount present and positive, amount within the held quantity, then the
            // pair's minimum price, quantity and notional. Only input that passes all checks
            // reaches createOrder.
            view.findViewById(R.id.btn_create_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String price = limitedPriceTV.getText().toString().trim();
                    if (TextUtils.isEmpty(price)) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_price));
                        return;
                    }

                    // Double.valueOf throws on input like ".", and the surrounding try does not
                    // cover listener callbacks, so such input is rejected here as an invalid price.
                    double priceValue;
                    try {
                        priceValue = Double.valueOf(price);
                    } catch (NumberFormatException e) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_price));
                        return;
                    }
                    if (priceValue <= 0) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_price));
                        return;
                    }

                    String amount = limitedAmountTV.getText().toString().trim();
                    if (TextUtils.isEmpty(amount)) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_amount));
                        return;
                    }

                    if (Double.valueOf(amount) <= 0) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_amount));
                        return;
                    }

                    // The held quantity is compared as an absolute value, so short and long
                    // positions share the same upper bound.
                    if (Double.valueOf(amount) > Math.abs(Double.valueOf(mOptionHoldOrderBean.availPosition))) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_option_over_amount));
                        return;
                    }

                    if (coinPairBean != null) {
                        String minTradeQuantity = coinPairBean.getMinTradeQuantity();
                        String minTradeAmount = coinPairBean.getMinTradeAmount();
                        String minPricePrecision = coinPairBean.getMinPricePrecision();               //最小价格
                        if (!TextUtils.isEmpty(minPricePrecision)) {
                            // Rejects a price below the pair's minimum price value; for example,
                            // 0.0005 against a minimum of 0.001 is refused.
                            if (NumberUtils.sub(price, minPricePrecision) < 0) {                               //最小限制价格
                                ToastUtils.showShort(mContext, mContext.getString(R.string.string_min_trade_price, minPricePrecision) + coinPairBean.getQuoteTokenName());
                                return;
                            }
                        }

                        if (!TextUtils.isEmpty(minTradeQuantity)) {
                            if (NumberUtils.sub(amount, minTradeQuantity) < 0) {
                                ToastUtils.showShort(mContext, mContext.getString(R.string.string_min_trade_quantity, minTradeQuantity) + mContext.getString(R.string.string_option_unit));
                                return;
                            }
                        }

                        // The notional is price × amount. For example, price 0.5 and amount 3 give
                        // 1.5, which is refused when minTradeAmount is 2.
                        if (!TextUtils.isEmpty(minTradeAmount)) {
                            String total = String.valueOf(NumberUtils.mul(price, amount));
                            if (NumberUtils.sub(total, minTradeAmount) < 0) {
                                ToastUtils.showShort(mContext, mContext.getString(R.string.string_min_trade_amount, minTradeAmount) + coinPairBean.getQuoteTokenName());
                                return;
                            }
                        }

                        // A short position, marked by its minus sign, is closed with a buy order
                        // and a long one with a sell order. This flag becomes createOrder's
                        // isBuyMode.
                        boolean isOption = mOptionHoldOrderBean.position.startsWith("-");
                        createOrder(isOption, true, coinPairBean.getExchangeId(), coinPairBean.getSymbolId(), price, amount);
                    }
                }
            });
            views.add(view);

            // The market page reuses the same layout but hides the price editor and shows the
            // market-price row in its place. As a result it has no total display and never calls
            // updateTradeAmountOfMoney.
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_option_create_order_layout, null);
            TextView priceUnit = view1.findViewById(R.id.edit_price_unit);
            priceUnit.setText(mOptionHoldOrderBean.quoteTokenName);
            view1.findViewById(R.id.edit_price_rela).setVisibility(View.GONE);
            view1.findViewById(R.id.priceMarket).setVisibility(View.VISIBLE);
            setShadow(view1.findViewById(R.id.priceMarket));
            setShadow(view1.findViewById(R.id.edit_amount_rela));
            marketAmountTV = view1.findViewById(R.id.edit_amount);
            marketAmountTV.setText(String.valueOf(Math.abs(Double.valueOf(mOptionHoldOrderBean.availPosition))));
            // Shares the amount filter instance with the limit page, so both pages allow the same
            // number of amount decimals.
            marketAmountTV.setFilters(new InputFilter[]{amountFilter});
            TextView marketOrderTV = view1.findViewById(R.id.btn_create_order);
            marketOrderTV.setText(R.string.string_option_market_close);
            // Same amount checks as the limit page, but without any price or notional checks,
            // because a market order has no price.
            view1.findViewById(R.id.btn_create_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String amount = marketAmountTV.getText().toString().trim();
                    if (TextUtils.isEmpty(amount)) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_amount));
                        return;
                    }

                    if (Double.valueOf(amount) <= 0) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_prompt_input_amount));
                        return;
                    }

                    if (Double.valueOf(amount) > Math.abs(Double.valueOf(mOptionHoldOrderBean.availPosition))) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.string_option_over_amount));
                        return;
                    }

                    if (coinPairBean != null) {
                        String minTradeQuantity = coinPairBean.getMinTradeQuantity();
                        if (!TextUtils.isEmpty(minTradeQuantity)) {
                            if (NumberUtils.sub(amount, minTradeQuantity) < 0) {
                                ToastUtils.showShort(mContext, mContext.getString(R.string.string_min_trade_quantity, minTradeQuantity) + mContext.getString(R.string.string_option_unit));
                                return;
                            }
                        }

                        boolean isOption = mOptionHoldOrderBean.position.startsWith("-");
                        // A market order is sent with an empty price string and isLimitedPrice
                        // false.
                        createOrder(isOption, false, coinPairBean.getExchangeId(), coinPairBean.getSymbolId(), "", amount);
                    }
                }
            });
            views.add(view1);
            MultiplePagerAdapter pagerAdapter = new MultiplePagerAdapter(views);
            mTradeOrdersVP.setAdapter(pagerAdapter);
            // setupWithViewPager creates one tab per adapter page. That is why tabs 0 and 1 exist
            // below and can be given their titles.
            mTabText.setupWithViewPager(mTradeOrdersVP);   //设置ViewPager
            mTabText.getTabAt(0).setText(mContext.getString(R.string.string_limited_price));
            mTabText.getTabAt(1).setText(mContext.getString(R.string.string_market_price));
            mTabText.setTabMode(TabLayout.MODE_SCROLLABLE);
            mTabText.setTabGravity(TabLayout.GRAVITY_CENTER);
            CommonUtil.setUpIndicatorWidthByReflex2(mTabText,40, 40);
            //监听页面发生改变
            mTradeOrdersVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Reads both limit-page fields and writes price × amount followed by the quote token name. For
     * example, price 2 and amount 1.5 give "3.0 USDT" when the quote token is USDT. Either field
     * being empty shows the placeholder instead.
     */
    private void updateTradeAmountOfMoney() {
        final String amountStr = limitedAmountTV.getText().toString();
        final String priceStr = limitedPriceTV.getText().toString().trim();
        if (TextUtils.isEmpty(priceStr) || TextUtils.isEmpty(amountStr)) {
            get_option_money.setText(mContext.getString(R.string.string_placeholder));
        } else {
            String total = String.valueOf(NumberUtils.mul(priceStr, amountStr));
            RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(mOptionHoldOrderBean.quoteTokenId, total), 4);
            get_option_money.setText(total + " " + mOptionHoldOrderBean.quoteTokenName);
        }
    }

    /**
     * Serves a fixed list of views that were inflated in advance. Pages are attached to and
     * removed from the container, but never re-created, so each view keeps its entered text and
     * listeners.
     */
    public class MultiplePagerAdapter extends PagerAdapter {

        private List<View> mViewList = new ArrayList<>();

        public MultiplePagerAdapter(List<View> viewList) {
            super();
            this.mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position < mViewList.size()) {
                view = mViewList.get(position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }

    /**
     * Builds the order request from the validated inputs and submits it. onBefore and onFinish
     * bracket the request with the observer's loading calls. The dialog is dismissed only when the
     * response passes CodeUtils.isSuccess; a failed response leaves it open.
     */
    private void createOrder(boolean isBuyMode, boolean isLimitedPrice, String exchangeId, String symbol
            , String price, String amount) {
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        createOrderRequest.exchangeId = exchangeId;
        createOrderRequest.symbol = symbol;
        createOrderRequest.isBuyMode = isBuyMode;                //true买入  false 卖出
        createOrderRequest.isLimitedPrice = isLimitedPrice;
        createOrderRequest.price = price;
        createOrderRequest.amount = amount;
        OptionApi.RequestOptionCreateOrder(createOrderRequest, new SimpleResponseListener<OrderBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
                if (mObserver != null) {
                    mObserver.showLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mObserver != null) {
                    mObserver.hideLoading();
                }
            }

            @Override
            public void onSuccess(OrderBean orderBean) {
                super.onSuccess(orderBean);
                if (CodeUtils.isSuccess(orderBean, true)) {
                    ToastUtils.showShort(mContext, mContext.getString(R.string.string_create_order_success));
                    bottomDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // A network-level error shows a generic failure toast and leaves the dialog open
                // so the user can retry.
                ToastUtils.showShort(mContext, mContext.getString(R.string.string_create_order_failed));
            }
        });
    }

    /**
     * Applies the same 2dp-radius, 1dp-offset shadow to each input row so the rows look the same
     * on both pages.
     */
    private void setShadow(View view) {
        ShadowDrawable.setShadowDrawable(view,
                PixelUtils.dp2px(view.getContext(), 2),
                SkinColorUtil.getDark10(mContext),
                PixelUtils.dp2px(view.getContext(), 2),
                0,
                PixelUtils.dp2px(view.getContext(), 1));
    }
}
