/*
 * Lists the latest trades from the activity-scoped KlineViewModel's deal LiveData, as pager item
 * 1. Incoming lists replace the adapter data only while the pager shows item 1, and becoming
 * visible re-applies the last value. Price and quantity digit counts are looked up per pair from
 * AppConfigManager, and the adapter uses them when binding each trade row.
 */
package io.bhex.app.kchart.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.ToolUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.kchart.presenter.DealPriceNewPresenter;
import io.bhex.app.kchart.viewmodel.KlineViewModel;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.AutofitHeightViewPager;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DealPriceItem;

import java.util.List;

public class DealPriceNewFragment extends BaseFragment<DealPriceNewPresenter, DealPriceNewPresenter.DealPriceNewUI> implements DealPriceNewPresenter.DealPriceNewUI {


    public CoinPairBean coinPairBean;
    private DealPriceAdapter dealAdapter;
    private KlineViewModel klineViewModel;
    private RecyclerView recyclerView;
    /**
     * Hosting pager: it must come from the factory, or be the view container, before createView
     * runs, because createView and lastestDealChange use it.
     */
    private AutofitHeightViewPager vp;
    /**
     * Quantity digits; digitQuote holds the price digits. Both are looked up with the symbol id
     * followed by the token id as the key.
     */
    private int digitBase;
    private int digitQuote;

    public static DealPriceNewFragment getInstance(CoinPairBean coinPairBean, AutofitHeightViewPager vp){
        DealPriceNewFragment fragment = new DealPriceNewFragment();
        fragment.vp = vp;
        Bundle bundle = new Bundle();
        bundle.putSerializable("symbols", coinPairBean);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected DealPriceNewPresenter createPresenter() {
        return new DealPriceNewPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coinPairBean = (CoinPairBean) getArguments().getSerializable("symbols");
        initParams();
    }

    /**
     * A null pair leaves both digit counts unchanged, which is zero on a fresh instance.
     */
    private void initParams() {
        if (coinPairBean == null) {
            return;
        }
        String symbolId = coinPairBean.getSymbolId();
        String baseTokenId = coinPairBean.getBaseTokenId();
        String quoteId = coinPairBean.getQuoteTokenId();
        digitBase = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(symbolId + baseTokenId);
        digitQuote = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(symbolId + quoteId);
    }

    @Override
    protected void initViews() {
        super.initViews();

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The adapter starts with no data; rows arrive through lastestDealChange.
        dealAdapter = new DealPriceAdapter(null);
        recyclerView.setAdapter(dealAdapter);

        setTitle();
    }

    @Override
    protected void addEvent() {
        super.addEvent();

        klineViewModel = ViewModelProviders.of(getActivity()).get(KlineViewModel.class);
        klineViewModel.dealLiveData.observe(this, this::lastestDealChange);
    }

    private void setTitle() {
        TextView tvDealPrice = rootView.findViewById(R.id.title_deal_price);
        TextView tvDealAmount = rootView.findViewById(R.id.title_deal_amount);

        // The price header names the quote token and the amount header names the base token.
        tvDealPrice.setText(String.format(getString(R.string.string_price_ph), coinPairBean.getQuoteTokenName()));
        tvDealAmount.setText(String.format(getString(R.string.string_deal_amount_format), coinPairBean.getBaseTokenName()));

        //期货和期权的单位显示为 交易份数单位为份
        if (KlineUtils.isSymbolOfFutures(coinPairBean.getCoinType()) || KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())) {
            viewFinder.textView(R.id.title_deal_amount).setText(String.format(getString(R.string.string_deal_amount_format), getString(R.string.string_option_unit)));
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);

        if (isVisibleToUser){
            // Lists pushed while another pager item was current were skipped, so the latest one is
            // applied now.
            lastestDealChange(klineViewModel.dealLiveData.getValue());
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest_deal, container, false);
        if (vp == null && container instanceof AutofitHeightViewPager) {
            vp = (AutofitHeightViewPager) container;
        }
        // The view is registered under fixed position 1, whereas the book page uses the current
        // item.
        vp.setObjectForPosition(1, view);

        return view;
    }

    private void lastestDealChange(List<DealPriceItem> listBeans) {
        if (vp.getCurrentItem() != 1) {
            return;
        }
        // A null or empty list keeps the rows already shown instead of clearing them.
        if (!ToolUtils.checkListIsEmpty(listBeans)) {
            dealAdapter.setNewData(listBeans);
        }
    }

    public void changeTokenEvent(CoinPairBean coinPairBean) {
        this.coinPairBean = coinPairBean;
        initParams();
        setTitle();
        // Trades of the old pair are cleared at once; rows for the new pair come from the next
        // deal push.
        dealAdapter.getData().clear();
        dealAdapter.notifyDataSetChanged();

    }

    @Override
    protected DealPriceNewPresenter.DealPriceNewUI getUI() {
        return this;
    }

    private class DealPriceAdapter extends BaseQuickAdapter<DealPriceItem, BaseViewHolder> {

        DealPriceAdapter(List<DealPriceItem> data) {
            super(R.layout.item_latest_deal_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final DealPriceItem item) {
            // The trade time is shown as HH:mm:ss.
            String time = DateUtils.getSimpleTimeFormatS(item.getT(), "HH:mm:ss");
            holder.setText(R.id.item_deal_time, time);
            // The price is rounded down to digitQuote places, and the quantity below is formatted
            // with digitBase.
            holder.setText(R.id.item_deal_price, NumberUtils.roundFormatDown(item.getP(), digitQuote));
            // An isM value of true shows the purchase label in green; false shows the sellout
            // label in red.
            boolean isBuyerMaker = item.isM();

            holder.setText(R.id.item_deal_type, getString(isBuyerMaker ? R.string.string_purchase :R.string.string_sellout));
            holder.setTextColor(R.id.item_deal_type, isBuyerMaker ? SkinColorUtil.getGreen(mContext) : SkinColorUtil.getRed(mContext));
            holder.setText(R.id.item_deal_amount,
                    io.bhex.baselib.utils.NumberUtils.handVolumeLength(item.getQ(),digitBase));

        }
    }

}
