/*
 * Shows the game-coin account tab: a header with the total valuation, shortcut buttons, a search
 * box and a hide-small-assets toggle, above a list of per-token rows. The presenter fetches token
 * data through getCMCAsset and delivers it to showAssetList, while the header total comes from a
 * BalanceViewModel shared with the hosting activity and is redrawn on every LiveData emission. The
 * inherited isOpenEye flag, persisted under "asset_eye_switcher", decides whether amounts appear
 * or are masked with stars, both in the header and in each row. Filtering rebuilds the adapter
 * data from the presenter's cmcDataList using the search text and toggle, and the listeners and
 * visibility handling depend on views bound in initViews.
 */
package io.bhex.app.balance.ui.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ToolUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.bhex.app.R;
import io.bhex.app.balance.presenter.GameBalancePresenter;
import io.bhex.app.balance.ui.llm.RecyclerViewLayoutManager;
import io.bhex.app.balance.viewmodel.BalanceViewModel;
import io.bhex.app.kchart.callback.SimpleTextWatcher;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.ImageLoader.GlideImageLoader;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.baselib.constant.AppData;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.bean.AssetDataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own presenter UI: getUI returns this, so the presenter calls showAssetList and the
 * other GameBalanceUI methods directly on the fragment.
 */
public class GameBalanceFragment extends BaseBalanceFragment<GameBalancePresenter, GameBalancePresenter.GameBalanceUI>
        implements GameBalancePresenter.GameBalanceUI {

    private TextView tv_asset_total_label;
    public RecyclerView rcv_wallet;
    private View headerView;
    private TextView tv_asset_total;
    private TextView tv_asset_total_currency;
    /**
     * Holds the list last passed to showAssetList; filter results go straight to the adapter and
     * are not stored here.
     */
    public List<AssetDataResponse.ArrayBean> assetTokenList;
    public AssetListAdapter assetListAdapter;

    private SmartRefreshLayout swipeRefresh;
    private EditText inp_search;
    public LinearLayout btn_transfer;
    private ImageView btn_asset_token;
    public CheckBox btn_invisible_other_entrust;
    private CheckBox eyeCheckbox;
    public BalanceViewModel balanceViewModel;
    /**
     * Unit read once in initViews; the header total is filled only when a response's unit equals
     * it, ignoring case.
     */
    private String mCurrentUnit;

    private ImageView btn_overview_achieve;
    private ImageView iv_img;
    private LinearLayout ll_go_game;

    /**
     * Pager and position are assigned straight into inherited fields rather than passed as
     * arguments.
     */
    public static GameBalanceFragment getInstance(ViewPager viewPager, int position){
        GameBalanceFragment fragment = new GameBalanceFragment();
        fragment.viewPager = viewPager;
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    public void refresh() {
        // Before the presenter exists the call is skipped, so refresh is then a no-op.
        if(getPresenter() != null){
            getPresenter().getCMCAsset();
        }

    }

    @Override
    public void showAssetList(List<AssetDataResponse.ArrayBean> assetTokenList) {
        // The list goes to the adapter as given; neither the search text nor the hide-small-assets
        // toggle is applied here.
        this.assetTokenList = assetTokenList;
        assetListAdapter.setNewData(assetTokenList);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container.
        return layoutInflater.inflate(R.layout.fragment_balance_game, null, false);
    }

    @Override
    protected GameBalancePresenter createPresenter() {
        return new GameBalancePresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mCurrentUnit = AppConfigManager.GetInstance().getAppJsonData("keyS");
        headerView = View.inflate(getContext(), R.layout.layout_balance_game_header, null);
        tv_asset_total_label = headerView.findViewById(R.id.tv_asset_total_label);
        tv_asset_total = headerView.findViewById(R.id.tv_asset_total);
        tv_asset_total_currency = headerView.findViewById(R.id.tv_asset_total_currency);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        btn_transfer = headerView.findViewById(R.id.btn_transfer);
        btn_asset_token = headerView.findViewById(R.id.btn_asset_token);
        btn_overview_achieve = headerView.findViewById(R.id.btn_overview_achieve);
        eyeCheckbox = headerView.findViewById(R.id.ck_hidden_assets);
        btn_invisible_other_entrust = headerView.findViewById(R.id.btn_invisible_other_entrust);
        inp_search = headerView.findViewById(R.id.inp_search);
        ShadowDrawable.setShadow(inp_search);
        // Initial eye state comes from the checkbox; onVisibleChanged later replaces it with the
        // saved preference.
        isOpenEye = eyeCheckbox.isChecked();
        iv_img = headerView.findViewById(R.id.iv_img);
        ll_go_game = headerView.findViewById(R.id.ll_go_game);

        btn_asset_token.setImageResource(R.drawable.ic_game_assets_list);
        btn_overview_achieve.setVisibility(View.VISIBLE);

        // A 100dp corner radius rounds the ends of the transfer button into a pill on any button
        // shorter than 200dp.
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 100),SkinColorUtil.getColorExt(getContext(), R.color.account_banner_indicator_select));
        btn_transfer.setBackground(drawable);

        rcv_wallet = (RecyclerView) rootView.findViewById(R.id.rcv_wallet);
        RecyclerViewLayoutManager RecyclerViewLayoutManager = new RecyclerViewLayoutManager(getContext());
        RecyclerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);
        RecyclerViewLayoutManager.setSmoothScrollbarEnabled(true);
        rcv_wallet.setLayoutManager(RecyclerViewLayoutManager);
        assetTokenList = new ArrayList<>();
        assetListAdapter = new AssetListAdapter(assetTokenList);
        // Keeps the header visible alongside the empty view when the list has no rows;
        // isFirstOnly(false) lets the item animation run each time a row appears, not just the
        // first time.
        assetListAdapter.setHeaderAndEmpty(true);
        assetListAdapter.isFirstOnly(false);
        assetListAdapter.addHeaderView(headerView);

        View emptyView = inflater.inflate(R.layout.empty_layout, swipeRefresh, false);
        // Inflating with swipeRefresh as parent but not attaching gives the empty view layout
        // params, which is why getLayoutParams is non-null here and its height can be fixed at
        // 300dp.
        emptyView.getLayoutParams().height = PixelUtils.dp2px(getContext(),300);

        assetListAdapter.setEmptyView(emptyView);
        rcv_wallet.setAdapter(assetListAdapter);
        rcv_wallet.setHasFixedSize(true);

        // Scoped to the activity, so the same view model and total are shared with other fragments
        // in that activity; observing with this fragment as owner ties updates to its lifecycle.
        balanceViewModel = ViewModelProviders.of(getActivity()).get(BalanceViewModel.class);
        balanceViewModel.allAssetLiveData.observe(this, response -> {
            setCategoryAssetInfo(response);
        });

        swipeRefresh.setOnRefreshListener(refreshLayout -> {
            // The spinner is closed after a one-second delay whatever the request does; logged-out
            // users get no request at all, and offline users only a toast.
            refreshLayout.finishRefresh(1000);
            if(UserInfo.isLogin()){
                if(!NetWorkStatus.isConnected(getActivity())){
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                getPresenter().getCMCAsset();
            }

        });

        btn_asset_token.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the record screen with a fixed token literal rather than a selected row.
                IntentUtils.goGameRecordActivity(getActivity(),"USDT");
            }
        });

        btn_overview_achieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.goGameOverviewAchievement(getActivity());
            }
        });

        tv_asset_total_label.setText(getString(R.string.string_game_account_valuation, mCurrentUnit));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The color is resolved through SkinColorUtil again on each resume, so a color change made
        // while paused is picked up.
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 100),SkinColorUtil.getColorExt(getContext(), R.color.account_banner_indicator_select));
        btn_transfer.setBackground(drawable);
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if(isVisibleToUser){
            // The preference defaults to true, so amounts are visible until the user hides them.
            isOpenEye = SPEx.get("asset_eye_switcher", true);
            // The checkbox is brought in line with the saved preference when the two disagree.
            if(eyeCheckbox.isChecked() != isOpenEye){
                isOpenEye = SPEx.get("asset_eye_switcher", true);
                eyeCheckbox.setChecked(isOpenEye);
            }
            // Order matters: placeholders first, then the cached LiveData value if any, then a
            // fresh fetch whose result arrives later.
            resetAssetInfo();
            updateAssetInfo();
            getPresenter().getCMCAsset();
        }else{
            // Leaving the tab closes the keyboard the search box may have opened.
            KeyBoardUtil.hideKeyboard(getActivity());
        }
    }

    /**
     * Eye changes are handled by the checkbox listener in addEvent, so this callback does nothing.
     */
    @Override
    public void isOpenEyeAction(boolean open) {

    }

    /**
     * Placeholders are written only when amounts are visible; with the eye closed the old text
     * stays until setCategoryAssetInfo writes stars.
     */
    private void resetAssetInfo() {
        tv_asset_total_label.setText(getString(R.string.string_game_account_valuation, mCurrentUnit));
        if (isOpenEye) {
            tv_asset_total.setText(getString(R.string.string_placeholder));
            tv_asset_total_currency.setText(getString(R.string.string_placeholder));
        }
    }

    private void updateAssetInfo() {
        // getValue is null before the first emission, which setCategoryAssetInfo shows as
        // placeholders.
        AllAssetResponse assetResponse = balanceViewModel.allAssetLiveData.getValue();
        setCategoryAssetInfo(assetResponse);
    }

    /**
     * Picks one of three header states: stars when hidden, placeholders when the response is null
     * or in a different unit, otherwise the raw gameCoinAsset on top and, below, that amount
     * converted by CurRatePrice and formatted by getShowLegalMoney with 4 as its scale argument,
     * prefixed with "≈".
     */
    public void setCategoryAssetInfo(AllAssetResponse allAssetResponse) {
        if (!isOpenEye) {
            tv_asset_total.setText(getString(R.string.string_star_star));
            tv_asset_total_currency.setText(getString(R.string.string_star_star));
        } else {
            if (allAssetResponse != null && allAssetResponse.unit.equalsIgnoreCase(mCurrentUnit)) {
                String assetAmount = allAssetResponse.gameCoinAsset;
                String unitPrice = RateDataManager.CurRatePrice(allAssetResponse.unit, assetAmount);
                String totalBalance = RateDataManager.getShowLegalMoney(unitPrice, 4);
                if (isOpenEye) {
                    tv_asset_total.setText(assetAmount);
                    tv_asset_total_currency.setText("≈" + totalBalance);
                }

            } else {
                tv_asset_total.setText(getString(R.string.string_placeholder));
                tv_asset_total_currency.setText(getString(R.string.string_placeholder));
            }
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();

        // Saves the choice, then redraws header and rows; the setChecked call in onVisibleChanged
        // also fires this listener, which writes back the value just read.
        eyeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpenEye = isChecked;
                SPEx.set("asset_eye_switcher", isOpenEye);
                switchEye();
            }
        });

        // Toggling hide-small-assets reruns the same filter as the search box.
        btn_invisible_other_entrust.setOnCheckedChangeListener(this::hideSmallAssetsAction);

        inp_search.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Runs after every edit, so each keystroke refilters the full list.
                filterTokenAction();
            }
        });

        // An empty token string is passed to the transfer screen.
        headerView.findViewById(R.id.btn_transfer).setOnClickListener(view -> IntentUtils.goAssetTransfer(getActivity(), ""));

        // The two game entries differ only in the literal passed, "1" here and "2" below.
        headerView.findViewById(R.id.ll_go_game).setOnClickListener(view -> IntentUtils.goGameActivity(getActivity(),"1"));

        headerView.findViewById(R.id.ll_go_game_1).setOnClickListener(view -> IntentUtils.goGameActivity(getActivity(),"2"));
    }

    private void switchEye() {
        updateAssetInfo();
        if (assetListAdapter != null) {
            // Rebinding every row makes convert reapply or remove the star masking.
            assetListAdapter.notifyDataSetChanged();
        }
    }


    private void hideSmallAssetsAction(CompoundButton buttonView, boolean isChecked) {
        filterTokenAction();
    }

    /**
     * Filters the presenter's cmcDataList, not assetTokenList, keeping source order; a null or
     * empty source clears the adapter.
     */
    public void filterTokenAction() {
        boolean checked = btn_invisible_other_entrust.isChecked();
        List<AssetDataResponse.ArrayBean> filterResult = new ArrayList<>();
        if (ToolUtils.checkListIsEmpty(getPresenter().cmcDataList)) {
            assetListAdapter.setNewData(filterResult);
            return;
        }
        String underlyingTokenId = inp_search.getText().toString().trim();
        for (int i = 0; i < getPresenter().cmcDataList.size(); i++) {
            AssetDataResponse.ArrayBean assetItemBean = getPresenter().cmcDataList.get(i);
            if (isMatch(assetItemBean, checked, underlyingTokenId)) {
                filterResult.add(assetItemBean);
            }
        }
        assetListAdapter.setNewData(filterResult);
    }

    /**
     * With the toggle on, an item with an empty usdtValue or a value at or below HIDE_MIN_VALUE is
     * dropped before the search is checked. An empty key then matches everything. Otherwise
     * tokenId or tokenName must contain the key as typed or upper-cased: "ab" matches "XABY"
     * through the upper-case form and "xaby" as typed, while "Ab" matches neither.
     */
    public boolean isMatch(AssetDataResponse.ArrayBean assetItemBean, boolean checked, String searchKey) {
        if (checked) {
            String total = assetItemBean.getUsdtValue();
            if (TextUtils.isEmpty(total)) {
                return false;
            }
            Double values = Double.valueOf(total);
            if (values <= AppData.HIDE_MIN_VALUE) {
                return false;
            }
        }
        if (TextUtils.isEmpty(searchKey)) {
            return true;
        }
        String key = assetItemBean.getTokenId();
        String tokenName = assetItemBean.getTokenName();
        if (key.contains(searchKey) || key.contains(searchKey.toUpperCase())
                || tokenName.contains(searchKey) || tokenName.contains(searchKey.toUpperCase())) {
            return true;
        }
        return false;
    }

    @Override
    protected GameBalancePresenter.GameBalanceUI getUI() {
        // Hands the fragment itself to the base class as the presenter's UI.
        return this;
    }


    /**
     * Inner, non-static class so convert can read isOpenEye and call getActivity and getString on
     * the fragment.
     */
    public class AssetListAdapter extends BaseQuickAdapter<AssetDataResponse.ArrayBean, BaseViewHolder> {

        AssetListAdapter(List<AssetDataResponse.ArrayBean> asset) {
            super(R.layout.item_asset_list_layout, asset);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, AssetDataResponse.ArrayBean assetItemBean) {
            if (assetItemBean == null) {
                return;
            }

            baseViewHolder.setText(R.id.item_asset_coin_name, assetItemBean.getTokenName());
            baseViewHolder.setText(R.id.item_asset_frozen, assetItemBean.getFree());
            baseViewHolder.setText(R.id.item_asset_total_asset_about, assetItemBean.getTotal());
            ImageView logo = baseViewHolder.itemView.findViewById(R.id.iv_token_icon);
            GlideImageLoader.loadCircleImg(mContext, assetItemBean.getTokenIcon(), logo);

            // Empty total or locked values become "0" before being formatted with 8 as the scale
            // argument.
            String total = !TextUtils.isEmpty(assetItemBean.getTotal()) ? assetItemBean.getTotal() : "0";
            String frozen = !TextUtils.isEmpty(assetItemBean.getLocked()) ? assetItemBean.getLocked() : "0";


            // The legal-money value is computed only for a non-empty total, converting from the
            // token's id; otherwise the row shows "≈0".
            String totalBalance = !TextUtils.isEmpty(assetItemBean.getTotal()) ? RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(assetItemBean.getTokenId(), assetItemBean.getTotal()), 4) : "0";

            baseViewHolder.setText(R.id.item_asset_available, NumberUtils.roundFormatDown(total, 8));
            baseViewHolder.setText(R.id.item_asset_frozen, NumberUtils.roundFormatDown(frozen, 8));
            baseViewHolder.setText(R.id.item_asset_total_asset_about, "≈" + totalBalance);

            // Tapping a row opens the record screen for that token's name.
            baseViewHolder.itemView.setOnClickListener(view -> IntentUtils.goGameRecordActivity(getActivity(),assetItemBean.getTokenName()));

            //处理隐藏视图的情况
            if (!isOpenEye) {
                // Stars are written after the real values, so a recycled row shows no amounts
                // while the eye is closed.
                baseViewHolder.setText(R.id.item_asset_available, getString(R.string.string_star_star));
                baseViewHolder.setText(R.id.item_asset_frozen, getString(R.string.string_star_star));
                baseViewHolder.setText(R.id.item_asset_total_asset_about, getString(R.string.string_star_star));

            }
        }
    }
}
