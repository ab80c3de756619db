package io.bhex.app.contract;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.bottom.LottieTabView;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.share.ui.ShareProfitActivity;
import io.bhex.app.trade.ui.ContractTradeFragment;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Contract tab, logged in: the perpetual page with its pair's price, depth book and the
 * user's futures orders and positions; adjusting a position's margin; closing an option position.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractTabTest {

    static final String MODIFY_MARGIN = "mapi/contract/modify_margin";

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void perpetualPageShowsPriceDepthOrdersAndPositions() throws Exception {
        ExchangeServer server = TestServer.start();
        MainActivity main = TestServer.loggedInMain().get();
        main.findViewById(R.id.main_contract_trade_tab).performClick();
        TestServer.layout(main);
        State.Symbol symbol = server.state.futuresSymbols.get(0);

        TestServer.waitFor(() -> symbol.price.equals(text(main, R.id.contract_price)));
        assertEquals(symbol.symbolId, text(main, R.id.contract_symbol_name));
        BigDecimal price = new BigDecimal(symbol.price);
        TestServer.waitFor(() -> ((ViewGroup) main.findViewById(R.id.depth_bids)).getChildCount() > 0);
        for (String level : levels(main, R.id.depth_asks)) {
            assertTrue(new BigDecimal(level).compareTo(price) > 0);
        }
        for (String level : levels(main, R.id.depth_bids)) {
            assertTrue(new BigDecimal(level).compareTo(price) < 0);
        }

        List<String> openLimitPrices = new ArrayList<>();
        for (int i = TestServer.user().contracts.orders.size() - 1; i >= 0; i--) {
            State.FuturesOrder order = TestServer.user().contracts.orders.get(i);
            if ("LIMIT".equals(order.type) && ("NEW".equals(order.status) || "PARTIALLY_FILLED".equals(order.status))) {
                openLimitPrices.add(order.price);
            }
        }
        TestServer.waitFor(() -> rowTexts(main, R.id.order_price).equals(openLimitPrices));

        showOrdersPage(main, 1);
        State.Position position = TestServer.user().contracts.positions.get(0);
        TestServer.waitFor(() -> rowTexts(main, R.id.position_total).contains(position.total));
        assertTrue(rowTexts(main, R.id.position_margin).contains(position.margin + " " + symbol.quoteTokenId));
    }

    @Test
    public void adjustingMarginChangesThePositionAndAnEmptyAmountIsRefused() throws Exception {
        ExchangeServer server = TestServer.start();
        MainActivity main = TestServer.loggedInMain().get();
        main.findViewById(R.id.main_contract_trade_tab).performClick();
        TestServer.layout(main);
        showOrdersPage(main, 1);
        State.User user = TestServer.user();
        State.Position position = user.contracts.positions.get(0);
        String unit = server.state.symbol(position.symbolId).quoteTokenId;
        TestServer.waitFor(() -> !rowTexts(main, R.id.position_margin).isEmpty());

        RecyclerView list = visibleList(main);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_adjust_margin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView limit = dialog.findViewById(R.id.value_max_increase_margin);
        BigDecimal free = user.free(State.FUTURES, unit);
        TestServer.waitFor(() -> limit.getText().toString().startsWith(free.stripTrailingZeros().toPlainString()));

        dialog.findViewById(R.id.btnSure).performClick();
        TestServer.idle();
        assertEquals(main.getString(R.string.string_input_please) + main.getString(R.string.string_increase_margin),
                ShadowToast.getTextOfLatestToast());
        assertTrue(server.received(MODIFY_MARGIN).isEmpty());

        BigDecimal before = new BigDecimal(position.margin);
        BigDecimal amount = new BigDecimal("12.5");
        ((EditText) dialog.findViewById(R.id.input_increase_margin)).setText(amount.toPlainString());
        dialog.findViewById(R.id.btnSure).performClick();
        BigDecimal after = before.add(amount);
        TestServer.waitFor(() -> new BigDecimal(position.margin).compareTo(after) == 0);
        assertEquals(free.subtract(amount).compareTo(user.free(State.FUTURES, unit)), 0);
        RecordedRequest request = server.received(MODIFY_MARGIN).get(0);
        assertEquals("INC", ExchangeServer.params(request).get("type"));
        TestServer.waitFor(() -> rowTexts(main, R.id.position_margin).contains(position.margin + " " + unit));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingAnOptionPositionPlacesTheOrderAndShrinksThePosition() throws Exception {
        ExchangeServer server = TestServer.start();
        MainActivity main = TestServer.loggedInMain().get();
        State.OptionPosition position = TestServer.user().contracts.optionPositions.get(0);
        TestServer.waitFor(() -> AppConfigManager.GetInstance().getOptionSymbolMap().containsKey(position.symbolId));

        // A pair chosen to trade elsewhere (chart, ranking, pair dialog) opens its page on this tab.
        CoinPairBean pair = AppConfigManager.GetInstance().getOptionSymbolMap().get(position.symbolId);
        pair.setNeedSwitchTradeTab(true);
        EventBus.getDefault().postSticky(pair);
        TestServer.idle();
        assertTrue(((LottieTabView) main.findViewById(R.id.main_contract_trade_tab)).isChecked());
        TestServer.layout(main);
        TestServer.waitFor(() -> position.symbolId.equals(text(main, R.id.contract_symbol_name)));
        TestServer.waitFor(() -> rowTexts(main, R.id.option_position).contains(position.position));

        BigDecimal held = new BigDecimal(position.position);
        BigDecimal amount = new BigDecimal("1");
        String price = "830";
        visibleList(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_option_close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestServer.layout(main);
        TestServer.idle();
        ViewPager pages = dialog.findViewById(R.id.createOrderVp);
        View limitPage = pages.getChildAt(0);
        ((EditText) limitPage.findViewById(R.id.edit_price)).setText(price);
        ((EditText) limitPage.findViewById(R.id.edit_amount)).setText(amount.toPlainString());
        limitPage.findViewById(R.id.btn_create_order).performClick();

        TestServer.waitFor(() -> !server.received("mapi/option/order/create").isEmpty());
        Map<String, String> sent = ExchangeServer.params(server.received("mapi/option/order/create").get(0));
        assertEquals(position.symbolId, sent.get("symbol_id"));
        assertEquals("SELL", sent.get("side"));
        assertEquals("LIMIT", sent.get("type"));
        assertEquals(price, sent.get("price"));
        assertEquals(amount.toPlainString(), sent.get("quantity"));
        String left = held.subtract(amount).stripTrailingZeros().toPlainString();
        TestServer.waitFor(() -> left.equals(position.position) && rowTexts(main, R.id.option_position).contains(left));
    }

    @Test
    public void sharingAnOptionPositionShowsItsProfitCard() throws Exception {
        ExchangeServer server = TestServer.start();
        MainActivity main = TestServer.loggedInMain().get();
        main.findViewById(R.id.main_contract_trade_tab).performClick();
        TestServer.idle();
        ViewPager pages = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_contract_trade_tab))
                .getView().findViewById(R.id.viewPager);
        pages.setCurrentItem(ContractTradeFragment.TAB_OPTION, false);
        TestServer.layout(main);
        State.OptionPosition position = TestServer.user().contracts.optionPositions.get(0);
        State.Symbol symbol = server.state.symbol(position.symbolId);
        RecyclerView positions = main.findViewById(R.id.optionPositionsRv);
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            return rowTexts(positions, R.id.option_position).contains(position.position);
        });

        // The profit rate in percent, as the list shows it and the share card repeats it.
        BigDecimal average = new BigDecimal(position.averagePrice);
        String rate = new BigDecimal(symbol.price).subtract(average).multiply(new BigDecimal(100))
                .divide(average, 2, RoundingMode.DOWN).toPlainString() + "%";
        View row = positions.findViewHolderForAdapterPosition(0).itemView;
        String listed = ((TextView) row.findViewById(R.id.option_changed)).getText().toString();
        assertTrue(listed, listed.endsWith("(" + rate + ")"));
        row.findViewById(R.id.btn_option_share).performClick();
        ShareProfitActivity share = TestServer.nextStarted(ShareProfitActivity.class);
        ViewPager cards = share.findViewById(R.id.viewPager);
        assertEquals(rate, ((TextView) cards.getChildAt(0).findViewById(R.id.profit)).getText().toString());
        BigDecimal changed = new BigDecimal(symbol.price).subtract(new BigDecimal(position.averagePrice))
                .multiply(new BigDecimal(position.position));
        TextView amount = cards.getChildAt(1).findViewById(R.id.profit);
        assertEquals(0, new BigDecimal(amount.getText().toString()).compareTo(changed));
        assertEquals(position.symbolId, ((TextView) cards.getChildAt(0).findViewById(R.id.price1)).getText().toString());
    }

    static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static List<String> levels(MainActivity main, int id) {
        List<String> prices = new ArrayList<>();
        ViewGroup rows = main.findViewById(id);
        for (int i = 0; i < rows.getChildCount(); i++) {
            prices.add(((TextView) rows.getChildAt(i).findViewById(R.id.depth_price)).getText().toString());
        }
        return prices;
    }

    static void showOrdersPage(MainActivity main, int index) {
        TestServer.waitFor(() -> main.findViewById(R.id.futuresOrdersVp) != null);
        ViewPager pager = main.findViewById(R.id.futuresOrdersVp);
        pager.setCurrentItem(index, false);
        TestServer.layout(main);
        TestServer.idle();
    }

    /** The shown list of the current page (the one laid out on screen). */
    static RecyclerView visibleList(MainActivity main) {
        List<RecyclerView> lists = new ArrayList<>();
        collect(main.getWindow().getDecorView(), RecyclerView.class, lists);
        for (RecyclerView list : lists) {
            int[] location = new int[2];
            list.getLocationOnScreen(location);
            if (list.isShown() && list.getHeight() > 0 && location[0] >= 0 && location[0] < list.getRootView().getWidth()) {
                return list;
            }
        }
        throw new AssertionError("no list on screen");
    }

    /** Texts of a view id in the rows of the shown list. */
    static List<String> rowTexts(MainActivity main, int id) {
        TestServer.layout(main);
        return rowTexts(visibleList(main), id);
    }

    static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        List<TextView> views = new ArrayList<>();
        collect(list, TextView.class, views);
        for (TextView view : views) {
            if (view.getId() == id) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
