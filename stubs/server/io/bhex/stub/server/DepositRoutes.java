/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

/**
 * A token's chains with their deposit and withdraw rules (data.json's chainRules), and the
 * user's deposit address of a token on a chain: made once, on the first ask, and kept.
 */
class DepositRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ExchangeServer server) {
        server.route("mapi/basic/chain_types", DepositRoutes::chainTypes);
        server.route("mapi/asset/deposit/address", DepositRoutes::depositAddress);
    }

    /** A chain of a token as the app reads it (ChainType). */
    static JsonObject chainType(State state, String tokenId, String chain) {
        State.ChainRule rule = state.chainRule(tokenId, chain);
        JsonObject item = new JsonObject();
        item.addProperty("chainType", chain);
        item.addProperty("allowDeposit", rule != null);
        item.addProperty("allowWithdraw", rule != null);
        if (rule != null) {
            item.addProperty("minDepositQuantity", rule.minDeposit);
            item.addProperty("depositTime", rule.depositTime);
            item.addProperty("withdrawTime", rule.withdrawTime);
            item.addProperty("commissionFee", rule.withdrawFee);
            item.addProperty("needTag", rule.needTag);
        }
        return item;
    }

    static MockResponse chainTypes(ExchangeServer.Call call) {
        State.Token token = call.state.token(call.param("tokenId"));
        if (token == null) {
            return ExchangeServer.error(400, "31001", "Unknown token");
        }
        JsonArray array = new JsonArray();
        for (String chain : token.chains) {
            array.add(chainType(call.state, token.tokenId, chain));
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    static MockResponse depositAddress(ExchangeServer.Call call) throws Exception {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String tokenId = call.param("tokenId");
        State.Token token = call.state.token(tokenId);
        String chain = call.param("chainType");
        State.ChainRule rule = token == null || chain == null ? null : call.state.chainRule(tokenId, chain);
        if (rule == null || !token.chains.contains(rule.chainType)) {
            return ExchangeServer.error(400, "31002", "Deposits of this token on this chain are not supported");
        }
        String[] address = call.state.depositAddresses.computeIfAbsent(
            user.userId + "/" + tokenId + "/" + rule.chainType,
            key -> new String[]{newAddress(rule.chainType), rule.needTag ? String.valueOf(100000000 + RANDOM.nextInt(900000000)) : ""});
        JsonObject body = new JsonObject();
        body.addProperty("address", address[0]);
        body.addProperty("addressExt", address[1]);
        body.addProperty("needAddressTag", rule.needTag);
        body.addProperty("minQuantity", rule.minDeposit);
        body.addProperty("requiredConfirmNum", rule.confirmations);
        body.addProperty("canWithdrawConfirmNum", rule.withdrawConfirmations);
        body.addProperty("tokenType", rule.chainType.equals("ERC20") && !tokenId.equals("ETH") ? "ERC20_TOKEN" : rule.chainType);
        body.addProperty("qrcode", qrcode(address[0]));
        return ExchangeServer.json(body);
    }

    /** A new address in the chain's usual form. */
    private static String newAddress(String chain) {
        switch (chain) {
            case "BTC":
                return "bc1q" + random("023456789acdefghjklmnpqrstuvwxyz", 38);
            case "TRC20":
                return "T" + random("123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz", 33);
            default:
                return "0x" + random("0123456789abcdef", 40);
        }
    }

    /** Whether the address has the chain's usual form (the one newAddress makes). */
    static boolean isAddressOf(String chain, String address) {
        switch (chain) {
            case "BTC":
                return address.startsWith("bc1q");
            case "TRC20":
                return address.startsWith("T");
            default:
                return address.startsWith("0x");
        }
    }

    private static String random(String alphabet, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return text.toString();
    }

    /** The address as a QR code: a PNG, base64. */
    private static String qrcode(String address) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
