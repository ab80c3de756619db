package io.bhex.app.otc;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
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
import io.bhex.baselib.network.HttpUtils;
import io.bhex.stub.server.OtcAdsRoutes;
import io.bhex.stub.server.State;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user's ads screen: the online and the finished ads, an online one taken offline. */
@RunWith(RobolectricTestRunner.class)
public class OtcAdsTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void theAdsScreenListsTheUsersAdsAndTakesOneOffline() throws Exception {
        TestServer.start();
        // Nothing in the app opens the screen: it is started as Android would, behind the login gate.
        Robolectric.buildActivity(OtcAdsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtcAdsActivity.class)).setup();
        TestServer.logIn();
        OtcAdsActivity ads = TestServer.nextStarted(OtcAdsActivity.class);
        State.User user = TestServer.user();
        RecyclerView list = page(ads, 0).findViewById(R.id.recyclerView);
        RecyclerView offlineList = page(ads, 1).findViewById(R.id.recyclerView);
        ViewPager pager = ads.findViewById(R.id.viewPager);
        assertShown(ads, list, ads(user, "0"));
        // The finished page lists the ads already offline.
        pager.setCurrentItem(1);
        assertShown(ads, offlineList, ads(user, "1"));
        // Shown again, the online page loads again: its reply is handled before an ad is taken offline.
        pager.setCurrentItem(0);
        OkHttpClient client = HttpUtils.getInstance().getHttpClient();
        TestServer.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        TestServer.idle();

        List<OtcAdsRoutes.Ad> online = ads(user, "0");
        OtcAdsRoutes.Ad taken = online.get(0);
        rows(list).get(0).findViewById(R.id.btn_delete).performClick();
        TestServer.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        online.remove(taken);
        assertShown(ads, list, online);
        assertFalse(OtcAdsRoutes.inGroup(taken, "0"));
        // Shown again, the finished page loads again: the ad taken offline is there.
        pager.setCurrentItem(1);
        List<OtcAdsRoutes.Ad> offline = ads(user, "1");
        assertTrue(offline.contains(taken));
        assertShown(ads, offlineList, offline);
    }

    /** The user's ads of a list's status group, in the server's order. */
    private static List<OtcAdsRoutes.Ad> ads(State.User user, String status) {
        List<OtcAdsRoutes.Ad> group = new ArrayList<>();
        for (OtcAdsRoutes.Ad ad : user.otcAds) {
            if (OtcAdsRoutes.inGroup(ad, status)) {
                group.add(ad);
            }
        }
        return group;
    }

    /** Waits until the list shows as many ads, then checks they are these. */
    private static void assertShown(OtcAdsActivity ads, RecyclerView list, List<OtcAdsRoutes.Ad> expected) {
        TestServer.waitFor(() -> {
            TestServer.layout(ads);
            return rows(list).size() == expected.size();
        });
        assertEquals(titles(ads, expected), shown(list));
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

    /** The page of the ads of that "orderStatus" (0 online, 1 offline or finished). */
    private static View page(OtcAdsActivity ads, int status) {
        for (Fragment fragment : ads.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OtcAdsOrderFragment && fragment.getArguments().getInt("orderStatus") == status) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page of ads of status " + status);
    }
}
