package io.bhex.app.kchart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvevio.depth.DepthData;
import com.ralvevio.depth.DepthView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.kchart.ui.activity.KChartIndexActivity;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chart screen's order pages: the order book and the depth chart show the stand-in's asks
 * above and bids below the price, in price order; the latest-trades page lists its recent trades.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartOrdersTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void bookDepthAndTradesShowTheStandInsOrders() throws Exception {
        ExchangeServer server = TestServer.start();
        State.Symbol btc = server.state.symbol("BTCUSDT");
        KChartIndexActivity chart = ChartScreenTest.openChart(btc);
        BigDecimal price = new BigDecimal(btc.price);
        String placeholder = chart.getString(R.string.string_placeholder);

        // The order book: best ask and best bid on the first row, then away from the price.
        ViewGroup rows = chart.findViewById(R.id.layout_order);
        TestServer.waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).getVisibility() == View.VISIBLE
                && !placeholder.equals(text(rows.getChildAt(0), R.id.item_price_sell)));
        List<BigDecimal> asks = new ArrayList<>();
        List<BigDecimal> bids = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            asks.add(new BigDecimal(text(rows.getChildAt(i), R.id.item_price_sell)));
            bids.add(new BigDecimal(text(rows.getChildAt(i), R.id.item_price_buy)));
        }
        assertTrue(asks.get(0).compareTo(price) > 0);
        assertTrue(bids.get(0).compareTo(price) < 0);
        for (int i = 1; i < rows.getChildCount(); i++) {
            assertTrue(asks.get(i).compareTo(asks.get(i - 1)) > 0);
            assertTrue(bids.get(i).compareTo(bids.get(i - 1)) < 0);
        }

        // The depth chart: bids on the left and asks on the right, by rising price, with the
        // volume summed from the price outwards.
        chart.findViewById(R.id.tv_depth).performClick();
        TestServer.idle();
        assertEquals(1, ((ViewPager) chart.findViewById(R.id.vp_kline)).getCurrentItem());
        DepthView depthView = chart.findViewById(R.id.depth_view);
        Field field = DepthView.class.getDeclaredField("depthData");
        field.setAccessible(true);
        TestServer.waitFor(() -> {
            try {
                return ((DepthData) field.get(depthView)).getRightDatas().size() == asks.size();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        DepthData depth = (DepthData) field.get(depthView);
        List<DepthData.DepthItem> left = depth.getLeftDatas();
        List<DepthData.DepthItem> right = depth.getRightDatas();
        for (int i = 0; i < asks.size(); i++) {
            assertEquals(asks.get(i).floatValue(), right.get(i).getxData(), 0.01f);
            assertEquals(bids.get(i).floatValue(), left.get(left.size() - 1 - i).getxData(), 0.01f);
            if (i > 0) {
                assertTrue(right.get(i).getyData() > right.get(i - 1).getyData());
                assertTrue(left.get(left.size() - 1 - i).getyData() > left.get(left.size() - i).getyData());
            }
        }

        // The latest trades, newest first.
        ((TabLayout) chart.findViewById(R.id.tab_order)).getTabAt(1).select();
        RecyclerView list = chart.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> {
            TestServer.layout(chart);
            return server.state.trades.get(btc.symbolId) != null
                    && list.getChildCount() == server.state.trades.get(btc.symbolId).size();
        });
        List<State.Trade> trades = server.state.trades.get(btc.symbolId);
        int scale = new BigDecimal(btc.minPricePrecision).scale();
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        for (int i = 0; i < trades.size(); i++) {
            State.Trade trade = trades.get(trades.size() - 1 - i);
            View row = list.getChildAt(i);
            assertEquals(new BigDecimal(trade.price).setScale(scale, RoundingMode.DOWN).toPlainString(),
                    text(row, R.id.item_deal_price));
            assertEquals(time.format(new Date(trade.time)), text(row, R.id.item_deal_time));
            assertEquals(chart.getString(trade.buyerMaker ? R.string.string_purchase : R.string.string_sellout),
                    text(row, R.id.item_deal_type));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
