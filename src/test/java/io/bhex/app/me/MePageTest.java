package io.bhex.app.me;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.AccountTwoActivity;
import io.bhex.app.account.ui.InvitationActivity;
import io.bhex.app.account.ui.dialog.BindInviteIdDIalog;
import io.bhex.app.view.LoginInputView;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.sdk.account.UserInfo;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        // Earlier tests may have changed the stand-in's member: back to email only, no inviter.
        member.email = "member@example.com";
        member.mobile = null;
        member.bindGA = false;
        member.inviteUserId = "0";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.idle();
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = TestServer.nextStarted(LoginActivity.class);
        TestServer.submit(login, member.email, member.password);
        TestServer.waitFor(() -> login.isFinishing() && UserInfo.isLogin());
    }

    @After
    public void settle() {
        TestServer.settle();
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

    /** Taps the entry at the position of the me page's service grid. */
    private static void tapService(AccountTwoActivity me, int position) {
        TestServer.layout(me);
        RecyclerView grid = me.findViewById(R.id.rcv_commom_service);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestServer.idle();
    }

    @Test
    public void bindingAnInviterNamesThemAndAnEmptyIdIsRefusedByTheDialog() {
        State.User inviter = server.state.userById("100001");
        AccountTwoActivity me = openMePage();
        RecyclerView grid = me.findViewById(R.id.rcv_commom_service);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 8);

        tapService(me, 7);
        BindInviteIdDIalog dialog = (BindInviteIdDIalog) me.getSupportFragmentManager().findFragmentByTag(BindInviteIdDIalog.class.getName());
        LoginInputView input = dialog.mRootView.findViewById(R.id.account_input);
        dialog.mRootView.findViewById(R.id.tv_confirm).performClick();
        TestServer.idle();
        assertTrue(server.received("mapi/user/bind_invite").isEmpty());

        input.setText(inviter.userId);
        dialog.mRootView.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 7);
        assertEquals(inviter.userId, member.inviteUserId);
        assertEquals(me.getString(R.string.string_bind_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInvitationScreenListsTheInviteesAndTheRewards() {
        AccountTwoActivity me = openMePage();
        tapService(me, 4);
        InvitationActivity invitations = TestServer.nextStarted(InvitationActivity.class);
        RecyclerView invitees = invitations.findViewById(R.id.invitation_list);
        RecyclerView rewards = invitations.findViewById(R.id.reward_list);
        TestServer.waitFor(() -> invitees.getAdapter().getItemCount() > 0 && rewards.getAdapter().getItemCount() > 0);
        TestServer.layout(invitations);

        State.User direct = null;
        State.User indirect = null;
        for (State.User user : server.state.users) {
            if (member.userId.equals(user.inviteUserId)) {
                direct = user;
            }
        }
        for (State.User user : server.state.users) {
            if (direct.userId.equals(user.inviteUserId)) {
                indirect = user;
            }
        }
        assertEquals(2, invitees.getAdapter().getItemCount());
        assertRow(invitees, 0, R.id.invite_friend, direct.email);
        assertRow(invitees, 0, R.id.invite_form, invitations.getString(R.string.string_invite_direct_num));
        assertRow(invitees, 1, R.id.invite_friend, indirect.mobile);
        assertRow(invitees, 1, R.id.invite_form, invitations.getString(R.string.string_invite_indirect_num));
        assertEquals(member.inviteRewards.size(), rewards.getAdapter().getItemCount());
        for (int i = 0; i < member.inviteRewards.size(); i++) {
            assertRow(rewards, i, R.id.item_amount, member.inviteRewards.get(i).bonusAmount);
            assertRow(rewards, i, R.id.item_token, member.inviteRewards.get(i).token);
        }
    }

    private static void assertRow(RecyclerView list, int position, int id, String text) {
        TextView view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        assertEquals(text, view.getText().toString());
    }
}
