package io.bhex.app.kchart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevio.enums.INDEX_TYPE;
import com.ralvevio.kline.KLineChartView;
import com.ralvevio.kline.KLineEntity;
import com.ralvevio.kline.indicator.IndicatorManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.TreeSet;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.kchart.enums.BKLINE_BUSI_TYPE;
import io.bhex.app.kchart.ui.activity.KChartIndexActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.market.ui.fragment.CoinDialogNewFragment;
import io.bhex.sdk.data_manager.MMKVManager;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

/**
 * The chart screen of a pair, opened from its card on the home page: price, change and candles;
 * another interval and another pair (the pair dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartScreenTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void opensFromTheHomeCardWithPriceChangeAndCandles() throws Exception {
        ExchangeServer server = TestServer.start();
        State.Symbol btc = server.state.symbol("BTCUSDT");
        MMKVManager.getInstance().saveKind_T_Tag(BKLINE_BUSI_TYPE.K线_15分钟.tag);
        // The candles the stand-in answers: the first load, and a new one when the poll crosses an interval.
        String path = "mapi/quote/v1/klines";
        ExchangeServer.Route route = server.route(path);
        List<String> answers = new CopyOnWriteArrayList<>();
        server.route(path, call -> {
            MockResponse answer = route.answer(call);
            answers.add(answer.getBody().readUtf8());
            return answer;
        });
        KChartIndexActivity chart;
        KLineChartView chartView;
        try {
            chart = openChart(btc);

            TextView price = chart.findViewById(R.id.latestPrice);
            TestServer.waitFor(() -> price.getText().toString().equals(btc.price));
            BigDecimal change = new BigDecimal(btc.price).subtract(new BigDecimal(btc.open))
                    .multiply(new BigDecimal(100)).divide(new BigDecimal(btc.open), 2, RoundingMode.HALF_UP);
            assertEquals("+" + change.toPlainString() + "%", ((TextView) chart.findViewById(R.id.riseFallRatio)).getText().toString());

            chartView = chart.findViewById(R.id.chartView);
            TestServer.waitFor(() -> chartView.getAdapter().getCount() > 0);
            List<RecordedRequest> klines = server.received(path);
            assertEquals("15m", klines.get(0).getRequestUrl().queryParameter("interval"));
            assertEquals(server.state.exchangeId + "." + btc.symbolId, klines.get(0).getRequestUrl().queryParameter("symbol"));
            TestServer.waitFor(() -> times(chartView.getAdapter().getData()).equals(answeredTimes(answers)));
        } finally {
            server.route(path, route);
        }
        List<KLineEntity> candles = chartView.getAdapter().getData();
        KLineEntity last = candles.get(candles.size() - 1);
        assertEquals(new BigDecimal(btc.price).floatValue(), last.Close, 0.001f);
        int m1 = IndicatorManager.getInstance().loadParameterByIndicator(INDEX_TYPE.INDEX_MA.mName).get(0).curValue;
        float sum = 0;
        for (int i = candles.size() - m1; i < candles.size(); i++) {
            sum += candles.get(i).Close;
        }
        assertEquals(sum / m1, last.ma[0], 0.01f);

        // The last order tab: the base token's introduction, each field as the stand-in keeps it.
        TabLayout tabs = chart.findViewById(R.id.tab_order);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        State.Token token = server.state.token(btc.baseTokenId);
        TestServer.waitFor(() -> token.tokenFullName.equals(((TextView) chart.findViewById(R.id.tokenName)).getText().toString()));
        String[] fields = {"publishTime", "maxQuantitySupplied", "currentTurnover", "whitePaperUrl", "officialWebsiteUrl", "exploreUrl", "description"};
        int[] ids = {R.id.value1, R.id.value2, R.id.value3, R.id.value4, R.id.value5, R.id.value6, R.id.tokenBriefIntroductionContent};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(fields[i], token.introduction.get(fields[i]), ((TextView) chart.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void switchesTheIntervalAndThePair() throws Exception {
        ExchangeServer server = TestServer.start();
        State.Symbol btc = server.state.symbol("BTCUSDT");
        State.Symbol eth = server.state.symbol("ETHUSDT");
        KChartIndexActivity chart = openChart(btc);
        KLineChartView chartView = chart.findViewById(R.id.chartView);
        TestServer.waitFor(() -> chartView.getAdapter().getCount() > 0);

        chart.findViewById(R.id.tv_1_hour).performClick();
        TestServer.waitFor(() -> {
            List<RecordedRequest> klines = server.received("mapi/quote/v1/klines");
            return "1h".equals(klines.get(klines.size() - 1).getRequestUrl().queryParameter("interval"))
                    && chartView.getAdapter().getCount() > 1;
        });
        List<KLineEntity> candles = chartView.getAdapter().getData();
        assertEquals(60 * 60 * 1000L, candles.get(1).msec - candles.get(0).msec);

        chart.findViewById(R.id.btn_symbol_name).performClick();
        TestServer.idle();
        DialogFragment dialog = (DialogFragment) chart.getSupportFragmentManager()
                .findFragmentByTag(CoinDialogNewFragment.class.getName());
        View[] row = new View[1];
        TestServer.waitFor(() -> {
            layout(dialog.getDialog().getWindow().getDecorView());
            row[0] = findText(dialog.getView(), R.id.tv_base_token, eth.baseTokenId);
            return row[0] != null;
        });
        ((View) row[0].getParent()).performClick();
        TextView name = chart.findViewById(R.id.btn_symbol_name);
        TextView price = chart.findViewById(R.id.latestPrice);
        TestServer.waitFor(() -> price.getText().toString().equals(eth.price));
        assertEquals(eth.baseTokenId + "/" + eth.quoteTokenId, name.getText().toString());
        TestServer.waitFor(() -> {
            List<RecordedRequest> klines = server.received("mapi/quote/v1/klines");
            return (server.state.exchangeId + "." + eth.symbolId).equals(klines.get(klines.size() - 1).getRequestUrl().queryParameter("symbol"))
                    && chartView.getAdapter().getCount() > 0;
        });
        List<KLineEntity> ethCandles = chartView.getAdapter().getData();
        assertEquals(new BigDecimal(eth.price).floatValue(), ethCandles.get(ethCandles.size() - 1).Close, 0.001f);
    }

    private static List<Long> times(List<KLineEntity> candles) {
        List<Long> times = new ArrayList<>();
        for (KLineEntity candle : candles) {
            times.add(candle.msec);
        }
        return times;
    }

    /** The start times of the candles in these answers, oldest first. */
    private static List<Long> answeredTimes(List<String> answers) {
        TreeSet<Long> times = new TreeSet<>();
        for (String answer : answers) {
            for (JsonElement candle : JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("data")) {
                times.add(candle.getAsJsonObject().get("t").getAsLong());
            }
        }
        return new ArrayList<>(times);
    }

    /** Lays a view tree out at 1080x1920, as on a phone. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The first shown view with that id whose text is that text, or null. */
    static View findText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home page's card of the pair is tapped; the chart screen it starts is made and shown. */
    static KChartIndexActivity openChart(State.Symbol symbol) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View cards = main.findViewById(R.id.vp_recommend_symbols);
        String name = symbol.baseTokenId + "/" + symbol.quoteTokenId;
        View[] card = new View[1];
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            card[0] = findText(cards, R.id.item_coinpair, name);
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
}
