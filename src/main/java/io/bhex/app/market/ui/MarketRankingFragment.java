/*
 * Shows a ranked list of coin pairs as one page of a height-adjusting view pager. The presenter
 * pushes lists through showMarketList, which always stores the newest list. When no row is being
 * touched, it also hands the list to the adapter and works out a page height from the row count,
 * with a floor of five rows. Row touch callbacks set a flag that holds these updates back. A
 * delayed handler message later clears the flag and re-applies the stored list, so a list that
 * arrives mid-touch is shown afterwards. The "view more" button posts the default trade coin pair
 * as a sticky EventBus event.
 */
package io.bhex.app.market.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.main.adapter.HomeMarketRankingAdapter;
import io.bhex.app.market.event.HomeVpHeightEvent;
import io.bhex.app.market.event.ItemClickStatusListener;
import io.bhex.app.market.presenter.MarketRankingPresenter;
import io.bhex.app.view.AutofitHeightViewPager;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateAndLocalManager;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarketRankingFragment extends BaseFragment<MarketRankingPresenter,MarketRankingPresenter.MarketRankingUI>
        implements MarketRankingPresenter.MarketRankingUI, ItemClickStatusListener, View.OnClickListener {

    /**
     * Message codes for mHandler; both are handled the same way, by clearing the touch flag and
     * re-applying the stored list.
     */
    private final static int TOUCH_DOWN_NOTIFY=1;
    private final static int TOUCH_UP_OR_CANCEL_NOTIFY=2;
    /**
     * While true, showMarketList stores incoming data but does not touch the adapter.
     */
    private boolean isTouching=false;

    private List<CoinPairBean> mData;
    private RecyclerView recyclerView;
    private LinearLayout contentView;
    private HomeMarketRankingAdapter adapter;
    private AutofitHeightViewPager vp;
    private View emptyView;

    /**
     * Last page height computed in showMarketList; it starts at 0, so the first non-zero height is
     * never skipped.
     */
    private int lastMeasuredHeight;

    @Override
    protected MarketRankingPresenter createPresenter() {
        return new MarketRankingPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_ranking_layout, null, false);
        // vp is assigned only in getInstance, so this page's view is registered at pager position
        // 2 only for instances built there.
        if(vp!=null){
            vp.setObjectForPosition(2,view);
        }
        return view;
    }

    /**
     * Keeps the pager reference in a field, while marketType travels in the arguments bundle.
     */
    public static MarketRankingFragment getInstance(int marketType, AutofitHeightViewPager vp){
        MarketRankingFragment fragment = new MarketRankingFragment();
        fragment.vp = vp;
        Bundle bundle = new Bundle();
        bundle.putInt("marketType", marketType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = viewFinder.find(R.id.recyclerView);
        contentView = viewFinder.find(R.id.contentView);
        // Inflating against contentView without attaching gives the empty view layout params,
        // which are then forced to a 300dp height.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, contentView, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = PixelUtils.dp2px(getContext(),300.0f);
        emptyView.setLayoutParams(layoutParams);

        // mData is still null here unless a list already arrived; later lists reach the adapter
        // through setNewData.
        adapter = new HomeMarketRankingAdapter(mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(emptyView);

        String unit = RateAndLocalManager.GetInstance(getActivity()).getCurRateKind().symbol;
        TextView sortPriceTV = viewFinder.find(R.id.sort_price);
        // The price column header gets the current rate kind's symbol appended; a symbol "$" gives
        // the latest-price label followed by "($)".
        sortPriceTV.setText(getString(R.string.string_latest_price)+"("+unit+")");
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.btnViewMore).setOnClickListener(this);
    }

    @Override
    public void onItemStatusListener(boolean isTouching) {
        // Touch down schedules the flag's clearing after 1000 ms, and touch up or cancel after 200
        // ms. A touch held longer than a second therefore stops holding back updates.
        if(isTouching){
            this.isTouching=true;
            mHandler.sendEmptyMessageDelayed(TOUCH_DOWN_NOTIFY,1000l);

        }else{
            mHandler.sendEmptyMessageDelayed(TOUCH_UP_OR_CANCEL_NOTIFY,200l);
        }

    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
    }

    @Override
    public void showMarketList(List<CoinPairBean> markets) {

        // A null list is ignored, and the previous data stays in place.
        if(markets==null)return;
        // The list is stored before the touch check, so the handler's later re-apply uses the
        // newest list.
        this.mData = markets;
        
        //如果正在触摸更新数据，可能会出现ui bug
        if(this.isTouching)return;

        if(adapter!=null){
            adapter.setNewData(mData);
            int size = mData.size();
            // At least five rows' worth of height is used: 3 pairs give 5 × market_item_height,
            // while 8 pairs give 8 × market_item_height.
            float heightDp = size>5?size:5;
            int height = (int)(getResources().getDimension(R.dimen.market_item_height) * heightDp);
            // The height event is built only when the height differs from the last one computed.
            if(lastMeasuredHeight==height)return;
            lastMeasuredHeight = height;
            new HomeVpHeightEvent(height);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.btnViewMore){
            // The default pair is marked for buy mode and a trade tab switch before it is posted
            // sticky, so a subscriber registering later still receives it.
            CoinPairBean defaultTabCoin = AppConfigManager.GetInstance().getDefaultTradeCoinPair();
            defaultTabCoin.setBuyMode(true);
            defaultTabCoin.setNeedSwitchTradeTab(true);
            EventBus.getDefault().postSticky(defaultTabCoin);
        }
    }


    @Override
    protected MarketRankingPresenter.MarketRankingUI getUI() {
        return this;
    }

    /**
     * Runs on the main thread that created the fragment, so isTouching and mData are read and
     * written on the same thread as showMarketList's UI calls.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case TOUCH_DOWN_NOTIFY:
                    isTouching=false;
                    showMarketList(mData);
                    break;
                case TOUCH_UP_OR_CANCEL_NOTIFY:
                    isTouching=false;
                    showMarketList(mData);
                    break;
            }
        }
    };

}
