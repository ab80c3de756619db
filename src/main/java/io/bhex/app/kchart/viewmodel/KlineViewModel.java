/*
 * Keeps market data for the chart screen: a time-ordered k-line map, ask and bid depth books keyed
 * by price, and a capped list of latest deals. Socket updates are merged into these collections,
 * and each merge publishes a fresh snapshot through its LiveData. Because the handlers call
 * setValue, they must run on the main thread. clearData empties the stores without publishing
 * anything, so observers keep the last values until the next update.
 */
package io.bhex.app.kchart.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralvevio.kline.KLineEntity;
import com.ralvevio.tools.ToolUtils;

import io.bhex.app.kchart.util.HbKlineDataUtil;
import io.bhex.sdk.quote.bean.DealPriceItem;
import io.bhex.sdk.quote.bean.DepthDataBean;
import io.bhex.sdk.quote.bean.DepthSocketResponse;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.trade.bean.IndicesBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KlineViewModel extends ViewModel {

    //K 线数据
    public MutableLiveData<List<KLineEntity>> klineLiveData = new MutableLiveData<>();


    //K 线数据，按时间排序
    public TreeMap<String, KLineEntity> kLineEntityMap = new TreeMap<>(new HbKlineDataUtil.MapKlineComparator());


    /**
     * The ask and bid books map a price string to a quantity string, kept in ascending numeric
     * price order by MapKeyComparator.
     */
    public Map<String, String> depthMapAaks = new TreeMap<>(new MapKeyComparator());

    public Map<String, String> depthMapbids = new TreeMap<>(new MapKeyComparator());

    public MutableLiveData<DepthDataBean> depthLiveData = new MutableLiveData<>();
    public MutableLiveData<IndicesBean> indicesLiveData = new MutableLiveData<>();
    public MutableLiveData<TickerBean> tickerLiveData = new MutableLiveData<>();

    /**
     * Newest-first deal list; this same instance is posted to dealLiveData, so observers see later
     * changes to it.
     */
    public CopyOnWriteArrayList<DealPriceItem> dealPriceItemList = new CopyOnWriteArrayList<>();
    public MutableLiveData<List<DealPriceItem>> dealLiveData = new MutableLiveData<>();


    private static final int DATE_MAX_SIZE = 20;

    static class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            // Empty keys compare as zero. Prices are compared as BigDecimal, so "9.5" sorts before
            // "10" and "1.0" equals "1.00"; a TreeMap put with such an equal key keeps the stored
            // key and replaces its value.
            if (TextUtils.isEmpty(o1)) {
                o1 = "0";
            }
            if (TextUtils.isEmpty(o2)) {
                o2 = "0";
            }
            return new BigDecimal(o1).compareTo(new BigDecimal(o2));
        }

    }

    public void handleDepthData(DepthSocketResponse depthSocketResponse) {

        // When f is set, the incoming levels replace both books; otherwise they are applied on top
        // of the existing ones.
        if (depthSocketResponse.f) {
            depthMapAaks.clear();
            depthMapbids.clear();
        }

        // Only the first data element is read; each level is a [price, quantity] pair.
        for (List<String> numbers : depthSocketResponse.data.get(0).getA()) {

            String key = numbers.get(0);
            String value = numbers.get(1);

            // A zero, negative or empty quantity deletes that price level, e.g. ["100.5","0"]
            // removes ask 100.5; a non-numeric quantity makes Float.valueOf throw.
            float number = TextUtils.isEmpty(value) ? 0 : Float.valueOf(value);
            if (number > 0) {
                depthMapAaks.put(key, value);
            } else {
                depthMapAaks.remove(key);
            }
        }

        for (List<String> numbers : depthSocketResponse.data.get(0).getB()) {

            String key = numbers.get(0);
            String value = numbers.get(1);

            float number = TextUtils.isEmpty(value) ? 0 : Float.valueOf(value);
            if (number > 0) {
                depthMapbids.put(key, value);
            } else {
                depthMapbids.remove(key);
            }

        }

        DepthDataBean depthDataBean = new DepthDataBean();
        depthDataBean.f = depthSocketResponse.f;
        depthDataBean.setS(depthSocketResponse.symbol);

        // Both sides are rebuilt from the whole book in ascending price order, so the bean holds a
        // full snapshot even for incremental messages.
        List<List<String>> listA = new ArrayList<>();
        for (String key : depthMapAaks.keySet()) {

            List<String> list = new ArrayList<>();

            list.add(key);
            list.add(depthMapAaks.get(key));
            listA.add(list);
        }
        depthDataBean.setA(listA);


        List<List<String>> listB = new ArrayList<>();
        for (String key : depthMapbids.keySet()) {

            List<String> list = new ArrayList<>();
            list.add(key);
            list.add(depthMapbids.get(key));
            listB.add(list);
        }
        depthDataBean.setB(listB);
        depthLiveData.setValue(depthDataBean);

    }


    /**
     * 处理最新成交数据，最多保留 DATE_MAX_SIZE 条
     *
     * @param dealPriceItems
     */
    public void handleLatestDeal(List<DealPriceItem> dealPriceItems) {
        if (ToolUtils.checkListIsEmpty(dealPriceItems)) {
            return;
        }

        // Reverses the caller's list in place and then prepends it: existing [a,b] plus incoming
        // [x,y] gives [y,x,a,b].
        Collections.reverse(dealPriceItems);
        dealPriceItemList.addAll(0, dealPriceItems);

        // Trimming keeps the first DATE_MAX_SIZE entries and drops the tail; the sublist is copied
        // first because clearing the list would also empty a view of it.
        if (dealPriceItemList.size() > DATE_MAX_SIZE) {
            List<DealPriceItem> itemList = new ArrayList<>(dealPriceItemList.subList(0, DATE_MAX_SIZE));
            dealPriceItemList.clear();
            dealPriceItemList.addAll(itemList);

        }
        dealLiveData.setValue(dealPriceItemList);
    }


    public synchronized void clearData() {
        kLineEntityMap.clear();
        depthMapAaks.clear();
        depthMapbids.clear();
        dealPriceItemList.clear();
    }


}
