package io.bhex.app.market;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.market.ui.TokenSearchActivity;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;

/**
 * The token search of the markets list: tokens whose name holds the typed part, whatever its case;
 * an empty search text clears the results.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenSearchTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void findsTokensByPartOfTheirNameAndClearsOnAnEmptyText() throws Exception {
        ExchangeServer server = TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_market_tab).performClick();
        TestServer.idle();
        TestServer.waitFor(() -> main.findViewById(R.id.btnAddFavorite) != null);
        main.findViewById(R.id.btnAddFavorite).performClick();
        TokenSearchActivity search = TestServer.nextStarted(TokenSearchActivity.class);
        EditText field = search.findViewById(R.id.search_edit);
        RecyclerView results = search.findViewById(R.id.recyclerView);

        for (String part : new String[]{"us", "Bt"}) {
            List<String> expected = new ArrayList<>();
            for (State.Token token : server.state.tokens) {
                if (token.tokenName.toUpperCase().contains(part.toUpperCase())) {
                    expected.add(token.tokenName);
                }
            }
            TestServer.waitFor(() -> {
                field.setText(part);
                TestServer.layout(search);
                return names(results).equals(expected);
            });
        }
        field.setText("");
        TestServer.idle();
        assertEquals(0, results.getAdapter().getItemCount());
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }
}
