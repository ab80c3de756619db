/*
 * Generic base for account tabs that list tokens under a shared header. Subclasses supply the item
 * type, the adapter, per-item accessors and loadTokens. Tokens come back through showTokens and
 * are kept whole in allTokens; filterTokenAction narrows them by search text and the small-balance
 * check before handing them to the adapter. The header's valuation follows the activity-wide
 * BalanceViewModel and the persisted eye switch, and each time the tab becomes visible it reloads
 * the tokens and redraws the header.
 */
package io.bhex.app.balance.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvevio.tools.PixelUtils;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.balance.presenter.BaseBalancePresenter;
import io.bhex.app.balance.ui.llm.RecyclerViewLayoutManager;
import io.bhex.app.balance.viewmodel.BalanceViewModel;
import io.bhex.app.kchart.callback.SimpleTextWatcher;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.baselib.constant.AppData;
import io.bhex.baselib.core.SPEx;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.trade.bean.AllAssetResponse;

/**
 * A tab of the assets page that lists one account's tokens under a header with the account's
 * valuation (from the page's BalanceViewModel), the eye switch, a search box and the small-balance
 * filter, as the mining and game tabs do.
 */
public abstract class AccountBalanceFragment<T, P extends BaseBalancePresenter<V>, V extends BaseBalancePresenter.BaseBalanceUI> extends BaseBalanceFragment<P, V> {
    protected View headerView;
    protected TextView tv_asset_total_label, tv_asset_total, tv_asset_total_currency;
    protected EditText inp_search;
    protected CheckBox eyeCheckbox, btn_invisible_other_entrust;
    protected RecyclerView rcv_wallet;
    protected BaseQuickAdapter<T, ?> adapter;
    /**
     * Unit taken from the app config. The header shows a valuation only when the response's unit
     * equals it, ignoring case.
     */
    protected String mCurrentUnit;
    /**
     * Unfiltered tokens of the last load; the adapter only ever receives a filtered list built
     * from them.
     */
    protected List<T> allTokens = new ArrayList<>();
    /**
     * Scoped to the activity, so every tab of the page reads the same asset data.
     */
    public BalanceViewModel balanceViewModel;

    /** The label of the account's valuation, with %s for the unit. */
    protected abstract int valuationLabel();

    /** The account's valuation in the response's unit. */
    protected abstract String valuationOf(AllAssetResponse response);

    protected abstract BaseQuickAdapter<T, ?> createAdapter(List<T> data);

    protected abstract String tokenIdOf(T item);

    protected abstract String tokenNameOf(T item);

    /** The token's value in USDT, for the small-balance filter. */
    protected abstract String usdtValueOf(T item);

    /** Loads the account's tokens (they come back through showTokens). */
    protected abstract void loadTokens();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The spot tab's layout supplies rcv_wallet; the header views come from a separate layout
        // added as an adapter header.
        return inflater.inflate(R.layout.fragment_balance_spot, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Read before the label is set, since the label embeds this unit.
        mCurrentUnit = AppConfigManager.GetInstance().getAppJsonData("keyS");
        headerView = View.inflate(getContext(), R.layout.layout_balance_account_header, null);
        tv_asset_total_label = headerView.findViewById(R.id.tv_asset_total_label);
        tv_asset_total = headerView.findViewById(R.id.tv_asset_total);
        tv_asset_total_currency = headerView.findViewById(R.id.tv_asset_total_currency);
        eyeCheckbox = headerView.findViewById(R.id.ck_hidden_assets);
        btn_invisible_other_entrust = headerView.findViewById(R.id.btn_invisible_other_entrust);
        inp_search = headerView.findViewById(R.id.inp_search);
        ShadowDrawable.setShadow(inp_search);
        tv_asset_total_label.setText(getString(valuationLabel(), mCurrentUnit));

        rcv_wallet = rootView.findViewById(R.id.rcv_wallet);
        rcv_wallet.setLayoutManager(new RecyclerViewLayoutManager(getContext()));
        // Starts empty; rows arrive through setNewData in filterTokenAction.
        adapter = createAdapter(new ArrayList<>());
        // Keeps the header, and with it the search box, on screen while the empty view shows, so a
        // search that matched nothing can still be edited.
        adapter.setHeaderAndEmpty(true);
        // Lets the adapter's item animation run on every bind, not only the first time.
        adapter.isFirstOnly(false);
        adapter.addHeaderView(headerView);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, rcv_wallet, false);
        // A fixed 300dp height gives the empty view room below the header instead of wrapping its
        // content.
        emptyView.getLayoutParams().height = PixelUtils.dp2px(getContext(), 300);
        adapter.setEmptyView(emptyView);
        rcv_wallet.setAdapter(adapter);

        // Observed last, after the adapter exists, because the observer can fire with an already
        // stored value once the fragment starts, and subclass overrides of setCategoryAssetInfo
        // touch the adapter.
        balanceViewModel = ViewModelProviders.of(getActivity()).get(BalanceViewModel.class);
        balanceViewModel.allAssetLiveData.observe(this, this::setCategoryAssetInfo);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Toggling the eye stores the choice for every tab, redraws the header from the latest
        // LiveData value and rebinds the rows.
        eyeCheckbox.setOnCheckedChangeListener((button, checked) -> {
            isOpenEye = checked;
            SPEx.set("asset_eye_switcher", isOpenEye);
            setCategoryAssetInfo(balanceViewModel.allAssetLiveData.getValue());
            adapter.notifyDataSetChanged();
        });
        // Both the checkbox and each text change rerun the full filter over allTokens.
        btn_invisible_other_entrust.setOnCheckedChangeListener((button, checked) -> filterTokenAction());
        inp_search.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filterTokenAction();
            }
        });
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            // Reread on every show, since another tab may have flipped the shared switch.
            // setChecked also fires the checkbox listener when the value changes, which redraws
            // the header again.
            isOpenEye = SPEx.get("asset_eye_switcher", true);
            eyeCheckbox.setChecked(isOpenEye);
            setCategoryAssetInfo(balanceViewModel.allAssetLiveData.getValue());
            // Tokens are reloaded every time the tab becomes visible.
            loadTokens();
        } else {
            // Hiding the tab closes the keyboard the search box may have opened.
            KeyBoardUtil.hideKeyboard(getActivity());
        }
    }

    @Override
    public void refresh() {
        // Skipped while no presenter exists, since subclasses load through it.
        if (getPresenter() != null) {
            loadTokens();
        }
    }

    @Override
    public void isOpenEyeAction(boolean isOpenEye) {
    }

    /** The account's valuation and its legal-money estimate; stars with the eye off. */
    public void setCategoryAssetInfo(AllAssetResponse response) {
        // The order matters. A hidden eye wins over a missing response, so stars show even before
        // data arrives. Otherwise a null response, a unit other than mCurrentUnit or an empty
        // valuation gives placeholders.
        if (!isOpenEye) {
            tv_asset_total.setText(getString(R.string.string_star_star));
            tv_asset_total_currency.setText(getString(R.string.string_star_star));
        } else if (response == null || response.unit == null || !response.unit.equalsIgnoreCase(mCurrentUnit)
                || TextUtils.isEmpty(valuationOf(response))) {
            tv_asset_total.setText(getString(R.string.string_placeholder));
            tv_asset_total_currency.setText(getString(R.string.string_placeholder));
        } else {
            String amount = valuationOf(response);
            tv_asset_total.setText(amount);
            // The estimate converts the shown amount from response.unit through CurRatePrice and
            // formats it with getShowLegalMoney.
            tv_asset_total_currency.setText("≈" + RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(response.unit, amount), 4));
        }
    }

    /** Keeps the loaded tokens and shows those the search and the small-balance filter let through. */
    protected void showTokens(List<T> tokens) {
        // The caller's list is kept by reference; filterTokenAction reads it again on every later
        // keystroke or checkbox change.
        allTokens = tokens;
        filterTokenAction();
    }

    public void filterTokenAction() {
        // The key is trimmed and upper-cased once, and ids and names are upper-cased per item, so
        // " btc " matches id "BTC".
        String key = inp_search.getText().toString().trim().toUpperCase();
        boolean hideSmall = btn_invisible_other_entrust.isChecked();
        List<T> shown = new ArrayList<>();
        for (T item : allTokens) {
            // The threshold here applies to each token's USDT value. An item with no USDT value is
            // hidden, and so is one whose value minus HIDE_MIN_VALUE is zero or less.
            if (hideSmall && (TextUtils.isEmpty(usdtValueOf(item)) || NumberUtils.sub(usdtValueOf(item), String.valueOf(AppData.HIDE_MIN_VALUE)) <= 0)) {
                continue;
            }
            if (key.isEmpty() || String.valueOf(tokenIdOf(item)).toUpperCase().contains(key)
                    || String.valueOf(tokenNameOf(item)).toUpperCase().contains(key)) {
                shown.add(item);
            }
        }
        // setNewData replaces the adapter's rows each time; the header view stays.
        adapter.setNewData(shown);
    }
}
