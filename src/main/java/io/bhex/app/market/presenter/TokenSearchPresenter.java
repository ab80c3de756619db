/*
 * Serves a token search screen with the same name filter as the plain token list, but shows
 * nothing until the user types. getTokens only caches the server list in currentTokens. Each
 * search then filters that cache into the shared filterList and passes it to showMarket. Chosen
 * tokens are kept as a most-recent-first history, stored through SP as JSON of a SearchTokenBean
 * under the key "SEARCH_HISTORY_COINPAIR". saveSearchRecord reads the stored record through
 * getSearchRecord, edits it and writes the whole record back.
 */
package io.bhex.app.market.presenter;

import android.text.TextUtils;

import io.bhex.app.base.AppUI;
import io.bhex.app.market.bean.SearchTokenBean;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.Convert;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.baselib.utils.SP;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.AssetApi;

import java.util.ArrayList;
import java.util.List;

public class TokenSearchPresenter extends BasePresenter<TokenSearchPresenter.SearchUI> {
    //过滤后的集合fillterList
    private List<QuoteTokensBean.TokenItem> currentTokens;
    private List<QuoteTokensBean.TokenItem> filterList = new ArrayList<>();

    public TokenSearchPresenter() {
    }

    /**
     * Clearing the query shows an empty list rather than all tokens. That only happens once tokens
     * have loaded; before then, empty text produces no UI call.
     */
    public void search(String text) {
        if(TextUtils.isEmpty(text)){
            if(currentTokens != null){
                filterList.clear();
                getUI().showMarket(filterList);
            }
        }else {
            filterSearchList(text);
        }
    }

    private void filterSearchList(String searchText) {
        startFilter(currentTokens, searchText);
    }

    /**
     * Skipped when the tokens haven't arrived yet or the list is empty, so typing before the
     * request succeeds shows no results and leaves the previous display in place.
     */
    private void startFilter(List<QuoteTokensBean.TokenItem> list, String searchText) {
        if (list != null && !list.isEmpty()) {
            filterList.clear();
            for (QuoteTokensBean.TokenItem fromMarketVo : list) {
                if (isMatch(searchText, fromMarketVo)) {
                    filterList.add(fromMarketVo);
                }
            }
            getUI().showMarket(filterList);
        }
    }

    /**
     * Case-insensitive substring test on the token name: "et" and "ETH" both match ETH. A token
     * with an empty name never matches.
     */
    private boolean isMatch(String search, QuoteTokensBean.TokenItem fromMarketVo) {
        String weekChanges = fromMarketVo.getTokenName();
        if (!TextUtils.isEmpty(search)) {
            search = search.toUpperCase();
        }
        if(!TextUtils.isEmpty(weekChanges)){
            return (weekChanges.toUpperCase().contains(search));
        }
        return false;
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, SearchUI ui) {
        super.onUIReady(activity, ui);
        getTokens();
    }

    public void getTokens(){
        AssetApi.RequestTokens(UISafeKeeper.guard(getUI(), new SimpleResponseListener<List<QuoteTokensBean.TokenItem>>(){

            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(List<QuoteTokensBean.TokenItem> tokenItems) {
                super.onSuccess(tokenItems);
                // Only stores the list; nothing is displayed until the user searches.
                currentTokens = tokenItems;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));

    }

    /**
     * Moves the picked token to the front of the stored history. An existing entry with the same
     * token id is removed, then pair is inserted at index 0. If the stored record has no list yet,
     * a new list holding just pair is attached to it. The record is then serialised to JSON and
     * written back under the same key.
     */
    public void saveSearchRecord(QuoteTokensBean.TokenItem pair) {
        SearchTokenBean record = getSearchRecord();
        List<QuoteTokensBean.TokenItem> datalist = record.getData();
        if(datalist != null){
            for (int i = 0; i<datalist.size(); i++){
                if(datalist.get(i).getTokenId().equals(pair.getTokenId())){
                    datalist.remove(i);
                }
            }
            datalist.add(0,pair);
        }else {
            datalist = new ArrayList<>();
            datalist.add(pair);
            record.setData(datalist);
        }
        SP.set("SEARCH_HISTORY_COINPAIR", Convert.toJson(record));
    }

    /**
     * Never returns null. A missing key, a null parse result or any exception yields an empty
     * SearchTokenBean. Its getData can still be null, which saveSearchRecord handles.
     */
    private static SearchTokenBean getSearchRecord() {
        try {
            String searchStr = SP.get("SEARCH_HISTORY_COINPAIR", "");
            SearchTokenBean light = Convert.fromJson(searchStr, SearchTokenBean.class);
            if (light != null) {
                return light;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SearchTokenBean();
    }

    /**
     * showMarket receives filterList itself, so later searches change the same list object the
     * view holds.
     */
    public interface SearchUI extends AppUI{
        public void showMarket(List<QuoteTokensBean.TokenItem> coinPairList);
    }
}
