/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The forgotten password's reset of the security settings and the update of the KYC: checking an
 * account, the kinds of ID, uploading ID photos (kept in State.uploads), the reset application
 * (identity checked against the user's KYC, new email or mobile against its code; kept as waiting)
 * and its status, the user's verified identity, and the KYC update (kept as waiting).
 */
class ResetRoutes {

    /** The purposes ("type") of the codes sent to a new email and a new mobile. */
    static final String CODE_NEW_EMAIL = "25";
    static final String CODE_NEW_MOBILE = "26";

    static void register(ExchangeServer server) {
        server.route("mapi/user/reset/check_user", ResetRoutes::checkUser);
        server.route("mapi/basic/id_card_type", ResetRoutes::idCardTypes);
        server.route("mapi/user/verify/upload_image", call -> uploadImage(server, call));
        server.route("mapi/user/reset_apply", ResetRoutes::resetApply);
        server.route("mapi/user/reset_apply/get", ResetRoutes::resetApplyGet);
        server.route("mapi/user/kyc/update", ResetRoutes::kycUpdate);
        server.route("mapi/user/verify_info", ResetRoutes::verifyInfo);
    }

    /** The account's email, mobile and GA, and how its last reset application stands (0: none). */
    static MockResponse checkUser(ExchangeServer.Call call) {
        State.User user = call.state.findUser(call.param("account"));
        if (user == null) {
            return ExchangeServer.error(400, "30020", "This account does not exist");
        }
        State.Application last = State.lastOf(call.state.resetApplications, user);
        JsonObject body = new JsonObject();
        body.addProperty("email", user.email);
        body.addProperty("mobile", user.mobile);
        body.addProperty("bindGa", user.bindGA);
        body.addProperty("resetStatus", last == null ? 0 : last.status);
        return ExchangeServer.json(body);
    }

    static MockResponse idCardTypes(ExchangeServer.Call call) {
        JsonArray array = new JsonArray();
        for (State.IdCardType type : call.state.idCardTypes) {
            JsonObject item = new JsonObject();
            item.addProperty("key", type.key);
            item.addProperty("value", type.value);
            array.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** Keeps the picture of the multipart field upload_image_file and serves it; answers its URL. */
    static MockResponse uploadImage(ExchangeServer server, ExchangeServer.Call call) {
        byte[] picture = multipart(call).get("upload_image_file");
        if (picture == null || picture.length == 0) {
            return ExchangeServer.error(400, "30022", "Please choose a picture");
        }
        String path = "upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        String url = WebRoutes.url(call, "/" + path);
        call.state.uploads.put(url, picture);
        server.route(path, c -> new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/jpeg")
            .setBody(new Buffer().write(picture)));
        JsonObject body = new JsonObject();
        body.addProperty("url", url);
        return ExchangeServer.json(body);
    }

    /**
     * A reset of the security settings ("type": 1 mobile, 2 email, 3 GA) for the account given or
     * the logged-in user: name and ID number must be those of the user's KYC, both ID photos
     * uploaded, and each new email or mobile must come with the code sent to it.
     */
    static MockResponse resetApply(ExchangeServer.Call call) {
        State.User user = call.param("account") != null ? call.state.findUser(call.param("account")) : call.user();
        if (user == null) {
            return ExchangeServer.error(400, "30020", "This account does not exist");
        }
        State.Kyc kyc = user.kyc;
        boolean chinese = call.param("secondName") == null;
        if (kyc == null || !String.valueOf(call.param("cardNo")).equalsIgnoreCase(kyc.cardNo)
            || !(chinese ? String.valueOf(call.param("firstName")).equals(kyc.name)
                : String.valueOf(call.param("firstName")).equalsIgnoreCase(kyc.firstName)
                  && String.valueOf(call.param("secondName")).equalsIgnoreCase(kyc.secondName))) {
            return ExchangeServer.error(400, "30021", "The name or ID number does not match your verified identity");
        }
        if (!call.state.uploads.containsKey(String.valueOf(call.param("cardFrontUrl")))
            || !call.state.uploads.containsKey(String.valueOf(call.param("cardHandUrl")))) {
            return ExchangeServer.error(400, "30022", "Please upload the photos of your ID");
        }
        List<String> types = Arrays.asList(String.valueOf(call.param("type")).split(","));
        if (types.contains("2") && !codeFor(call, CODE_NEW_EMAIL, "emailOrderId", "emailVerifyCode", call.param("newEmail"))) {
            return ExchangeServer.error(400, "30004", "Wrong verification code");
        }
        if (types.contains("1") && !codeFor(call, CODE_NEW_MOBILE, "mobileOrderId", "mobileVerifyCode",
            SecurityRoutes.mobile(call.param("countryCode"), call.param("newMobile")))) {
            return ExchangeServer.error(400, "30004", "Wrong verification code");
        }
        State.Application application = new State.Application();
        application.userId = user.userId;
        application.fields = new HashMap<>(call.params);
        call.state.resetApplications.add(application);
        return success();
    }

    /** The logged-in user's last reset application: applyStatus 0 (none), 1, 2 or 3. */
    static MockResponse resetApplyGet(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        State.Application last = State.lastOf(call.state.resetApplications, user);
        JsonObject data = new JsonObject();
        data.addProperty("applyStatus", last == null ? 0 : last.status);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    /** An update of the logged-in user's KYC, for review; each ID photo sent must be an upload. */
    static MockResponse kycUpdate(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        for (String field : new String[]{"cardFrontUrl", "cardBackUrl", "cardHandUrl", "paperHandUrl"}) {
            String photo = call.param(field);
            if (photo != null && !photo.isEmpty() && !call.state.uploads.containsKey(photo)) {
                return ExchangeServer.error(400, "30022", "Please upload the photos of your ID");
            }
        }
        State.Application update = new State.Application();
        update.userId = user.userId;
        update.fields = new HashMap<>(call.params);
        call.state.kycUpdates.add(update);
        return success();
    }

    /** The logged-in user's verified identity, as the user's KYC holds it. */
    static MockResponse verifyInfo(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        JsonObject body = new JsonObject();
        if (user.kyc != null) {
            body.addProperty("firstName", user.kyc.firstName);
            body.addProperty("secondName", user.kyc.secondName);
            body.addProperty("cardType", user.kyc.cardType);
            body.addProperty("cardNo", user.kyc.cardNo);
        }
        return ExchangeServer.json(body);
    }

    /** True when the code of the order id was sent for the purpose to the target, and is right. */
    private static boolean codeFor(ExchangeServer.Call call, String type, String orderIdParam, String codeParam, String target) {
        String sentTo = call.state.useCode(call.user(), type, call.param(orderIdParam), call.param(codeParam));
        return sentTo != null && sentTo.equals(target);
    }

    private static MockResponse success() {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return ExchangeServer.json(body);
    }

    /** The parts of a multipart/form-data body by field name, each as its bytes. */
    static Map<String, byte[]> multipart(ExchangeServer.Call call) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = call.request.getHeader("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] body = call.request.getBody().clone().readByteArray();
        byte[] delimiter = ("--" + type.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
                parts.put(name, content.toByteArray());
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
