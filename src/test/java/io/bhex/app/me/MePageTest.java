package io.bhex.app.me;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.AccountTwoActivity;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.sdk.account.UserInfo;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;

/**
 * The me page: opened from the home page's account icon with the logged-in user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {

    private ExchangeServer server;
    private State.User member;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        member = server.state.userById("100003");
        member.inviteUserId = "0";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.idle();
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = TestServer.nextStarted(LoginActivity.class);
        TestServer.submit(login, member.email, member.password);
        TestServer.waitFor(() -> login.isFinishing() && UserInfo.isLogin());
    }

    private AccountTwoActivity openMePage() {
        main.findViewById(R.id.iv_home_account).performClick();
        AccountTwoActivity me = TestServer.nextStarted(AccountTwoActivity.class);
        TestServer.waitFor(() -> !server.received("mapi/user/get_base_info").isEmpty());
        TestServer.idle();
        return me;
    }

    @Test
    public void theAccountIconOpensTheMePageWithTheUsersUidAndEmail() {
        AccountTwoActivity me = openMePage();

        assertEquals(member.email, ((TextView) me.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals(me.getString(R.string.string_format_uid, member.userId),
                ((TextView) me.findViewById(R.id.tv_account_uid)).getText().toString());
    }
}
