package io.bhex.app.kchart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevio.kline.KLineChartView;
import com.ralvevio.kline.KLineEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.kchart.ui.activity.KChartIndexActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chart screen of a pair, opened from its card on the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartScreenTest {

    @Test
    public void opensFromTheHomeCardWithPriceChangeAndCandles() throws Exception {
        ExchangeServer server = TestServer.start();
        State.Symbol btc = server.state.symbol("BTCUSDT");
        KChartIndexActivity chart = openChart(btc);

        TextView price = chart.findViewById(R.id.latestPrice);
        TestServer.waitFor(() -> price.getText().toString().equals(btc.price));
        BigDecimal change = new BigDecimal(btc.price).subtract(new BigDecimal(btc.open))
                .multiply(new BigDecimal(100)).divide(new BigDecimal(btc.open), 2, RoundingMode.HALF_UP);
        assertEquals("+" + change.toPlainString() + "%", ((TextView) chart.findViewById(R.id.riseFallRatio)).getText().toString());

        KLineChartView chartView = chart.findViewById(R.id.chartView);
        TestServer.waitFor(() -> chartView.getAdapter().getCount() > 0);
        List<RecordedRequest> klines = server.received("mapi/quote/v1/klines");
        assertEquals("15m", klines.get(0).getRequestUrl().queryParameter("interval"));
        assertEquals("301.BTCUSDT", klines.get(0).getRequestUrl().queryParameter("symbol"));
        List<KLineEntity> candles = chartView.getAdapter().getData();
        assertEquals(500, candles.size());
        KLineEntity last = candles.get(candles.size() - 1);
        assertEquals(new BigDecimal(btc.price).floatValue(), last.Close, 0.001f);
        float sum = 0;
        for (int i = candles.size() - 5; i < candles.size(); i++) {
            sum += candles.get(i).Close;
        }
        assertEquals(sum / 5, last.ma[0], 0.01f);
    }

    /** The home page's card of the pair is tapped; the chart screen it starts is made and shown. */
    static KChartIndexActivity openChart(State.Symbol symbol) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View cards = main.findViewById(R.id.vp_recommend_symbols);
        String name = symbol.baseTokenId + "/" + symbol.quoteTokenId;
        View[] card = new View[1];
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            card[0] = find(cards, name);
            return card[0] != null;
        });
        View clickable = card[0];
        while (!clickable.hasOnClickListeners()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        KChartIndexActivity chart = TestServer.nextStarted(KChartIndexActivity.class);
        TestServer.layout(chart);
        return chart;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && root.getId() == R.id.item_coinpair && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
