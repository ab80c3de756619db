package io.bhex.app.otc;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.otc.ui.OtcAdsActivity;
import io.bhex.app.otc.ui.OtcAdsOrderFragment;
import io.bhex.stub.server.OtcAdsRoutes;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The user's ads screen: the online ads, one of them taken offline. */
@RunWith(RobolectricTestRunner.class)
public class OtcAdsTest {

    @Test
    public void theAdsScreenListsTheUsersAdsAndTakesOneOffline() throws Exception {
        TestServer.start();
        // Nothing in the app opens the screen: it is started as Android would, behind the login gate.
        Robolectric.buildActivity(OtcAdsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtcAdsActivity.class)).setup();
        TestServer.logIn();
        OtcAdsActivity ads = TestServer.nextStarted(OtcAdsActivity.class);
        State.User user = TestServer.user();
        List<OtcAdsRoutes.Ad> online = new ArrayList<>();
        for (OtcAdsRoutes.Ad ad : user.otcAds) {
            if (OtcAdsRoutes.inGroup(ad, "0")) {
                online.add(ad);
            }
        }
        RecyclerView list = onlinePage(ads).findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> {
            TestServer.layout(ads);
            return rows(list).size() == online.size();
        });
        assertEquals(titles(ads, online), shown(list));

        OtcAdsRoutes.Ad taken = online.get(0);
        rows(list).get(0).findViewById(R.id.btn_delete).performClick();
        TestServer.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        online.remove(taken);
        TestServer.waitFor(() -> {
            TestServer.layout(ads);
            return rows(list).size() == online.size();
        });
        assertEquals(titles(ads, online), shown(list));
        assertFalse(OtcAdsRoutes.inGroup(taken, "0"));
    }

    /** The rows as the user sees them: title and price. */
    private static List<String> titles(OtcAdsActivity ads, List<OtcAdsRoutes.Ad> expected) {
        List<String> titles = new ArrayList<>();
        for (OtcAdsRoutes.Ad ad : expected) {
            titles.add(ads.getString(ad.side == 0 ? R.string.string_otc_order_buy_format
                    : R.string.string_otc_order_sell_format, ad.tokenId) + " / "
                    + ads.getString(R.string.string_otc_order_price_format, ad.price, ad.currencyId));
        }
        return titles;
    }

    private static List<String> shown(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(list)) {
            shown.add(((TextView) row.findViewById(R.id.ads_title)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.ads_price)).getText());
        }
        return shown;
    }

    /** The ad rows shown (the paged list also shows its load-more footer). */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.ads_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static View onlinePage(OtcAdsActivity ads) {
        for (Fragment fragment : ads.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OtcAdsOrderFragment && fragment.getArguments().getInt("orderStatus") == 0) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page of online ads");
    }
}
