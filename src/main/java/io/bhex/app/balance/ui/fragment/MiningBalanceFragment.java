/*
 * Shows the mining account's balance page: a header with the account valuation, an eye toggle that
 * hides amounts, a small-asset filter, a search box and a transfer button, placed above a list of
 * token rows. The presenter pushes rows in through showAssetList. Search and small-asset changes
 * rebuild the list locally from the presenter's cmcDataList. The header total comes from an
 * activity-scoped BalanceViewModel and is shown only when its unit matches the configured unit.
 * The isOpenEye flag, saved under the "asset_eye_switcher" preference, masks the header and every
 * row with star strings.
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
import io.bhex.app.balance.presenter.MiningBalancePresenter;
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
 * The fragment is also the presenter's UI callback, so getUI returns this.
 */
public class MiningBalanceFragment extends BaseBalanceFragment<MiningBalancePresenter, MiningBalancePresenter.MiningBalanceUI> implements MiningBalancePresenter.MiningBalanceUI {
    private EditText inp_search;
    private ImageView btn_asset_token;
    private CheckBox eyeCheckbox;
    public LinearLayout btn_transfer;
    public CheckBox btn_invisible_other_entrust;

    public AssetListAdapter assetListAdapter;
    public RecyclerView rcv_wallet;
    /**
     * Holds the list last pushed by the presenter. Filtering sets newly built lists on the
     * adapter, so after a search this field and the adapter's data can differ.
     */
    public List<AssetDataResponse.ArrayBean> assetTokenList;
    private View headerView;
    private SmartRefreshLayout swipeRefresh;


    private TextView tv_asset_total, tv_asset_total_label, tv_asset_total_currency;
    /**
     * Read from app config key "keyS" and formatted into the header label; the total is shown only
     * for a response whose unit equals it, ignoring case.
     */
    private String mCurrentUnit;

    /**
     * The ViewPager and position are written straight into inherited fields rather than into an
     * arguments bundle.
     */
    public static MiningBalanceFragment getInstance(ViewPager viewPager, int position) {
        MiningBalanceFragment miningBalanceFragment = new MiningBalanceFragment();
        miningBalanceFragment.viewPager = viewPager;
        miningBalanceFragment.mPosition = position;
        return miningBalanceFragment;
    }
    @Override
    public void refresh() {
        if (getPresenter() != null) {
            getPresenter().getCMCAsset();
        }
    }

    @Override
    public void showAssetList(List<AssetDataResponse.ArrayBean> list) {
        // Shows the list unfiltered; the current search text and small-asset checkbox apply only
        // when one of them next changes.
        assetTokenList = list;
        assetListAdapter.setNewData(list);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance_mining,null,false);
    }
    @Override
    protected MiningBalancePresenter createPresenter() {
        return new MiningBalancePresenter();
    }
    public BalanceViewModel balanceViewModel;
    @Override
    protected void initViews() {
        super.initViews();
        // Used below to inflate the empty view against swipeRefresh, so that view gets layout
        // params.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mCurrentUnit = AppConfigManager.GetInstance().getAppJsonData("keyS");
        // The header is inflated on its own and added to the adapter as a header row, so it
        // scrolls with the list; its controls must be found in headerView, not rootView.
        headerView = View.inflate(getContext(),R.layout.layout_balance_mining_header, null);
        tv_asset_total_label = headerView.findViewById(R.id.tv_asset_total_label);
        tv_asset_total = headerView.findViewById(R.id.tv_asset_total);
        tv_asset_total_currency = headerView.findViewById(R.id.tv_asset_total_currency);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);

        btn_transfer = headerView. findViewById(R.id.btn_transfer);
        btn_asset_token = headerView.findViewById(R.id.btn_asset_token);
        eyeCheckbox = headerView.findViewById(R.id.ck_hidden_assets);
        btn_invisible_other_entrust = headerView.findViewById(R.id.btn_invisible_other_entrust);
        inp_search = headerView.findViewById(R.id.inp_search);

        ShadowDrawable.setShadow(inp_search);
        // Starts from the checkbox's layout default; onVisibleChanged later replaces this with the
        // saved preference.
        isOpenEye = eyeCheckbox.isChecked();

        // The 100dp corner radius turns the transfer button's background into a pill.
        GradientDrawable transferBackgroundDrawable = ShapeUtils.getRoundRectDrawable(
                PixelUtils.dp2px(getContext(),100), SkinColorUtil.getColorExt(getContext(), R.color.main_title_color));
        btn_transfer.setBackground(transferBackgroundDrawable);

        btn_asset_token.setVisibility(View.GONE);
        rcv_wallet = rootView.findViewById(R.id.rcv_wallet);
        RecyclerViewLayoutManager recyclerViewLayoutManager = new RecyclerViewLayoutManager(getContext());
        recyclerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewLayoutManager.setSmoothScrollbarEnabled(true);
        rcv_wallet.setLayoutManager(recyclerViewLayoutManager);
        assetTokenList = new ArrayList<>();
        assetListAdapter = new AssetListAdapter(assetTokenList);
        // Keeps the header, and with it the search and filter controls, visible while the empty
        // view is shown.
        assetListAdapter.setHeaderAndEmpty(true);
        assetListAdapter.isFirstOnly(false);
        assetListAdapter.addHeaderView(headerView);
        View emptyView = inflater.inflate(R.layout.empty_layout, swipeRefresh, false);
        // Setting the height is possible because inflating with a parent and attach false creates
        // layout params.
        emptyView.getLayoutParams().height = PixelUtils.dp2px(getContext(), 300);
        assetListAdapter.setEmptyView(emptyView);
        rcv_wallet.setAdapter(assetListAdapter);
        rcv_wallet.setHasFixedSize(true);

        // Scoped to the activity, so other fragments in it observe the same allAssetLiveData; each
        // new value redraws the header total.
        balanceViewModel = ViewModelProviders.of(getActivity()).get(BalanceViewModel.class);
        balanceViewModel.allAssetLiveData.observe(this,response -> {
            setCategoryAssetInfo(response);
        });
        swipeRefresh.setOnRefreshListener(refreshLayout -> {
            // Stops the spinner after one second whether or not the request succeeds. Logged-out
            // users get only the spinner, and offline users get a toast with no request.
            refreshLayout.finishRefresh(1000);
            if (UserInfo.isLogin()){
                if (!NetWorkStatus.isConnected(getActivity())){
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                getPresenter().getCMCAsset();
            }
        });
        tv_asset_total_label.setText(getString(R.string.string_mining_account_valuation,mCurrentUnit));
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if(visible){
            // isOpenEye is assigned from the preference, and the checkbox is updated from the
            // preference when its state differs.
            isOpenEye = SPEx.get("asset_eye_switcher", true);
            if (eyeCheckbox.isChecked() != SPEx.get("asset_eye_switcher", true)) {
                isOpenEye = SPEx.get("asset_eye_switcher", true);
                eyeCheckbox.setChecked(isOpenEye);
            }
            // Shows placeholders first, then applies any cached total, then asks for fresh assets.
            resetAssetInfo();
            updateAssetInfo();
            getPresenter().getCMCAsset();
        }else{
            KeyBoardUtil.hideKeyboard(getActivity());
        }
    }
    /**
     * With the eye closed the amounts are left alone here, and the updateAssetInfo call that
     * follows writes the stars.
     */
    private void resetAssetInfo(){
        tv_asset_total_label.setText(getString(R.string.string_mining_account_valuation,mCurrentUnit));
        if (isOpenEye) {
            tv_asset_total.setText(getString(R.string.string_placeholder));
            tv_asset_total_currency.setText(getString(R.string.string_placeholder));
        }
    }

    private void updateAssetInfo(){
        // The value is null until the LiveData first receives data; setCategoryAssetInfo then
        // shows placeholders.
        AllAssetResponse response=balanceViewModel.allAssetLiveData.getValue();
        setCategoryAssetInfo(response);
    }

    /**
     * Checks are applied in order. A hidden eye gives stars. A null response or a unit that
     * differs from mCurrentUnit gives placeholders. Otherwise the raw minerCoinAsset is shown,
     * with its converted value prefixed by "≈".
     */
    public void setCategoryAssetInfo(AllAssetResponse response) {
        if (!isOpenEye){
            tv_asset_total.setText(getString(R.string.string_star_star));
            tv_asset_total_currency.setText(getString(R.string.string_star_star));
            return;
        }
        if (response==null||!response.unit.equalsIgnoreCase(mCurrentUnit)){
            tv_asset_total.setText(getString(R.string.string_placeholder));
            tv_asset_total_currency.setText(getString(R.string.string_placeholder));
            return;
        }
        String minerCoinAsset = response.minerCoinAsset;
        // Converts minerCoinAsset from the response unit into the rate currency and formats it to
        // 4 decimals.
        String minerCoinAssetCNY=RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(response.unit, minerCoinAsset), 4);
        if (isOpenEye){
            tv_asset_total.setText(minerCoinAsset);
            tv_asset_total_currency.setText("≈" + minerCoinAssetCNY);
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        eyeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saving the state lets onVisibleChanged and other fragments read it. Calling
                // setChecked from onVisibleChanged also lands here once this listener is set, and
                // writes back the same value.
                MiningBalanceFragment.this.isOpenEye = b;
                SPEx.set("asset_eye_switcher", MiningBalanceFragment.this.isOpenEye);
                switchEye();
            }
        });
        // Both the checkbox and the search box rebuild the list from the presenter data, so the
        // two filters always combine.
        btn_invisible_other_entrust.setOnCheckedChangeListener(this::hideSmallAssetsAction);
        inp_search.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                filterTokenAction();
            }
        });
        // Opens the asset transfer screen with an empty string argument.
        headerView.findViewById(R.id.btn_transfer).setOnClickListener(view -> {
            IntentUtils.goAssetTransfer(getActivity(),"");
        });

    }
    /**
     * Rebinding every row makes convert apply or remove the star masks to match the new eye state.
     */
    private void switchEye() {
        updateAssetInfo();
        if(null!=assetListAdapter){
            assetListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Left empty; eye changes are handled by the checkbox listener in addEvent.
     */
    @Override
    public void isOpenEyeAction(boolean isChecked) {
    }

    private void hideSmallAssetsAction(CompoundButton compoundButton, boolean bChecked) {
        filterTokenAction();
    }

    /**
     * Each run starts again from the presenter's cmcDataList, so clearing the search brings back
     * every row. An empty source list sets an empty list, which shows the empty view.
     */
    public void filterTokenAction() {
        boolean isChecked = btn_invisible_other_entrust.isChecked();
        List<AssetDataResponse.ArrayBean> currentList = new ArrayList<>();
        if (ToolUtils.checkListIsEmpty(getPresenter().cmcDataList)) {
            assetListAdapter.setNewData(currentList);
            return;
        }
        String searchStr = inp_search.getText().toString().trim();
        for (int i = 0; i < getPresenter().cmcDataList.size(); i++) {
            AssetDataResponse.ArrayBean arrayBean = getPresenter().cmcDataList.get(i);
            if (isMatch(arrayBean, isChecked, searchStr)) {
                currentList.add(arrayBean);
            }
        }
        assetListAdapter.setNewData(currentList);
    }

    /**
     * The small-asset filter runs first: a row with no usdtValue, or a value at or below
     * AppData.HIDE_MIN_VALUE, is dropped. An empty search then matches everything. Otherwise
     * tokenId or tokenName must contain the text as typed or upper-cased. For example, "btc" finds
     * "BTC" through the upper-cased form, but "BIT" does not find a lower-case "bitcoin".
     */
    public boolean isMatch(AssetDataResponse.ArrayBean item, boolean isChecked, String str) {
        boolean isMatch = false;
        if (isChecked) {
            String usdtValue = item.getUsdtValue();
            if (TextUtils.isEmpty(usdtValue)) {
                return false;
            }
            // The string is parsed as a double before it is compared with the threshold.
            if (Double.valueOf(usdtValue) <= AppData.HIDE_MIN_VALUE) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(str)) {
            String tokenId = item.getTokenId();
            String fullName = item.getTokenName();
            if (tokenId.contains(str) || tokenId.contains(str.toUpperCase()) || fullName.contains(str) || fullName.contains(str.toUpperCase())) {
                isMatch = true;
            }
        } else {
            isMatch = true;
        }
        return isMatch;
    }
    /**
     * Binds one row per token and reads the fragment's isOpenEye directly, so it must stay an
     * inner, non-static class.
     */
    public class AssetListAdapter extends BaseQuickAdapter<AssetDataResponse.ArrayBean, BaseViewHolder> {
        AssetListAdapter(List<AssetDataResponse.ArrayBean> data) {
            super(R.layout.item_asset_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AssetDataResponse.ArrayBean item) {
            if (item == null) {
                return;
            }
            helper.setText(R.id.item_asset_coin_name, item.getTokenName());
            helper.setText(R.id.item_asset_frozen, item.getFree());
            helper.setText(R.id.item_asset_total_asset_about, item.getTotal());
            ImageView tokenIcon = ((ImageView) helper.itemView.findViewById(R.id.iv_token_icon));
            GlideImageLoader.loadCircleImg(mContext, item.getTokenIcon(), tokenIcon);
            // Empty amounts fall back to "0" so the rounding formatter always gets a number.
            String tokenAmt = !TextUtils.isEmpty(item.getTotal()) ? item.getTotal() : "0";
            String lockedAmt = !TextUtils.isEmpty(item.getLocked()) ? item.getLocked() : "0";
            String totalCNY = "0";
            // The legal-money value is priced by tokenId and stays "0" when the total is empty.
            if (!TextUtils.isEmpty(item.getTotal())) {
                String legalPrice = RateDataManager.CurRatePrice(item.getTokenId(), item.getTotal());
                totalCNY = RateDataManager.getShowLegalMoney(legalPrice, 4);
            }
            // Rounding down to 8 decimals means a shown amount never exceeds the real one; for
            // example, 1.123456789 shows as 1.12345678.
            int decimalDisplayNum = 8;
            helper.setText(R.id.item_asset_available, NumberUtils.roundFormatDown(tokenAmt, decimalDisplayNum));
            helper.setText(R.id.item_asset_frozen, NumberUtils.roundFormatDown(lockedAmt, decimalDisplayNum));
            helper.setText(R.id.item_asset_total_asset_about, "≈" + totalCNY);
            // Tapping a row opens the miner record screen for that token's name.
            helper.itemView.setOnClickListener(v -> IntentUtils.goMinerRecordActivity(getActivity(),item.getTokenName()));
            // Masks are written after the real values so the stars replace them; switchEye's
            // notifyDataSetChanged runs this again on every toggle.
            if (!isOpenEye){
                helper.setText(R.id.item_asset_available, getString(R.string.string_star_star));
                helper.setText(R.id.item_asset_frozen, getString(R.string.string_star_star));
                helper.setText(R.id.item_asset_total_asset_about, getString(R.string.string_star_star));
            }
        }
    }

    @Override
    protected MiningBalancePresenter.MiningBalanceUI getUI() {
        return this;
    }
}
