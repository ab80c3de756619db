/*
 * Stand-in for the phone: the start command's host. It runs the app under Robolectric as Android
 * would (the stand-in exchange server from stubs/server, the Application, then the manifest's launcher activity, or the activity named by the
 * system property start.activity, as `am start` would; start.tab names a tab of the main screen or another screen's tab to tap;
 * start.account and start.password log in on the login screen first), prints the texts the screen shows and saves a PNG of it
 * under target/ (and of a scrolling screen's whole content).
 */
package io.bhex.stub.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import io.bhex.app.R;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.view.InputView;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.stub.server.ExchangeServer;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    public static void main(String[] args) throws Exception {
        // The stand-in exchange is up before the app starts, on the port of the app's setting.
        int port = ExchangeServer.portOfAppSetting();
        new ExchangeServer(ExchangeServer.stubDir().resolve("data.json")).start(port);
        // One request first sets up TLS on both sides outside Robolectric's sandbox.
        ((java.net.HttpURLConnection) new java.net.URL("https://localhost:" + port + "/").openConnection()).getResponseCode();
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String account = System.getProperty("start.account", "");
        if (!account.isEmpty()) {
            logIn(account, System.getProperty("start.password", ""));
        }
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        String pair = System.getProperty("start.pair", "");
        if (!pair.isEmpty()) {
            // The pair as the app hands it on ("symbols"), once the app config holds it.
            for (int i = 0; i < 200 && AppConfigManager.GetInstance().getSymbolInfoById(pair) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            intent.putExtra("symbols", AppConfigManager.GetInstance().getSymbolInfoById(pair));
        }
        String tab = System.getProperty("start.tab", "");
        if (!tab.isEmpty()) {
            // The main screen's tab by the id name of its bar item (e.g. main_asset), as the app's
            // links to a tab give it ("tab"), once the app config (which parts show) came, as
            // when the user opens the tab.
            for (int i = 0; i < 200 && AppConfigManager.GetInstance().getBBTokensList().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            intent.putExtra("tab", context.getResources().getIdentifier(tab, "id", context.getPackageName()));
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        if (!tab.isEmpty() && !(activity instanceof MainActivity)) {
            // Another screen's tab is tapped, as the user would.
            activity.findViewById(context.getResources().getIdentifier(tab, "id", context.getPackageName())).performClick();
            settle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + cls.getName());
        printTexts(root);
        save(root, "start-" + cls.getSimpleName());
        // A screen that scrolls: its whole content too.
        View content = scrolling(root);
        if (content != null) {
            save(content, "start-" + cls.getSimpleName() + "-full");
        }
    }

    /** Lets the screen take its replies from the server and redraw. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Logs in on the app's login screen, as the user would, and waits until the app has the user. */
    private static void logIn(String account, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((InputView) login.findViewById(R.id.account_input)).setInputString(account);
        ((InputView) login.findViewById(R.id.pwd_input)).setInputString(password);
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 200 && !UserInfo.isLogin(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (!UserInfo.isLogin()) {
            throw new AssertionError("not logged in as " + account);
        }
    }

    private static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** The content of the first shown ScrollView that is taller than the view, or null. */
    private static View scrolling(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ScrollView && ((ScrollView) view).getChildCount() > 0
                && ((ScrollView) view).getChildAt(0).getHeight() > view.getHeight()) {
            return ((ScrollView) view).getChildAt(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = scrolling(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
