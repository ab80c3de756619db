/*
 * Adds to the baselib NumberUtils the compact forms the market lists need: volumes scaled to K, M
 * or B, long zero runs after the point shortened, exact sums and trailing-zero removal. Everything
 * works on strings, through BigDecimal or plain character scans.
 */
package io.bhex.app.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.math.BigDecimal;

/**
 * The app's number formatting: everything of io.bhex.baselib.utils.NumberUtils, plus the short
 * forms the market lists show.
 */
public class NumberUtils extends io.bhex.baselib.utils.NumberUtils {

    /**
     * Index i is the suffix used after i divisions by 1000, and roundFormat3 never divides more
     * than three times.
     */
    private static final String[] UNITS = {"", "K", "M", "B"};

    /**
     * A volume in thousands (K), millions (M) or billions (B) when it is that large, rounded down
     * to scale decimals: "1234567" with scale 2 gives "1.23M"; unreadable input gives "".
     */
    public static String roundFormat3(String value, int scale) {
        BigDecimal number;
        try {
            number = new BigDecimal(value);
        } catch (Exception e) {
            return "";
        }
        int unit = 0;
        BigDecimal thousand = new BigDecimal(1000);
        // abs makes negative volumes scale too. The cap keeps a trillion in B: "1234567890123"
        // with scale 2 gives "1234.56B".
        while (unit < UNITS.length - 1 && number.abs().compareTo(thousand) >= 0) {
            // Dividing by 1000 always terminates, so the exact divide cannot throw.
            number = number.divide(thousand);
            unit++;
        }
        // ROUND_DOWN cuts toward zero, so "-1999" with scale 1 gives "-1.9K".
        return number.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString() + UNITS[unit];
    }

    /**
     * A price with four or more zeros after the point is shortened to "0.0" + the count of zeros
     * (drawn at countTextSize pixels) + the digits: "0.000001234" gives "0.0" "5" "1234". Other
     * prices come back as they are.
     */
    public static CharSequence processPrice(String price, int countTextSize) {
        if (TextUtils.isEmpty(price) || !price.startsWith("0.")) {
            return price == null ? "" : price;
        }
        int zeros = 0;
        // Counts the zeros right after "0."; "0.000123" has three, which is under four, so it is
        // returned unchanged.
        while (2 + zeros < price.length() && price.charAt(2 + zeros) == '0') {
            zeros++;
        }
        // An all-zero tail such as "0.00000" has nothing after its zeros, so it is also returned
        // unchanged.
        if (zeros < 4 || 2 + zeros == price.length()) {
            return price;
        }
        String count = String.valueOf(zeros);
        SpannableStringBuilder builder = new SpannableStringBuilder("0.0").append(count).append(price.substring(2 + zeros));
        // The span covers only the count digits, from index 3 up to 3 plus their length; twelve
        // zeros give "12", spanning 3 to 5.
        builder.setSpan(new AbsoluteSizeSpan(countTextSize), 3, 3 + count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** The exact sum of two numbers as plain text ("100.5" + "20.25" = "120.75"); unreadable input counts as 0. */
    public static String add2(String v1, String v2) {
        return toBigDecimal(v1).add(toBigDecimal(v2)).toPlainString();
    }

    /**
     * Null throws inside the constructor and, like any unreadable text, becomes zero, so
     * add2("abc", "2") gives "2".
     */
    private static BigDecimal toBigDecimal(String value) {
        try {
            return new BigDecimal(value);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * A price of a CMC symbol (the platform token, priced with many zeros) with at least minZeros
     * zeros after the point, written short as "0.0{count}digits": "0.0000012" with minZeros 5 gives
     * "0.0{5}12". Other symbols' prices, and shorter ones, come back as they are.
     */
    public static String formatLeadingZerosFilterCMC(String symbol, String price, int minZeros) {
        if (symbol == null || !symbol.contains("CMC") || TextUtils.isEmpty(price) || !price.startsWith("0.")) {
            return price;
        }
        int zeros = 0;
        while (2 + zeros < price.length() && price.charAt(2 + zeros) == '0') {
            zeros++;
        }
        if (zeros < minZeros || 2 + zeros == price.length()) {
            return price;
        }
        return "0.0{" + zeros + "}" + price.substring(2 + zeros);
    }

    /** The number without trailing zeros in plain notation ("1.500" gives "1.5"); a blank value stays as it is. */
    public static String stripTrailingZeros(String value) {
        if (value == null || value.trim().isEmpty()) {
            return value;
        }
        // toPlainString turns "100.00", which strips to 1E+2, into "100". Unreadable non-blank
        // text throws NumberFormatException instead of falling back.
        return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
    }
}
