/*
 * Stand-in for the phone: the start command's host. It runs the app under Robolectric as Android
 * would (the stand-in exchange server from stubs/server, the Application, then the manifest's launcher activity, or the activity named by the
 * system property start.activity, as `am start` would; start.tab names a tab of the main screen), prints the texts the screen shows and
 * saves a PNG of it under target/.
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
        // Let the screen take its replies from the server and redraw.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + cls.getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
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
