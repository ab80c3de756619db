package io.bhex.app.deposit;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.ChooseChainActivity;
import io.bhex.app.account.ui.RechargeCoinActivity;
import io.bhex.app.account.ui.dialog.ChooseChainFragment;
import io.bhex.app.market.ui.TokenListActivity;
import io.bhex.sdk.trade.bean.AssetListResponse;
import io.bhex.app.account.ui.RechargeCoinNewActivity;
import io.bhex.app.account.ui.dialog.RechargeCoinShareDialog;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.market.ui.NewTokenListActivity;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deposit from the home page: token, chain, then the stand-in's address of the user for that token
 * and chain, with its QR code; another chain shows that chain's address; sharing the address card.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void showsTheAddressOfTheChosenTokenAndChainWithItsQrCode() throws Exception {
        ExchangeServer server = TestServer.start();
        String tokenId = "USDT";
        State.Token token = server.state.token(tokenId);
        RechargeCoinNewActivity deposit = depositFromHome(tokenId, token.chains.get(0)).get();
        String address = waitForAddress(deposit);
        assertEquals(server.state.depositAddresses.get(key(tokenId, token.chains.get(0)))[0], address);
        ImageView qrcode = deposit.findViewById(R.id.token_qrcode);
        assertEquals(address, decode(((BitmapDrawable) qrcode.getDrawable()).getBitmap()));

        // Another chain, through the chain picker of the deposit screen.
        deposit.findViewById(R.id.iv_choose_chain).performClick();
        ChooseChainActivity chains = TestServer.nextStarted(ChooseChainActivity.class);
        String other = token.chains.get(1);
        clickRow(chains, R.id.item_tv, other);
        assertTrue(deposit.isFinishing());
        RechargeCoinNewActivity otherDeposit = TestServer.nextStarted(RechargeCoinNewActivity.class);
        String otherAddress = waitForAddress(otherDeposit);
        assertEquals(server.state.depositAddresses.get(key(tokenId, other))[0], otherAddress);
        assertNotEquals(address, otherAddress);
        assertEquals(other, ((TextView) otherDeposit.findViewById(R.id.tv_chain_name)).getText().toString());
    }

    @Test
    public void sharingTheAddressCardHandsItsPictureToTheShareSheet() throws Exception {
        ExchangeServer server = TestServer.start();
        String tokenId = "BTC";
        String chain = server.state.token(tokenId).chains.get(0);
        ActivityController<RechargeCoinNewActivity> controller = depositFromHome(tokenId, chain);
        String address = waitForAddress(controller.get());

        controller.get().findViewById(R.id.tv_share).performClick();
        TestServer.idle();
        // Turned with the card open, the screen is made again and so is the card, of the same address.
        RechargeCoinNewActivity deposit = controller.recreate().get();
        TestServer.idle();
        DialogFragment share = (DialogFragment) deposit.getSupportFragmentManager()
                .findFragmentByTag(RechargeCoinShareDialog.class.getName());
        View card = share.getView();
        assertEquals(address, ((TextView) card.findViewById(R.id.tv_address)).getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 1080, card.getMeasuredHeight());
        card.findViewById(R.id.ll_more).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap picture;
        try (InputStream in = app.getContentResolver().openInputStream(image)) {
            picture = BitmapFactory.decodeStream(in);
        }
        assertNotNull(picture);
        assertEquals(address, decode(picture));
    }

    @Test
    public void theChainScreenWithoutATokenClosesAndAsksNothing() throws Exception {
        ExchangeServer server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ChooseChainActivity.class).putExtra("isDeposit", "deposit");
        ChooseChainActivity chains = Robolectric.buildActivity(ChooseChainActivity.class, intent).setup().get();
        TestServer.idle();
        assertTrue(chains.isFinishing());
        assertTrue(server.received("mapi/basic/chain_types").isEmpty());
    }

    /** The older deposit screen, opened as Android would with its "asset": chain sheet, token picker. */
    @Test
    public void theOlderDepositScreenSwitchesChainAndToken() throws Exception {
        ExchangeServer server = TestServer.start();
        TestServer.loggedInMain();
        State.Token usdt = server.state.token("USDT");
        AssetListResponse.BalanceBean asset = new AssetListResponse.BalanceBean();
        asset.setTokenId(usdt.tokenId);
        asset.setTokenName(usdt.tokenName);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RechargeCoinActivity.class).putExtra("asset", (Parcelable) asset);
        ActivityController<RechargeCoinActivity> controller = Robolectric.buildActivity(RechargeCoinActivity.class, intent).setup();
        RechargeCoinActivity deposit = controller.get();
        TextView address = deposit.findViewById(R.id.token_address);
        String first = usdt.chains.get(0);
        TestServer.waitFor(() -> address.getText().length() > 0);
        assertEquals(server.state.depositAddresses.get(key(usdt.tokenId, first))[0], address.getText().toString());

        deposit.findViewById(R.id.btn_choose_chain).performClick();
        TestServer.idle();
        DialogFragment sheet = (DialogFragment) deposit.getSupportFragmentManager()
                .findFragmentByTag(ChooseChainFragment.class.getName());
        String second = usdt.chains.get(1);
        clickRow(sheet.getDialog().getWindow().getDecorView(), R.id.tv_chain_name, second);
        TestServer.waitFor(() -> address.getText().toString().equals(server.state.depositAddresses.get(key(usdt.tokenId, second))[0]));
        assertEquals(second, ((TextView) deposit.findViewById(R.id.tv_chain_name)).getText().toString());

        deposit.findViewById(R.id.selectTokenRela).performClick();
        TokenListActivity tokens = TestServer.nextStarted(TokenListActivity.class);
        State.Token btc = server.state.token("BTC");
        clickRow(tokens.getWindow().getDecorView(), R.id.item_name, btc.tokenName);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(RechargeCoinActivity.class.getName(), back.getComponent().getClassName());
        controller.pause().newIntent(back).resume();
        TestServer.waitFor(() -> server.state.depositAddresses.containsKey(key(btc.tokenId, btc.chains.get(0)))
                && address.getText().toString().equals(server.state.depositAddresses.get(key(btc.tokenId, btc.chains.get(0)))[0]));
        assertEquals(btc.tokenName, ((TextView) deposit.findViewById(R.id.asset_token)).getText().toString());
    }

    /** Logs in from the home page, taps Deposit, picks the token and the chain: the deposit screen. */
    private static ActivityController<RechargeCoinNewActivity> depositFromHome(String tokenId, String chain) {
        MainActivity main = TestServer.loggedInMain().get();
        TestServer.waitFor(() -> main.findViewById(R.id.btn_deposit).isShown());
        main.findViewById(R.id.btn_deposit).performClick();

        NewTokenListActivity tokens = TestServer.nextStarted(NewTokenListActivity.class);
        clickRow(tokens, R.id.item_name, tokenId);
        ChooseChainActivity chains = TestServer.nextStarted(ChooseChainActivity.class);
        clickRow(chains, R.id.item_tv, chain);
        assertTrue(tokens.isFinishing());
        assertTrue(chains.isFinishing());
        return TestServer.nextStartedController(RechargeCoinNewActivity.class);
    }

    private static String key(String tokenId, String chain) {
        return TestServer.user().userId + "/" + tokenId + "/" + chain;
    }

    private static String waitForAddress(RechargeCoinNewActivity deposit) {
        TextView address = deposit.findViewById(R.id.token_address);
        TestServer.waitFor(() -> address.getText().length() > 0);
        return address.getText().toString();
    }

    /** Waits for the row whose text view (id) shows the text, in the screen's lists, and taps it. */
    static void clickRow(android.app.Activity activity, int id, String text) {
        TestServer.layout(activity);
        clickRow(activity.getWindow().getDecorView(), id, text);
    }

    static void clickRow(View root, int id, String text) {
        View[] row = new View[1];
        TestServer.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            row[0] = findRow(root, id, text);
            return row[0] != null;
        });
        row[0].performClick();
        TestServer.idle();
    }

    private static View findRow(View view, int id, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(id);
                if (label != null && label.isShown() && text.equals(label.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View row = findRow(group.getChildAt(i), id, text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The text of the QR code in the picture. */
    static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels))), hints).getText();
    }
}
