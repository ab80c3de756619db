package io.bhex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.view.InputView;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.data_manager.AssetUtilsManager;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in exchange (started once, on the port of the app's setting
 * only_domain), logging in through the login screen, and waiting for the app's replies.
 */
public final class TestServer {

    private static ExchangeServer server;

    private TestServer() {
    }

    /**
     * The running stand-in, with no requests received yet; the app starts logged out (nothing of
     * an earlier test's login).
     */
    public static synchronized ExchangeServer start() throws Exception {
        if (server == null) {
            String domain = RuntimeEnvironment.getApplication().getString(R.string.only_domain);
            Path data = ExchangeServer.stubDir().resolve("data.json");
            server = new ExchangeServer(data);
            server.start(Integer.parseInt(domain.substring(domain.lastIndexOf(':') + 1)));
        }
        // Requests an earlier test left running reply into this one (a late user info would log
        // it in): cancel them and let their replies run before the app is logged out.
        settle();
        // The asset poller is kept for the app's life: an earlier test's screens stay its observers
        // and a reply dropped with that test's looper leaves it waiting; a new test gets a new one.
        AssetUtilsManager.GetInstance().release();
        server.clearReceived();
        UserManager.getInstance().clearUserInfo();
        CookieUtils.getInstance().clearCookies(RuntimeEnvironment.getApplication());
        return server;
    }

    /**
     * Cancels the requests still running and lets their replies run. Each test calls it when it
     * ends too: a reply that reached the next test's setup, before Robolectric has made its
     * instrumentation, would lay out this test's screens there and fail that test.
     */
    public static void settle() {
        OkHttpClient client = HttpUtils.getInstance().getHttpClient();
        client.dispatcher().cancelAll();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        idle();
    }

    /** The stand-in's user, whose account and password log in. */
    public static State.User user() {
        return server.state.users.get(0);
    }

    /** The screen the app started last (e.g. the login screen the gate opened), made and shown. */
    public static <T extends Activity> T nextStarted(Class<T> cls) {
        return nextStartedController(cls).get();
    }

    /** As nextStarted, with the screen's controller (to turn it, or send it away and back). */
    public static <T extends Activity> ActivityController<T> nextStartedController(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Types account and password into the login screen and taps the login button. */
    public static void submit(LoginActivity login, String account, String password) {
        ((InputView) login.findViewById(R.id.account_input)).setInputString(account);
        ((InputView) login.findViewById(R.id.pwd_input)).setInputString(password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
    }

    /** Logs the stand-in's user in on the login screen the app opened, and waits until it closed. */
    public static void logIn() {
        LoginActivity login = nextStarted(LoginActivity.class);
        submit(login, user().email, user().password);
        waitFor(() -> login.isFinishing() && UserInfo.isLogin());
    }

    /** The main screen after logging in through the home page's login prompt. */
    public static ActivityController<MainActivity> loggedInMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.btn_login).performClick();
        controller.pause().stop();
        logIn();
        controller.restart().resume();
        return controller;
    }

    /** Runs the main looper until the condition holds (replies come from other threads), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the screen out at 1080x1920, so lists bind the rows that fit, as on a phone. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
