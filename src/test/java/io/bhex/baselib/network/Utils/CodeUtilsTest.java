package io.bhex.baselib.network.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.bhex.app.TestServer;
import io.bhex.baselib.network.response.BaseResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * CodeUtils.isSuccess, which the presenters ask of every reply: exchange replies carry no code,
 * miner, game and staking ones "200" (older "0"); any other code is a refusal, whose message the
 * user is shown when asked.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeUtilsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void settle() {
        TestServer.settle();
    }

    private static BaseResponse reply(String code, String msg, String message) {
        BaseResponse response = new BaseResponse();
        response.setCode(code);
        response.setMsg(msg);
        response.message = message;
        return response;
    }

    @Test
    public void noCodeAnd200And0AreSuccessAnyOtherCodeOrNoReplyIsNot() {
        assertTrue(CodeUtils.isSuccess(reply(null, null, null)));
        assertTrue(CodeUtils.isSuccess(reply("200", "ok", "ok")));
        assertTrue(CodeUtils.isSuccess(reply("0", null, null)));
        assertFalse(CodeUtils.isSuccess(reply("30001", "Wrong account or password", null)));
        assertFalse(CodeUtils.isSuccess(null));
    }

    @Test
    public void aRefusalShowsItsMsgElseItsMessageElseItsCodeAndASuccessNothing() {
        CodeUtils.isSuccess(reply("200", "ok", "ok"), true);
        TestServer.idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        CodeUtils.isSuccess(reply("30001", "Wrong account or password", "Refused"), true);
        TestServer.idle();
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());

        CodeUtils.isSuccess(reply("53800", null, "Balance too low"), true);
        TestServer.idle();
        assertEquals("Balance too low", ShadowToast.getTextOfLatestToast());

        CodeUtils.isSuccess(reply("1909102", "", ""), true);
        TestServer.idle();
        assertEquals("1909102", ShadowToast.getTextOfLatestToast());
    }
}
