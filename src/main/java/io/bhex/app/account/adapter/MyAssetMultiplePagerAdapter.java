/*
 * Builds one summary card per account kind (tagged BB, Futures, Margin, Option and CoinPlus) as
 * pages of a ViewPager, each showing a label, a total and a converted legal-money figure. setData
 * inflates and fills every card up front from an AllAssetResponse into a new list, which then
 * replaces mViewList. instantiateItem and destroyItem only attach and detach those prebuilt views.
 * ChangeData later rewrites the texts of the existing cards in place, matching each card by its
 * string tag, without adding or removing cards. In both paths the open-eye flag decides whether
 * numbers are shown or masked with the star string.
 */
package io.bhex.app.account.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.bhex.app.R;
import io.bhex.app.utils.BasicFunctionsUtil;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.trade.bean.AllAssetResponse;

import java.util.ArrayList;
import java.util.List;

public class MyAssetMultiplePagerAdapter extends PagerAdapter {

    /**
     * Prebuilt cards in page order; setData swaps in a whole new list, and getCount,
     * instantiateItem and ChangeData all read it.
     */
    private List<View> mViewList = new ArrayList<>();

    private LayoutInflater layoutInflater;
    /**
     * Page titles by position; may be null or shorter than the card list, in which case
     * getPageTitle falls back to an empty string.
     */
    private String[] mAssetTitlesArray;
    private Context mContext;
    /**
     * When false, every total and converted figure is overwritten with the star string after being
     * filled in.
     */
    private boolean mbOpenEye;
    /**
     * Pager that card clicks scroll; may be null, in which case clicks do nothing.
     */
    private ViewPager mVP;

    /**
     * Fields are assigned before setData because setData reads layoutInflater, mContext, mVP and
     * mbOpenEye; a null data argument leaves the list empty, so the pager starts with zero pages.
     */
    public MyAssetMultiplePagerAdapter(Context context, String[] pAssetTitlesArray,
                                       AllAssetResponse data, ViewPager pVP,
                                       boolean bOpenEye) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        mVP = pVP;
        mbOpenEye = bOpenEye;
        mAssetTitlesArray = pAssetTitlesArray;
        setData(data);
    }

    /**
     * Returns the live list itself, so changes made by the caller change what the adapter serves.
     */
    public List<View> getItemViews(){
        return mViewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public float getPageWidth(int position) {

        // 0.8333333 is about five sixths: with two or more cards each page takes that share of the
        // pager width, so part of the neighbouring card shows, while a lone card fills the whole
        // width.
        if (getCount() > 1) {
            return 0.8333333f;
        }
        else {
            return 1.0f;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Guards against both a null array and one shorter than the cards; for example, two titles
        // and three cards gives "" for position 2.
        if (null == mAssetTitlesArray) {
            return "";
        }
        else {
            if (mAssetTitlesArray.length > position) {
                return mAssetTitlesArray[position];
            }
            else {
                return "";
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the card view itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager drop and recreate every page on
        // notifyDataSetChanged, which is needed because setData replaces mViewList with newly
        // inflated views.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching is required because the same card object stays in mViewList and is added to a
        // container again later; a view that still had a parent could not be re-added.
        container.removeView((View)object);
    }

    /**
     * Titles and the eye flag are updated even when pData is null or there are no cards; only the
     * card texts depend on those checks.
     */
    public void ChangeData(String[] pAssetTitlesArray, AllAssetResponse pData, boolean bOpenEye) {
        mAssetTitlesArray = pAssetTitlesArray;
        mbOpenEye = bOpenEye;
        if (mViewList != null
            && mViewList.size() > 0
            && null != pData) {
            // The unit serves both as header text and as the source unit for every legal-money
            // conversion below.
            String currencySymbol = pData.unit;

            for (View itemView : mViewList) {
                // Tags are the strings set in setData; a card whose tag matches none of the five
                // branches is left untouched.
                String tag = (String)itemView.getTag();
                if (tag.equals("BB")) {
                    ((TextView) itemView.findViewById(R.id.asset_trade_account)).setText(mContext.getString(R.string.string_asset_spot));
                    ((TextView) itemView.findViewById(R.id.asset_total_txt))
                        .setText(mContext.getString(R.string.string_asset_bb_about, currencySymbol));
                    // Here the spot total is written as received, without the getTokenToCTB step
                    // and rounding to 8 places that setData applies.
                    String totalCTB = pData.coinAsset;
                    ((TextView) itemView.findViewById(R.id.asset_total)).setText(totalCTB);
                    String currency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(currencySymbol, pData.coinAsset), 4);
                    ((TextView) itemView.findViewById(R.id.asset_total_currency)).setText("≈" + currency);

                    // Values are set first and then masked, so calling ChangeData again with the
                    // flag on restores the real figures.
                    if (!mbOpenEye) {
                        ((TextView) itemView.findViewById(R.id.asset_total)).setText(mContext.getString(R.string.string_star_star));
                        ((TextView) itemView.findViewById(R.id.asset_total_currency)).setText(mContext.getString(R.string.string_star_star));
                    }
                }
                else if (tag.equals("Futures")) {
                    ((TextView) itemView.findViewById(R.id.asset_trade_account)).setText(mContext.getString(R.string.string_asset_futures));
                    ((TextView) itemView.findViewById(R.id.asset_total_txt)).setText(mContext.getString(R.string.string_asset_futures_about) + "(" + currencySymbol + ")");
                    String totalCTB = pData.futuresCoinAsset;
                    ((TextView) itemView.findViewById(R.id.asset_total)).setText(totalCTB);
                    String currency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(currencySymbol, pData.futuresCoinAsset), 4);
                    ((TextView) itemView.findViewById(R.id.asset_total_currency)).setText("≈" + currency);

                    if (!mbOpenEye) {
                        ((TextView) itemView.findViewById(R.id.asset_total)).setText(mContext.getString(R.string.string_star_star));
                        ((TextView) itemView.findViewById(R.id.asset_total_currency)).setText(mContext.getString(R.string.string_star_star));
                    }
                }
                else if (tag.equals("Option")) {
                    // The option card sums optionAsset and optionCoinAsset, shows that sum rounded
                    // down to 8 decimals, and converts the unrounded sum.
                    String optionCoinAsset = NumberUtils.add2(pData.optionAsset, pData.optionCoinAsset);
                    ((TextView) itemView.findViewById(R.id.asset_trade_account)).setText(mContext.getString(R.string.string_asset_option));
                    ((TextView) itemView.findViewById(R.id.asset_total_txt)).setText(mContext.getString(R.string.string_asset_option_about) + "(" + currencySymbol + ")");
                    String totalCTB = NumberUtils.roundFormatDown(optionCoinAsset, 8);
                    ((TextView) itemView.findViewById(R.id.asset_total)).setText(totalCTB);
                    String currency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(currencySymbol, optionCoinAsset), 4);
                    ((TextView) itemView.findViewById(R.id.asset_total_currency)).setText("≈" + currency);

                    if (!mbOpenEye) {
                        ((TextView) itemView.findViewById(R.id.asset_total)).setText(mContext.getString(R.string.string_star_star));
                        ((TextView) itemView.findViewById(R.id.asset_total_currency)).setText(mContext.getString(R.string.string_star_star));
                    }
                }
                else if (tag.equals("CoinPlus")) {
                    ((TextView) itemView.findViewById(R.id.asset_trade_account)).setText(mContext.getString(R.string.string_asset_coinplus));
                    ((TextView) itemView.findViewById(R.id.asset_total_txt)).setText(mContext.getString(R.string.string_asset_coinplus_about, currencySymbol));
                    String totalCTB = pData.financeAsset;
                    ((TextView) itemView.findViewById(R.id.asset_total)).setText(totalCTB);
                    String currency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(currencySymbol, pData.financeAsset), 4);
                    ((TextView) itemView.findViewById(R.id.asset_total_currency)).setText("≈" + currency);

                    if (!mbOpenEye) {
                        ((TextView) itemView.findViewById(R.id.asset_total)).setText(mContext.getString(R.string.string_star_star));
                        ((TextView) itemView.findViewById(R.id.asset_total_currency)).setText(mContext.getString(R.string.string_star_star));
                    }
                }
                else if (tag.equals("Margin")) {
                    ((TextView) itemView.findViewById(R.id.asset_trade_account)).setText(mContext.getString(R.string.string_asset_margin));
                    ((TextView) itemView.findViewById(R.id.asset_total_txt)).setText(mContext.getString(R.string.string_asset_margin_about, currencySymbol));
                    String total = pData.coinAsset;
                    ((TextView) itemView.findViewById(R.id.asset_total)).setText(total);
                    // The converted figure for this card comes from the margin value shown above it.
                    String currency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(currencySymbol, total), 4);
                    ((TextView) itemView.findViewById(R.id.asset_total_currency)).setText("≈" + currency);

                    if (!mbOpenEye) {
                        ((TextView) itemView.findViewById(R.id.asset_total)).setText(mContext.getString(R.string.string_star_star));
                        ((TextView) itemView.findViewById(R.id.asset_total_currency)).setText(mContext.getString(R.string.string_star_star));
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every card from scratch into a local list and assigns it to mViewList only at the
     * end; a null pData returns at once and keeps the previous cards. The pager picks up the new
     * list only after notifyDataSetChanged.
     */
    public void setData(AllAssetResponse pData){

        if (null == pData) {
            return;
        }

        List<View> viewList = new ArrayList<>();

        // These flags decide which optional cards exist: Futures, Margin and Option are each built
        // only when their flag returns false, while CoinPlus needs isBonus() to return true.
        BasicFunctionsConfig config = BasicFunctionsUtil.getBasicFunctionsConfig();

        //"BB"=币币
        View bbAssetItem = layoutInflater.inflate(R.layout.asset_item_view,null);
        // Tag strings must match the ones ChangeData tests for, or the card will not be refreshed
        // there.
        bbAssetItem.setTag("BB");
        bbAssetItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVP != null) {
                    // indexOf on the captured local list gives the card's real position, which
                    // shifts when earlier optional cards are skipped; with Futures off, for
                    // example, Margin sits at index 1, not 2.
                    mVP.setCurrentItem(viewList.indexOf(bbAssetItem));
                }
            }
        });
        ((TextView)bbAssetItem.findViewById(R.id.asset_trade_account)).setText(mContext.getString(R.string.string_asset_spot));
        ((TextView)bbAssetItem.findViewById(R.id.asset_total_txt)).setText(mContext.getString(R.string.string_asset_bb_about));

        // The total goes through getTokenToCTB for the unit and is rounded down to 8 decimal
        // places, while the legal-money line converts the raw coinAsset.
        String totalCTB = NumberUtils.roundFormatDown(RateDataManager.getTokenToCTB(pData.unit, pData.coinAsset), 8);
        ((TextView)bbAssetItem.findViewById(R.id.asset_total)).setText(totalCTB);
        String currency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(pData.unit, pData.coinAsset), 4);
        ((TextView)bbAssetItem.findViewById(R.id.asset_total_currency)).setText("≈" + currency);
        if (!mbOpenEye) {
            ((TextView)bbAssetItem.findViewById(R.id.asset_total)).setText(mContext.getString(R.string.string_star_star));
            ((TextView)bbAssetItem.findViewById(R.id.asset_total_currency)).setText(mContext.getString(R.string.string_star_star));
        }
        // The spot card is always added first, so the list holds at least one card and at most
        // five.
        viewList.add(bbAssetItem);

        //"Futures"=合约
        if (true != config.isFuture()) {
            View futuresAssetItem = layoutInflater.inflate(R.layout.asset_item_view,null);
            futuresAssetItem.setTag("Futures");
            futuresAssetItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVP != null) {
                        mVP.setCurrentItem(viewList.indexOf(futuresAssetItem));
                    }
                }
            });
            ((TextView)futuresAssetItem.findViewById(R.id.asset_trade_account)).setText(mContext.getString(R.string.string_asset_futures));
            ((TextView)futuresAssetItem.findViewById(R.id.asset_total_txt)).setText(mContext.getString(R.string.string_asset_futures_about) +"(" + pData.unit + ")");

            totalCTB = NumberUtils.roundFormatDown(pData.futuresCoinAsset, 8);
            ((TextView)futuresAssetItem.findViewById(R.id.asset_total)).setText(totalCTB);
            // The converted line joins the getTokenToCTB amount rounded down to 8 places, the keyB
            // config value, " / ", and then the legal-money figure to 4 places.
            String totalCurrency = NumberUtils.roundFormatDown(RateDataManager.getTokenToCTB(pData.unit, pData.futuresCoinAsset), 8);
            currency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(pData.unit, pData.futuresCoinAsset), 4);
            ((TextView)futuresAssetItem.findViewById(R.id.asset_total_currency)).setText("≈" + totalCurrency + AppConfigManager.GetInstance().getAppJsonData("keyB") + " / " + currency);

            if (!mbOpenEye) {
                ((TextView)futuresAssetItem.findViewById(R.id.asset_total)).setText(mContext.getString(R.string.string_star_star));
                ((TextView)futuresAssetItem.findViewById(R.id.asset_total_currency)).setText(mContext.getString(R.string.string_star_star));
            }
            viewList.add(futuresAssetItem);
        }

        //"Margin"=杠杆
        if (true != config.isMargin()) {
            View marginAssetItem = layoutInflater.inflate(R.layout.asset_item_view,null);
            marginAssetItem.setTag("Margin");

            marginAssetItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVP != null) {
                        mVP.setCurrentItem(viewList.indexOf(marginAssetItem));
                    }
                }
            });
            ((TextView)marginAssetItem.findViewById(R.id.asset_trade_account)).setText(mContext.getString(R.string.string_asset_margin));
            ((TextView)marginAssetItem.findViewById(R.id.asset_total_txt)).setText(mContext.getString(R.string.string_asset_margin_about));

            totalCTB = NumberUtils.roundFormatDown(RateDataManager.getTokenToCTB(pData.unit, pData.coinAsset), 8);
            ((TextView)marginAssetItem.findViewById(R.id.asset_total)).setText(totalCTB);
            currency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(pData.unit, pData.coinAsset), 4);
            ((TextView)marginAssetItem.findViewById(R.id.asset_total_currency)).setText("≈" + currency);

            if (!mbOpenEye) {
                ((TextView)marginAssetItem.findViewById(R.id.asset_total)).setText(mContext.getString(R.string.string_star_star));
                ((TextView)marginAssetItem.findViewById(R.id.asset_total_currency)).setText(mContext.getString(R.string.string_star_star));
            }
            viewList.add(marginAssetItem);
        }

        //"Option"= 期权
        if (true != config.isOption()) {
            View optionAssetItem = layoutInflater.inflate(R.layout.asset_item_view,null);
            optionAssetItem.setTag("Option");

            optionAssetItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVP != null) {
                        mVP.setCurrentItem(viewList.indexOf(optionAssetItem));
                    }
                }
            });
            ((TextView)optionAssetItem.findViewById(R.id.asset_trade_account)).setText(mContext.getString(R.string.string_asset_option));
            ((TextView)optionAssetItem.findViewById(R.id.asset_total_txt)).setText(mContext.getString(R.string.string_asset_option_about) + "(" + pData.unit + ")");

            // The main total is the sum of both option fields, rounded down to 8 decimal places.
            totalCTB = NumberUtils.roundFormatDown(NumberUtils.add(pData.optionAsset, pData.optionCoinAsset), 8);
            ((TextView)optionAssetItem.findViewById(R.id.asset_total)).setText(totalCTB);
            // The secondary line is converted from the same sum as the main total above,
            // optionAsset plus optionCoinAsset.
            String optionTotal = NumberUtils.add2(pData.optionAsset, pData.optionCoinAsset);
            String totalCurrency = NumberUtils.roundFormatDown(RateDataManager.getTokenToCTB(pData.unit, optionTotal), 8);
            currency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(pData.unit, optionTotal), 4);
            ((TextView)optionAssetItem.findViewById(R.id.asset_total_currency)).setText("≈" + totalCurrency + AppConfigManager.GetInstance().getAppJsonData("keyB") + " / " + currency);

            if (!mbOpenEye) {
                ((TextView)optionAssetItem.findViewById(R.id.asset_total)).setText(mContext.getString(R.string.string_star_star));
                ((TextView)optionAssetItem.findViewById(R.id.asset_total_currency)).setText(mContext.getString(R.string.string_star_star));
            }
            viewList.add(optionAssetItem);
        }

        //"CoinPlus" =矿池
        if (AppConfigManager.GetInstance().getFunctions().isBonus()) {
            View coinplusAssetItem = layoutInflater.inflate(R.layout.asset_item_view, null);
            coinplusAssetItem.setTag("CoinPlus");
            coinplusAssetItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVP != null) {
                        mVP.setCurrentItem(viewList.indexOf(coinplusAssetItem));
                    }
                }
            });
            ((TextView) coinplusAssetItem.findViewById(R.id.asset_trade_account)).setText(mContext.getString(R.string.string_asset_coinplus));
            ((TextView) coinplusAssetItem.findViewById(R.id.asset_total_txt)).setText(mContext.getString(R.string.string_asset_coinplus_about, AppConfigManager.GetInstance().getAppJsonData("keyS")));

            totalCTB = NumberUtils.roundFormatDown(RateDataManager.getTokenToCTB(pData.unit, pData.financeAsset), 8);
            ((TextView) coinplusAssetItem.findViewById(R.id.asset_total)).setText(totalCTB);
            currency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(pData.unit, pData.financeAsset), 4);
            ((TextView) coinplusAssetItem.findViewById(R.id.asset_total_currency)).setText("≈" + currency);

            if (!mbOpenEye) {
                ((TextView) coinplusAssetItem.findViewById(R.id.asset_total)).setText(mContext.getString(R.string.string_star_star));
                ((TextView) coinplusAssetItem.findViewById(R.id.asset_total_currency)).setText(mContext.getString(R.string.string_star_star));
            }

            viewList.add(coinplusAssetItem);
        }

        // Assigned last so getCount and instantiateItem never see a half-built list; the click
        // listeners keep referring to this same list object.
        mViewList = viewList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A blank layout with a tinted background is inflated first but used only when position is
        // past the end of mViewList; otherwise the prebuilt card takes its place.
        View view = layoutInflater.inflate(R.layout.asset_item_view,null);
        view.getBackground().setColorFilter(SkinColorUtil.getWhite(view.getContext()), PorterDuff.Mode.MULTIPLY);
        if(position < mViewList.size()) {
            view = mViewList.get(position);
        }
        // The view added here is returned as the page key that isViewFromObject compares against.
        container.addView(view);
        return view;
    }
}
