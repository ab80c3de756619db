/*
 * Shows the chart indicator settings screen as two vertical lists, one for main-chart and one for
 * sub-chart indicators. Each list is filled from IndicatorManager and shown through its own
 * IndicatorListAdapter. initView styles the title bar, loads both lists and binds them. Any
 * per-item handling lives in the adapters. The activity only handles layout and reapplies the
 * status bar style on each resume.
 */
package io.bhex.app.kchart.ui;

import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.kline.indicator.IndicatorManager;
import com.ralvevio.kline.model.ChartIndicatorSetting;
import com.gyf.immersionbar.ImmersionBar;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.base.SimplePresenter;
import io.bhex.app.kchart.adapter.IndicatorListAdapter;
import io.bhex.app.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标设置页面
 */
public class KlineSettingActivity extends BaseActivity<SimplePresenter, SimplePresenter.SimpleUI> implements SimplePresenter.SimpleUI {

    private RecyclerView mRcvMain;
    private RecyclerView mRcvSub;
    private TopBar mTopBar;

    /**
     * Both lists start empty, but initView replaces them with what IndicatorManager returns. The
     * adapters are built with the loaded lists, not with these initial instances.
     */
    private List<ChartIndicatorSetting> mIndexMainItemList = new ArrayList<>();
    private List<ChartIndicatorSetting> mIndexSubItemList = new ArrayList<>();

    private IndicatorListAdapter mIndicatorMainAdapter;
    private IndicatorListAdapter mIndicatorSubAdapter;

    @Override
    protected SimplePresenter createPresenter() {
        return new SimplePresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        mTopBar= viewFinder.find(R.id.topBar);
        mTopBar.setTitle(getString(R.string.k_index_setting));
        // The title is forced to 17sp at normal weight, overriding TopBar's own title styling.
        mTopBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        mTopBar.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTopBar.setLeftImg(R.mipmap.white_back);

        // The main indicators must be loaded before the adapter is built, because the adapter is
        // constructed with this list.
        mIndexMainItemList = IndicatorManager.getInstance().loadMainIndicator(this);
        mRcvMain = findViewById(R.id.rcv_main);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvMain.setLayoutManager(linearLayoutManager);
        mIndicatorMainAdapter = new IndicatorListAdapter(this, mIndexMainItemList);
        mRcvMain.setAdapter(mIndicatorMainAdapter);
        // Nested scrolling is turned off on both lists, so they do not take part in nested
        // scrolling with their parent.
        mRcvMain.setNestedScrollingEnabled(false);


        mIndexSubItemList = IndicatorManager.getInstance().loadSubIndicator(this);
        mRcvSub = findViewById(R.id.rcv_sub);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        mRcvSub.setLayoutManager(linearLayoutManager2);
        mIndicatorSubAdapter = new IndicatorListAdapter(this, mIndexSubItemList);
        mRcvSub.setAdapter(mIndicatorSubAdapter);
        mRcvSub.setNestedScrollingEnabled(false);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not once, so the transparent status bar with light icons is
        // reapplied each time the activity returns to the foreground.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false).init();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_kline_setting;
    }

    @Override
    protected SimplePresenter.SimpleUI getUI() {
        return this;
    }
}
