/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * Verification codes: sent to a new mobile or email after a human check, or to the logged-in
 * user's own mobile or email. Each is kept in the state (State.verifyCodes) for its purpose
 * ("type") and checked once by the call it guards.
 */
class SecurityRoutes {

    static void register(ExchangeServer server) {
        server.route("mapi/common/send_email_verify_code", call -> sendToNew(call, call.param("email")));
        server.route("mapi/common/send_mobile_verify_code", call -> sendToNew(call, mobile(call.param("national_code"), call.param("mobile"))));
        server.route("mapi/user/send_email_verify_code", call -> sendToOwn(call, true));
        server.route("mapi/user/send_mobile_verify_code", call -> sendToOwn(call, false));
    }

    /** A code to a mobile or email given in the request, after a passed human check. */
    static MockResponse sendToNew(ExchangeServer.Call call, String target) {
        if (!passedHumanCheck(call)) {
            return ExchangeServer.error(400, "30002", "The human check failed, please try again");
        }
        if (isEmpty(target)) {
            return ExchangeServer.error(400, "30010", "Please enter the mobile number or email");
        }
        return orderId(call.state.sendCode(call.user(), call.param("type"), target));
    }

    /** A code to the logged-in user's own email or mobile. */
    static MockResponse sendToOwn(ExchangeServer.Call call, boolean email) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        if (call.param("challenge") != null && !passedHumanCheck(call)) {
            return ExchangeServer.error(400, "30002", "The human check failed, please try again");
        }
        String target = email ? user.email : mobile(user.nationalCode, user.mobile);
        if (isEmpty(email ? user.email : user.mobile)) {
            return ExchangeServer.error(400, "30011", email ? "No email is bound" : "No mobile is bound");
        }
        return orderId(call.state.sendCode(user, call.param("type"), target));
    }

    /** The mobile as codes are addressed to it: "nationalCode mobile". */
    static String mobile(String nationalCode, String mobile) {
        return isEmpty(mobile) ? null : (isEmpty(nationalCode) ? "" : nationalCode + " ") + mobile;
    }

    /** The challenge of a register call, used once, and a result of the check. */
    static boolean passedHumanCheck(ExchangeServer.Call call) {
        String challenge = call.param("challenge");
        // Any non-empty captcha_response passes once its challenge is known, and the response
        // itself is never checked with a captcha service. A real human check's server side
        // verifies that response.
        return challenge != null && call.state.challenges.remove(challenge) && !isEmpty(call.param("captcha_response"));
    }

    private static MockResponse orderId(State.VerifyCode code) {
        JsonObject body = new JsonObject();
        body.addProperty("orderId", code.orderId);
        return ExchangeServer.json(body);
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
