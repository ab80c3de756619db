/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

/**
 * The me page and its security settings: binding a mobile, changing the email, the GA key,
 * unbinding GA or the mobile (each checks its verification codes, State.useCode), binding an
 * inviter, the broker level and trainee application, the reset application, invitations.
 */
class MeRoutes {

    static void register(ExchangeServer server) {
        server.route("mapi/user/bind_mobile", loggedIn(MeRoutes::bindMobile));
        server.route("mapi/user/change_email", loggedIn(MeRoutes::changeEmail));
        server.route("mapi/user/before_bind_ga", loggedIn(MeRoutes::gaInfo));
        server.route("mapi/user/unbind_ga", loggedIn(MeRoutes::unbindGa));
        server.route("mapi/user/unbind_mobile", loggedIn(MeRoutes::unbindMobile));
        server.route("mapi/user/bind_invite", loggedIn(MeRoutes::bindInvite));
        server.route("mapi/miner/broker_center/up_broker_trainee", loggedIn(MeRoutes::upBrokerTrainee));
        server.route("mapi/invitation/info/get", loggedIn(MeRoutes::inviteInfo));
        server.route("mapi/invitation/relation/list", loggedIn(MeRoutes::invitations));
        server.route("mapi/invitation/bonus/list", loggedIn(MeRoutes::rewards));
    }

    interface UserRoute {
        MockResponse answer(ExchangeServer.Call call, State.User user) throws Exception;
    }

    static ExchangeServer.Route loggedIn(UserRoute route) {
        return call -> {
            State.User user = call.user();
            return user == null ? ExchangeServer.noLogin() : route.answer(call, user);
        };
    }

    /** The new mobile's code (type 5) and the code sent to the user's email (type 5). */
    static MockResponse bindMobile(ExchangeServer.Call call, State.User user) {
        String mobile = SecurityRoutes.mobile(call.param("national_code"), call.param("mobile"));
        if (!SecurityRoutes.isEmpty(user.mobile)) {
            return ExchangeServer.error(400, "30020", "A mobile is already bound");
        }
        if (!mobile.equals(call.state.useCode(user, "5", call.param("mobile_order_id"), call.param("mobile_verify_code")))
            || !user.email.equals(call.state.useCode(user, "5", call.param("order_id"), call.param("verify_code")))) {
            return wrongCode();
        }
        user.nationalCode = call.param("national_code");
        user.mobile = call.param("mobile");
        return success();
    }

    /** Codes of the old and the new email (type 25), and the mobile's code or the GA code. */
    static MockResponse changeEmail(ExchangeServer.Call call, State.User user) throws Exception {
        String email = call.param("email");
        if (SecurityRoutes.isEmpty(email) || call.state.findUser(email) != null) {
            return ExchangeServer.error(400, "30021", "This email can't be used");
        }
        boolean secondFactor = user.bindGA ? State.checkGaCode(user, call.param("ga_verify_code"))
            : SecurityRoutes.mobile(user.nationalCode, user.mobile)
                .equals(call.state.useCode(user, "25", call.param("mobile_order_id"), call.param("mobile_verify_code")));
        if (!user.email.equals(call.state.useCode(user, "25", call.param("original_email_order_id"), call.param("original_email_verify_code")))
            || !email.equals(call.state.useCode(user, "25", call.param("alter_email_order_id"), call.param("alter_email_verify_code")))
            || !secondFactor) {
            return wrongCode();
        }
        user.email = email;
        return success();
    }

    /** The user's authenticator key (made once) and its otpauth QR code as a base64 PNG. */
    static MockResponse gaInfo(ExchangeServer.Call call, State.User user) throws Exception {
        if (user.gaSecret == null) {
            user.gaSecret = State.newGaSecret();
        }
        String uri = "otpauth://totp/" + user.email + "?secret=" + user.gaSecret;
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
            .encode(uri, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        JsonObject body = new JsonObject();
        body.addProperty("secretKey", user.gaSecret);
        body.addProperty("qrcode", Base64.getEncoder().encodeToString(png.toByteArray()));
        return ExchangeServer.json(body);
    }

    /** The mobile's and the email's codes (type 19). */
    static MockResponse unbindGa(ExchangeServer.Call call, State.User user) {
        if (!user.bindGA) {
            return ExchangeServer.error(400, "30022", "Google verification is not bound");
        }
        if (!SecurityRoutes.mobile(user.nationalCode, user.mobile)
                .equals(call.state.useCode(user, "19", call.param("mobile_order_id"), call.param("mobile_verify_code")))
            || !user.email.equals(call.state.useCode(user, "19", call.param("email_order_id"), call.param("email_verify_code")))) {
            return wrongCode();
        }
        user.bindGA = false;
        user.gaSecret = null;
        return success();
    }

    /** The GA code and the email's code (type 18). */
    static MockResponse unbindMobile(ExchangeServer.Call call, State.User user) throws Exception {
        if (SecurityRoutes.isEmpty(user.mobile)) {
            return ExchangeServer.error(400, "30023", "No mobile is bound");
        }
        if (!State.checkGaCode(user, call.param("ga_verify_code"))
            || !user.email.equals(call.state.useCode(user, "18", call.param("email_order_id"), call.param("email_verify_code")))) {
            return wrongCode();
        }
        user.mobile = null;
        user.nationalCode = null;
        user.bindMobile = false;
        return success();
    }

    /** Names another existing user as the inviter, once. */
    static MockResponse bindInvite(ExchangeServer.Call call, State.User user) {
        String inviterId = call.param("invite_user_id");
        if (!"0".equals(user.inviteUserId)) {
            return ExchangeServer.error(400, "30024", "An inviter is already bound");
        }
        if (inviterId == null || inviterId.equals(user.userId) || call.state.userById(inviterId) == null) {
            return ExchangeServer.error(400, "30025", "No user has this UID");
        }
        user.inviteUserId = inviterId;
        return success();
    }

    /** A member (level 0) becomes a broker trainee (level 1) and gets a certificate number. */
    static MockResponse upBrokerTrainee(ExchangeServer.Call call, State.User user) {
        if (user.brokerLevel != 0) {
            JsonObject body = new JsonObject();
            body.addProperty("code", "30026");
            body.addProperty("msg", "Only members can apply");
            body.addProperty("message", "Only members can apply");
            return ExchangeServer.json(body);
        }
        user.brokerLevel = 1;
        JsonObject data = new JsonObject();
        data.addProperty("certificateNumber", "T" + user.userId);
        return miner(data);
    }

    static MockResponse inviteInfo(ExchangeServer.Call call, State.User user) {
        JsonObject body = new JsonObject();
        body.addProperty("inviteCode", user.userId);
        body.addProperty("shareUrl", "https://www.example.com/register?invite_code=" + user.userId);
        return ExchangeServer.json(body);
    }

    /** Users the user invited ("1") and users those invited ("2"). */
    static MockResponse invitations(ExchangeServer.Call call, State.User user) {
        JsonArray array = new JsonArray();
        for (State.User direct : call.state.users) {
            if (user.userId.equals(direct.inviteUserId)) {
                array.add(invitee(direct, "1"));
                for (State.User indirect : call.state.users) {
                    if (direct.userId.equals(indirect.inviteUserId)) {
                        array.add(invitee(indirect, "2"));
                    }
                }
            }
        }
        return list(array);
    }

    private static JsonObject invitee(State.User user, String inviteType) {
        JsonObject row = new JsonObject();
        row.addProperty("inviteType", inviteType);
        row.addProperty("registerType", user.registerType);
        row.addProperty("mobile", user.mobile);
        row.addProperty("email", user.email);
        row.addProperty("registerDate", user.registerDate);
        return row;
    }

    static MockResponse rewards(ExchangeServer.Call call, State.User user) {
        JsonArray array = new JsonArray();
        for (State.Reward reward : user.inviteRewards) {
            JsonObject row = new JsonObject();
            row.addProperty("bonusAmount", reward.bonusAmount);
            row.addProperty("token", reward.token);
            row.addProperty("statisticsTime", reward.statisticsTime);
            array.add(row);
        }
        return list(array);
    }

    private static MockResponse list(JsonArray array) {
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    private static MockResponse miner(com.google.gson.JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "200");
        body.addProperty("msg", "ok");
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    private static MockResponse success() {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return ExchangeServer.json(body);
    }

    private static MockResponse wrongCode() {
        return ExchangeServer.error(400, "30030", "Wrong verification code");
    }
}
