package io.bhex.app.trade;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.HistoryDealRecordFragment;
import io.bhex.app.account.ui.HistoryEntrustOrderFragment;
import io.bhex.app.account.ui.MarginCloseFragment;
import io.bhex.app.bottom.LottieTabView;
import io.bhex.app.kchart.ui.activity.KChartIndexActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.trade.ui.BBTradeFragment;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.bean.OrderBean;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;
import io.bhex.stub.server.TradeRoutes;
import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Trade tab: the spot pair with the user's orders (ordinary and trigger, paged) and fills from
 * the stand-in, the pair list that switches the pair, and the pair chosen elsewhere (chart's Buy)
 * that MainActivity opens on the Trade tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTabTest {

    private ExchangeServer server;
    private State.User user;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.user();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.idle();
        main.findViewById(R.id.main_home_tab).performClick();
        main.findViewById(R.id.btn_login).performClick();
        TestServer.logIn();
    }

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void showsThePairsOrdersFillsAndMarginOrdersAndSwitchesPairInThePairList() {
        BBTradeFragment trade = openTradeTab();
        State.Symbol first = server.state.symbols.get(0);
        assertPair(trade, first);
        RecyclerView orders = list(page(trade, HistoryEntrustOrderFragment.class));
        assertOrders(orders, finished(user.trades.orders, first.symbolId));

        ViewPager pages = trade.getView().findViewById(R.id.viewPager);
        pages.setCurrentItem(1);
        RecyclerView fills = list(page(trade, HistoryDealRecordFragment.class));
        List<String> tradeIds = new ArrayList<>();
        for (TradeRoutes.Fill fill : user.trades.fills) {
            if (fill.symbolId.equals(first.symbolId)) {
                tradeIds.add(fill.tradeId);
            }
        }
        assertFalse(tradeIds.isEmpty() || tradeIds.size() == user.trades.fills.size());
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            return texts(fills, R.id.value6).equals(tradeIds);
        });
        // The margin account's orders of the pair.
        pages.setCurrentItem(2);
        assertOrders(list(page(trade, MarginCloseFragment.class)), finished(user.trades.marginOrders, first.symbolId));
        assertEquals(first.baseTokenId, RecordedQuery.last(server, "mapi/margin/order/history_orders").param("baseTokenId"));
        pages.setCurrentItem(0);

        // The pair list opens on its Favorites tab: exactly the user's favourites.
        trade.getView().findViewById(R.id.trade_pair_name).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        TabLayout quoteTabs = content.findViewById(R.id.tabCoin);
        TestServer.waitFor(() -> quoteTabs.getTabCount() == server.state.quoteTokens.size() + 1);
        RecyclerView pairs = content.findViewById(R.id.clRecyclerView);
        List<String> favorites = new ArrayList<>();
        for (String symbolId : user.favorites) {
            State.Symbol favorite = server.state.symbol(symbolId);
            favorites.add(favorite.baseTokenId + " / " + favorite.quoteTokenId);
        }
        assertFalse(favorites.isEmpty());
        TestServer.waitFor(() -> pairNames(content, pairs).equals(favorites));

        // A quote token's tab lists its pairs; tapping one shows it on the page.
        State.Symbol other = server.state.symbol("ETHUSDT");
        for (int i = 0; i < quoteTabs.getTabCount(); i++) {
            if (other.quoteTokenId.equals(String.valueOf(quoteTabs.getTabAt(i).getText()))) {
                quoteTabs.getTabAt(i).select();
            }
        }
        String label = other.baseTokenId + " / " + other.quoteTokenId;
        TestServer.waitFor(() -> pairNames(content, pairs).contains(label));
        pairs.getChildAt(pairNames(content, pairs).indexOf(label)).performClick();
        TestServer.idle();

        assertFalse(popup.isShowing());
        assertPair(trade, other);
        assertOrders(list(page(trade, HistoryEntrustOrderFragment.class)), finished(user.trades.orders, other.symbolId));
        RecordedQuery last = RecordedQuery.last(server, "mapi/order/history_orders");
        assertEquals(other.baseTokenId, last.param("baseTokenId"));
        assertEquals(other.quoteTokenId, last.param("quoteTokenId"));
    }

    @Test
    public void thePairListKeepsFavouritesOfOneBaseTokenAndFillsATabNamedOtherThanItsToken() {
        List<String> saved = new ArrayList<>(user.favorites);
        State.Token usdt = server.state.token("USDT");
        String usdtName = usdt.tokenName;
        try {
            // Two favourites of one base token, and the USDT quote token named otherwise than its
            // id; the app fetches its config and the favourites again, as its start does.
            user.favorites.clear();
            user.favorites.add("ETHUSDT");
            user.favorites.add("ETHBTC");
            usdt.tokenName = "Tether";
            AppConfigManager.GetInstance().Init();
            AppConfigManager.GetInstance().requestFavorites();
            TestServer.waitFor(() -> {
                CoinPairBean ethUsdt = AppConfigManager.GetInstance().getSymbolInfoById("ETHUSDT");
                return ethUsdt != null && "Tether".equals(ethUsdt.getQuoteTokenName())
                        && AppConfigManager.GetInstance().getFavoriteSymbols().size() == 2;
            });
            List<String> tetherPairs = new ArrayList<>();
            for (State.Symbol symbol : server.state.symbols) {
                if (symbol.quoteTokenId.equals("USDT")) {
                    tetherPairs.add(symbol.baseTokenId + " / Tether");
                }
            }

            openTradeTab().getView().findViewById(R.id.trade_pair_name).performClick();
            View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            TabLayout quoteTabs = content.findViewById(R.id.tabCoin);
            RecyclerView pairs = content.findViewById(R.id.clRecyclerView);
            TestServer.waitFor(() -> pairNames(content, pairs).equals(Arrays.asList("ETH / Tether", "ETH / BTC")));
            quoteTabs.getTabAt(1).select();
            assertEquals("Tether", String.valueOf(quoteTabs.getTabAt(1).getText()));
            TestServer.waitFor(() -> pairNames(content, pairs).equals(tetherPairs));
        } finally {
            user.favorites.clear();
            user.favorites.addAll(saved);
            usdt.tokenName = usdtName;
            AppConfigManager.GetInstance().Init();
            TestServer.waitFor(() -> "USDT".equals(AppConfigManager.GetInstance().getSymbolInfoById("ETHUSDT").getQuoteTokenName()));
        }
    }

    @Test
    public void ordinaryAndTriggerOrdersPageUntilTheServerHasNoMore() {
        // The page asks for its first orders before it has the pair; that reply, come after the
        // pair's, leaves the pair's orders shown.
        String path = "mapi/order/history_orders";
        ExchangeServer.Route route = server.route(path);
        CountDownLatch pairAnswered = new CountDownLatch(1);
        CountDownLatch unfilteredAnswered = new CountDownLatch(1);
        server.route(path, call -> {
            boolean unfiltered = TextUtils.isEmpty(call.param("baseTokenId"));
            if (unfiltered) {
                pairAnswered.await(5, TimeUnit.SECONDS);
                Thread.sleep(200);
            }
            MockResponse answer = route.answer(call);
            (unfiltered ? unfilteredAnswered : pairAnswered).countDown();
            return answer;
        });
        BBTradeFragment trade = openTradeTab();
        State.Symbol first = server.state.symbols.get(0);
        HistoryEntrustOrderFragment ordersPage = (HistoryEntrustOrderFragment) page(trade, HistoryEntrustOrderFragment.class);
        RecyclerView orders = list(ordersPage);
        List<TradeRoutes.Order> all = finished(user.trades.orders, first.symbolId);
        assertTrue("the seed holds more than a page", all.size() > 20 && all.size() < 40);
        try {
            assertOrders(orders, all.subList(0, 20));
            TestServer.waitFor(() -> unfilteredAnswered.getCount() == 0);
            long settled = System.currentTimeMillis() + 500;
            TestServer.waitFor(() -> System.currentTimeMillis() > settled);
            assertOrders(orders, all.subList(0, 20));
        } finally {
            server.route(path, route);
        }

        // Scrolling to the end asks for the page after the last order shown; the shorter page ends it.
        server.clearReceived();
        scrollToEnd(orders);
        TestServer.waitFor(() -> ids(orders).size() == all.size());
        assertEquals(ids(all), ids(orders));
        List<RecordedQuery> asked = RecordedQuery.all(server, "mapi/order/history_orders");
        assertEquals(1, asked.size());
        assertEquals(all.get(19).orderId, asked.get(0).param("fromOrderId"));
        TestServer.waitFor(() -> {
            scrollToEnd(orders);
            return footer(orders).equals("No more data");
        });
        assertEquals(1, RecordedQuery.all(server, "mapi/order/history_orders").size());

        // The trigger tab lists the pair's finished trigger orders with their trigger prices.
        SegmentTabLayout tabs = ordersPage.getView().findViewById(R.id.tabEntrust);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        List<String> triggers = new ArrayList<>();
        for (TradeRoutes.Order order : finished(user.trades.planOrders, first.symbolId)) {
            triggers.add(order.triggerPrice + " " + first.quoteTokenId);
        }
        assertFalse(triggers.isEmpty());
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            return texts(orders, R.id.value).equals(triggers);
        });
    }

    @Test
    public void buyOnASpotPairsChartOpensTheTradeTabOnIt() {
        TestServer.waitFor(() -> AppConfigManager.GetInstance().getSymbolInfoById("ETHUSDT") != null);
        State.Symbol other = server.state.symbol("ETHUSDT");
        // Buy on the pair's chart closes the chart and hands the pair on.
        IntentUtils.goKline(main, AppConfigManager.GetInstance().getSymbolInfoById(other.symbolId));
        KChartIndexActivity chart = TestServer.nextStarted(KChartIndexActivity.class);
        TestServer.layout(chart);
        chart.findViewById(R.id.btn_buy).performClick();
        TestServer.idle();
        assertTrue(chart.isFinishing());

        assertTrue(((LottieTabView) main.findViewById(R.id.main_trade_tab)).isChecked());
        BBTradeFragment trade = (BBTradeFragment) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_trade_tab));
        TestServer.waitFor(() -> trade.getView() != null && trade.isVisible());
        assertPair(trade, other);
        assertNull(EventBus.getDefault().getStickyEvent(CoinPairBean.class));
    }

    private BBTradeFragment openTradeTab() {
        main.findViewById(R.id.main_trade_tab).performClick();
        TestServer.idle();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_trade_tab));
        TestServer.waitFor(() -> page.getView() != null);
        return (BBTradeFragment) page;
    }

    /** The page shows the symbol's pair and, once the ticker came, its last price. */
    private void assertPair(BBTradeFragment trade, State.Symbol symbol) {
        TextView name = trade.getView().findViewById(R.id.trade_pair_name);
        TextView price = trade.getView().findViewById(R.id.trade_price);
        String scale = String.valueOf(new java.math.BigDecimal(symbol.minPricePrecision).scale());
        String expected = new java.math.BigDecimal(symbol.price).setScale(Integer.parseInt(scale), java.math.RoundingMode.DOWN).toPlainString();
        TestServer.waitFor(() -> name.getText().toString().equals(symbol.baseTokenId + "/" + symbol.quoteTokenId)
                && price.getText().toString().equals(expected));
    }

    /** The list holds the first page of these orders; its rows show their pair and price. */
    private void assertOrders(RecyclerView list, List<TradeRoutes.Order> expected) {
        List<TradeRoutes.Order> page = expected.subList(0, Math.min(20, expected.size()));
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            return ids(list).equals(ids(page)) && !texts(list, R.id.value).isEmpty();
        });
        List<String> shown = texts(list, R.id.value);
        List<String> names = texts(list, R.id.order_name);
        for (int i = 0; i < shown.size(); i++) {
            State.Symbol symbol = server.state.symbol(page.get(i).symbolId);
            assertEquals(symbol.baseTokenId + " / " + symbol.quoteTokenId, names.get(i));
            assertEquals(page.get(i).price + " " + symbol.quoteTokenId, shown.get(i));
        }
    }

    /** Filled or cancelled orders of the symbol, in the server's order (newest first). */
    private static List<TradeRoutes.Order> finished(List<TradeRoutes.Order> orders, String symbolId) {
        List<TradeRoutes.Order> list = new ArrayList<>();
        for (TradeRoutes.Order order : orders) {
            if (order.symbolId.equals(symbolId) && ("FILLED".equals(order.status) || "CANCELED".equals(order.status))) {
                list.add(order);
            }
        }
        return list;
    }

    private static List<String> ids(List<TradeRoutes.Order> orders) {
        List<String> ids = new ArrayList<>();
        for (TradeRoutes.Order order : orders) {
            ids.add(order.orderId);
        }
        return ids;
    }

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((OrderBean) item).getOrderId());
        }
        return ids;
    }

    /** The texts of that view in the rows on screen, top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Lays the pair list out as the window shows it; the pair names of its rows, in order. */
    private static List<String> pairNames(View content, RecyclerView pairs) {
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1500);
        return texts(pairs, R.id.item_coinpair);
    }

    private static String footer(RecyclerView list) {
        View last = list.getChildAt(list.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    private void scrollToEnd(RecyclerView list) {
        TestServer.layout(main);
        list.scrollBy(0, 100000);
        TestServer.layout(main);
        TestServer.idle();
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** The order page of that class on the trade page, once made. */
    private Fragment page(BBTradeFragment trade, Class<?> cls) {
        Fragment[] found = new Fragment[1];
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            for (Fragment page : trade.getChildFragmentManager().getFragments()) {
                if (page.getClass() == cls && page.getView() != null) {
                    found[0] = page;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The query of a request the stand-in received. */
    private static final class RecordedQuery {
        private final okhttp3.HttpUrl url;

        private RecordedQuery(okhttp3.HttpUrl url) {
            this.url = url;
        }

        String param(String name) {
            return url.queryParameter(name);
        }

        static List<RecordedQuery> all(ExchangeServer server, String path) {
            List<RecordedQuery> list = new ArrayList<>();
            for (okhttp3.mockwebserver.RecordedRequest request : server.received(path)) {
                list.add(new RecordedQuery(request.getRequestUrl()));
            }
            return list;
        }

        static RecordedQuery last(ExchangeServer server, String path) {
            List<RecordedQuery> list = all(server, path);
            return list.get(list.size() - 1);
        }
    }
}
