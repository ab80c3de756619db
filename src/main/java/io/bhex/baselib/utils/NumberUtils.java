/*
 * Static helpers that round, format and do decimal arithmetic on prices and volumes given as
 * double, float, String or BigDecimal. Most paths turn the number into its decimal string first
 * (String.valueOf or Double.toString) and then into BigDecimal, so rounding acts on the digits a
 * user would see rather than on the binary fraction. Failures are swallowed and replaced with
 * fixed fallbacks: "" for the formatters, 0 for the arithmetic, and "0" or "-" for mul2 and mul3.
 * Order-book volumes go from handVolumeLength through div and sub to getBookVoluemDigit and then a
 * roundFormat overload. The class keeps no state.
 */
package io.bhex.baselib.utils;

import android.content.Context;
import android.text.TextUtils;

import io.bhex.baselib.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * 默认除法运算精度
     */
    private static final int DEF_DIV_SCALE = 10;

    /**
     * 保留有效位数小数(自动少零)
     */
    public static String decimalPlacesToStr(double value, int validNumber) {
        // Checked with Assert.judge before the pattern is built. validNumber is the count of
        // decimals to print.
        Assert.judge(validNumber > 0, "有效位数需要>0");
        StringBuilder patternBuilder = new StringBuilder();
        patternBuilder.append("#0.");
        for (int index = 0; index < validNumber; index++) {
            patternBuilder.append("0");
        }
        // Every decimal place in the pattern is a 0, so trailing zeros are kept and rounding is
        // DecimalFormat's default half-even: 1.5 with 2 gives "1.50", and 3.14159 with 2 gives
        // "3.14". The decimal separator follows the default locale.
        return new DecimalFormat(patternBuilder.toString()).format(value);
    }

    /**
     * 保留有效位数小数(自动少零)
     */
    public static float decimalPlaces(double value, int validNumber) {
        // Truncates toward zero rather than rounding: 3.14159 with 2 gives 314, then 314 / 100 =
        // 3.14f. The int casts limit it to values where value times 10^validNumber fits in an int,
        // and the division is done in float.
        int pow = (int) Math.pow(10, validNumber);
        value = (int) (value * pow) * 1.0f / pow;
        return (float) value;
    }

    public static double convert(double value) {
        // Math.round on ten times the value keeps one decimal, with halves going toward positive
        // infinity: 3.14 gives 31, then 3.1.
        long l1 = Math.round(value * 10.0); // 四舍五入
        double ret = (double) l1 / 10.0;
        return ret;

    }

    /**
     * 按指定舍入模式格式化
     *
     * @param value 要格式化的数字
     * @param scale 精度
     * @param mode  BigDecimal.ROUND_DOWN 向下取值
     *              BigDecimal.ROUND_UP 向上取值
     *              BigDecimal.ROUND_HALF_UP 四舍五入
     *              BigDecimal.ROUND_HALF_DOWN 五舍六入
     *              BigDecimal.ROUND_HALF_EVEN 四舍六入
     *              BigDecimal.ROUND_CEILING 向正无穷方向舍入
     *              BigDecimal.ROUND_FLOOR 向负无穷方向舍入
     *              BigDecimal.ROUND_UNNECESSARY 如果BigDecimal对象表示的数字不需要舍入，则抛出ArithmeticException
     * @return 格式化的数字字符
     */
    public static String roundFormat(double value, int scale, int mode) {
        String result = "";
        try {
            // String.valueOf gives the shortest decimal for the double, so 0.1 becomes BigDecimal
            // 0.1 instead of its long binary expansion. NaN, infinity, or ROUND_UNNECESSARY when
            // digits must be dropped all throw, and the method returns "". toString can switch to
            // exponent form for very small results, unlike the overloads that use toPlainString.
            BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(value));
            result = bigDecimal2.setScale(scale, mode).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 四舍五入
     *
     * @param value 要格式化的数字
     * @param scale 精度
     * @return 格式化的数字字符
     */
    public static String roundFormat(double value, int scale) {
        // There is no try here, so NaN or infinity makes new BigDecimal throw
        // NumberFormatException out to the caller. The output is always plain notation.
        return roundNum(value, scale).toPlainString();
    }

    /**
     * 四舍五入
     *
     * @param value 要格式化的数字
     * @param scale 精度
     * @return 格式化的数字
     */
    private static BigDecimal roundNum(double value, int scale) {
        BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(value));
        // Half-up on the decimal string: 2.345 with 2 gives 2.35.
        return bigDecimal2.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 根据小数点位数，保留小数点后面的值，超过部分四舍五入
     *
     * @param price 要格式化的数字
     * @param size  小数点位数
     * @return 格式化的数字字符
     */
    public static String roundFormatS(double price, int size) {
        // The rounded value is narrowed to float, which holds only about seven significant digits,
        // before it is formatted again to size decimals.
        float v = roundNum(price, size).floatValue();
        // A result that rounds to zero prints as a bare "0", with no sign or decimals.
        if (Float.compare(v, 0F) == 0) {
            return "0";
        } else {
            // The + flag always prints a sign: 1.234 with 2 gives "+1.23", and -0.5 with 1 gives
            // "-0.5". String.format uses the default locale.
            return String.format("%1$+." + size + "f", v);
        }
    }

    /**
     * 四舍五入
     *
     * @param value 要格式化的数字
     * @param scale 精度
     * @return 格式化的数字字符
     */
    public static String roundFormatUpMode(double value, int scale) {
        String result = "";
        try {
            BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(value));
            // Behaves like the three-argument roundFormat with ROUND_HALF_UP, including the
            // toString output and the "" fallback.
            result = bigDecimal2.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 四舍五入
     *
     * @param value 要格式化的数字
     * @param scale 精度
     * @return 格式化的数字字符
     */
    public static String roundFormat(float value, int scale) {
        String result = "";
        try {
            // String.valueOf(float) yields the float's own short decimal, so 0.1f is read as 0.1
            // and not as its wider double value.
            BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(value));
            result = bigDecimal2.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String roundFormat2(double value, int scale) {
        String result;
        // Values below 10000, including every negative value, are printed directly. Larger ones
        // are scaled to units of 10^4 or 10^8 and given a suffix: 123456 with 2 gives 12.3456,
        // then "12.35万".
        if (value < 10000) {
            result = "" + roundFormat(value, scale);
        } else if (value >= 10000 && value < 100000000) {
            value = value / 10000;
            result = roundFormat(value, scale) + "万";
        } else {
            value = value / 100000000;
            result = roundFormat(value, scale) + "亿";
        }
        return result;
    }

    /**
     * 四舍五入
     *
     * @param value 要格式化的数字
     * @param scale 精度
     * @return 格式化的数字字符
     */
    public static String roundFormat(String value, int scale) {
        String result = "";
        try {
            if (value != null && !value.equals("")) {
                // Null or empty input returns "" without parsing, and unparsable text is caught
                // and also returns "".
                result = new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 向上取值
     *
     * @param value 要格式化的数字
     * @param scale 精度
     * @return 格式化的数字
     */
    /** Rounded up to 8 decimals, the precision amounts of tokens are shown in. */
    public static String roundFormatUp(String value) {
        return roundFormatUp(value, 8);
    }

    public static String roundFormatUp(String value, int scale) {
        String result = "";
        try {
            if (value != null && !value.equals("")) {
                // ROUND_UP moves away from zero, so negative values grow in magnitude: "-3.331"
                // with 2 gives "-3.34".
                result = new BigDecimal(value).setScale(scale, BigDecimal.ROUND_UP).toPlainString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Rounded up to scale decimals ("3.331" with 2 gives "3.34"). */
    public static String roundFormatUp(Double value, int scale) {
        // A null Double becomes the text "null", which fails to parse, so the result is "".
        return roundFormatUp(String.valueOf(value), scale);
    }

    /**
     * 向下取值
     *
     * @param value 要格式化的数字
     * @param scale 精度
     * @return 格式化的数字
     */
    public static String roundFormatDown(String value, int scale) {
        String result = "";
        try {
            if (value != null && !value.equals("")) {
                // ROUND_DOWN truncates toward zero: "3.339" and "-3.339" with 2 give "3.33" and
                // "-3.33".
                result = new BigDecimal(value).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 向下取值
     */
    public static String roundFormatDown(Double value, int scale) {
        String result = "";
        try {
            // Goes through the Double's decimal string, so a null Double becomes "null" and yields
            // "".
            result = roundFormatDown(String.valueOf(value), scale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 向下取值
     */
    public static String roundFormatDown(Float value, int scale) {
        String result = "";
        try {
            result = roundFormatDown(String.valueOf(value), scale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按步长取整后向下取值
     *
     * @param volume 购买量
     * @param step   合约最小下单步长
     * @param scale  保留位数
     * @return 格式化的数字
     */
    public static String roundFormatUp(String volume, float step, int scale) {
        String result = "";
        try {
            if (volume != null && !volume.equals("")) {
                // Counts the whole steps in volume. The quotient is first rounded up at 12
                // decimals, so a quotient within 1e-12 below a whole number counts as that number.
                // The fraction is then dropped and the count is multiplied back by step. Example:
                // "1.237" with step 0.01 and scale 2 gives 123.7, then 123, then 1.23, printed as
                // "1.23". A step of 0 throws on division and returns "".
                BigDecimal bigDecimal2 = new BigDecimal(volume).divide(new BigDecimal(String.valueOf(step)), 12, BigDecimal.ROUND_UP)
                        .setScale(0, BigDecimal.ROUND_DOWN)
                        .multiply(new BigDecimal(String.valueOf(step)));
                // This ROUND_DOWN only sets how many decimals are printed; if step has more
                // decimals than scale, the extra digits are cut here.
                result = bigDecimal2.setScale(scale, BigDecimal.ROUND_DOWN).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 向下取值
     *
     * @param bigDecimal2 要格式化的数字
     * @param scale       精度
     * @return 格式化的数字字符
     */
    public static String roundFormat(BigDecimal bigDecimal2, int scale) {
        String result = "";
        try {
            // Truncates toward zero, like the other ROUND_DOWN helpers. A null argument throws
            // inside the try and returns "".
            result = bigDecimal2.setScale(scale, BigDecimal.ROUND_DOWN).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用百分比的方式表达数据
     */
    public static String getPercentFormat(double num) {
        // num is taken as already in percent and is not multiplied by 100: 5.5 gives "5.50%".
        // Rounding is half-even, and the separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(num) + "%";
    }

    /**
     * 提供（相对）精确的加法运算。
     *
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        double result = 0;
        try {
            // Double.toString gives the shortest decimal form, so 0.1 plus 0.2 sums to exactly 0.3
            // instead of 0.30000000000000004. NaN or infinity fails to parse and yields 0.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            result = b1.add(b2).doubleValue();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 提供（相对）精确的减法运算。
     *
     * @return 两个参数的差
     */
    public static double sub(double v1, double v2) {
        double result = 0;
        try {
            // Uses the same decimal-string approach as add. A parse failure yields 0, which
            // callers cannot tell apart from a real zero difference.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            result = b1.subtract(b2).doubleValue();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 提供（相对）精确的加法运算。
     */
    public static double add(String v1, String v2) {
        double result = 0;
        try {
            // A null or unparsable string throws inside the try, and the method returns 0.
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            result = b1.add(b2).doubleValue();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 提供（相对）精确的减法运算。
     */
    public static double sub(String v1, String v2) {
        double result = 0;
        try {
            // The class uses this as a comparator: the sign of the result picks the branch in
            // calNumerCount, calLegalMoneyDigit, handVolumeLength and getBookVoluemDigit.
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
            result = b1.subtract(b2).doubleValue();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 提供（相对）精确的乘法运算。
     *
     * @return 两个参数的积
     */
    public static double mul(double v1, double v2) {
        double result = 0;
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // The product is exact in BigDecimal; precision is lost only at the final narrowing to
            // double.
            result = b1.multiply(b2).doubleValue();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 提供（相对）精确的乘法运算。
     *
     * @return 两个参数的积
     */
    public static long mul1(double v1, double v2) {
        long result = 0;
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // longValue drops the fraction toward zero, so 2.5 times 3 gives 7. When the product
            // is too large for a long, it keeps only the low 64 bits.
            result = b1.multiply(b2).longValue();
        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());
        }
        return result;
    }

    /**
     * 提供（相对）精确的乘法运算。
     *
     * @return 两个参数的积
     */
    public static double mul(String v1, String v2) {
        double result = 0;
        try {
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                BigDecimal b1 = new BigDecimal(v1);
                BigDecimal b2 = new BigDecimal(v2);
                result = b1.multiply(b2).doubleValue();
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 提供（相对）精确的乘法运算。
     *
     * @return 两个参数的积为字符串
     */
    public static String mul2(String v1, String v2) {
        try {
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                BigDecimal b1 = new BigDecimal(v1);
                BigDecimal b2 = new BigDecimal(v2);
                // The product's scale is the sum of the operands' scales, so "1.5" times "2" gives
                // "3.0".
                return b1.multiply(b2).toPlainString();
            }
        } catch (Exception e) {
            return "0";
        }
        // Reached only when an operand is null or empty; parse failures return "0" from the catch
        // instead.
        return "-";
    }

    /**
     * 提供（相对）精确的乘法运算。 去除小数尾数
     *
     * @return 两个参数的积为字符串
     */
    public static String mul3(String v1, String v2) {
        try {
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                BigDecimal b1 = new BigDecimal(v1);
                BigDecimal b2 = new BigDecimal(v2);
                // Cuts the plain product at the decimal point without rounding: "1.5" times "3"
                // gives "4.5", which is returned as "4".
                return b1.multiply(b2).toPlainString().split("\\.")[0];
            }
        } catch (Exception e) {
            return "0";
        }
        return "-";
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1 除数
     * @param v2 被除数
     * @return 两个参数的商
     */
    public static double div(double v1, double v2) {
        // Divides v2 by v1 to ten decimals through the three-argument overload.
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    除数
     * @param v2    被除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        double result = 0;
        try {
            // This exception is caught below, so a negative scale returns 0 instead of reaching
            // the caller.
            if (scale < 0) {
                throw new IllegalArgumentException(
                        "The scale must be a positive integer or zero");
            }
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // The receiver is b2, so the result is v2 / v1: div(4, 10, 2) gives 10 / 4 = 2.50,
            // returned as 2.5. A zero v1 throws ArithmeticException, and the method returns 0.
            result = b2.divide(b1, scale,
                    BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 提供（相对）精确的除法运算
     *
     * @param v1 除数
     * @param v2 被除数
     * @return 两个参数的商
     */
    public static double div(String v1, String v2) {
        double result = 0;
        try {
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                result = div(v1, v2, DEF_DIV_SCALE);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 提供（相对）精确的除法运算
     *
     * @param v1    除数
     * @param v2    被除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(String v1, String v2, int scale) {
        double result = 0;
        try {
            if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                if (scale < 0) {
                    throw new IllegalArgumentException(
                            "The scale must be a positive integer or zero");
                }
                BigDecimal b1 = new BigDecimal(v1);
                BigDecimal b2 = new BigDecimal(v2);
                // Also v2 divided by v1. handVolumeLength depends on this order when it passes the
                // unit as v1.
                result = b2.divide(b1, scale,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(double v, int scale) {
        // Unlike in div, this check is outside any try, so a negative scale propagates to the
        // caller.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at the given scale is the same as setScale with half-up. 2.345 with 2
        // gives 2.35, while rounding the exact binary value of the double would give 2.34.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 计算价格'1'的位数
     *
     * @return 小数位数，整数时返回0
     */
    public static int calNumerCount(Context context, String value) {
        // A string without a 1 gives 0, and so does any value of 1 or more. Otherwise the result
        // is how many places past the decimal point the first 1 sits.
        if (TextUtils.isEmpty(value) || !value.contains("1")) {
            return 0;
        }
        if (sub(value, "0") >= 1) {
            return 0;
        }
        int point;
        if (value.contains(".")) {
            point = value.indexOf(".");
        } else {
            point = value.length();
        }
        // Distance from the point to the first 1; a negative value means the 1 lies after the
        // point. "0.001" gives 1 - 4 = -3, so 3 is returned.
        int stepScale = point - value.indexOf("1");
        if (stepScale > 0) {
            String result = String.valueOf(1);
            while (stepScale > 0) {
                result = result + "0";
                --stepScale;
            }
            return 0;
        } else if (stepScale < 0) {
            return Math.abs(stepScale);
        }
        return 0;
    }

    /**
     * 计算价格'1'的位数 name
     *
     * @return 整数位时返回"1"后补零的字符串，否则返回小数位数的描述
     */
    public static String calNumerName(Context context, String value) {
        // Empty input, or input without a 1, fills the string_number_zero resource with "0".
        if (TextUtils.isEmpty(value) || !value.contains("1")) {
            return context.getResources().getString(R.string.string_number_zero, "0");
        }
        int point;
        if (value.contains(".")) {
            point = value.indexOf(".");
        } else {
            point = value.length();
        }
        // Same position arithmetic as calNumerCount, but without the check for values of 1 or
        // more.
        int stepScale = point - value.indexOf("1");
        if (stepScale > 0) {
            String result = String.valueOf(1);
            while (stepScale > 0) {
                result = result + "0";
                --stepScale;
            }
            return result;
        } else if (stepScale < 0) {
            // When the 1 lies after the point, the resource is filled with the count: "0.01" gives
            // 1 - 3 = -2, so the argument is "2".
            return context.getResources().getString(R.string.string_number_zero, "" + Math.abs(stepScale));
        }
        return context.getResources().getString(R.string.string_number_zero, "0");
    }

    /**
     * 根据小数点位数，补齐
     */
    public static String roundingString(String value, int num) {
        // Null or empty input is returned unchanged, null included.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        String result = value;
        // 如果是有小数点的
        if (value.contains(".")) {
            // Counts the digits after the point. Shorter fractions are padded with zeros and
            // longer ones are cut without rounding: "1.5" with 3 gives "1.500", and "1.23456" with
            // 2 gives "1.23".
            int result_num = value.length() - value.indexOf(".") - 1;
            if (result_num < num) {
                for (int i = 0; i < num - result_num; i++) {
                    result = result + "0";
                }
            } else {
                // 结果的点后位数超过需求位数，则按位数截取
                if (num > 0) {
                    result = value.substring(0, value.indexOf(".") + 1 + num);
                } else {
                    // With num 0 or below, the point is dropped too: "1.5" gives "1".
                    result = value.substring(0, value.indexOf("."));
                }
            }

        } else {
            // 如果没有小数点,且需要补0
            if (num > 0) {
                // Integers get a point and num zeros: "7" with 2 gives "7.00".
                result = result + ".";
            }
            for (int i = 0; i < num; i++) {
                // 有多少位后面加几个0
                result = result + "0";
            }
        }
        return result;
    }

    /**
     * 法币可见小数位数
     */
    public static int calLegalMoneyDigit(String data, int defaultDigit) {
        int digit;
        // Thresholds are checked from largest down, so the first match wins: "0.05" fails 10, 1
        // and 0.1 but passes 0.01, so it gets 5 digits. Values below 0.000001 fall through to
        // defaultDigit.
        if (sub(data, "10.0") >= 0) {
            digit = 2;
        } else if (sub(data, "1.0") >= 0) {
            digit = 3;
        } else if (sub(data, "0.1") >= 0) {
            digit = 4;
        } else if (sub(data, "0.01") >= 0) {
            digit = 5;
        } else if (sub(data, "0.001") >= 0) {
            digit = 6;
        } else if (sub(data, "0.0001") >= 0) {
            digit = 7;
        } else if (sub(data, "0.00001") >= 0) {
            digit = 8;
        } else if (sub(data, "0.000001") >= 0) {
            digit = 9;
        } else if (sub(data, "0.000001") >= 0) {
            digit = 10;
        } else {
            digit = defaultDigit;
        }
        return digit;
    }

    /**
     * 盘口处理数值的长度
     */
    public static String handVolumeLength(String data, int priceBitNum) {
        if (TextUtils.isEmpty(data)) {
            return "0";
        }
        // Each tier divides by its unit through div, and div's v2 / v1 order makes value equal to
        // data divided by the unit. Example: "2500000000" gives 2.5, then digit 4, then "2.5000B".
        // The tier tests use sub, which returns 0 for a string it cannot parse.
        if (sub(data, "1000000000") > 0) {
            double value = div("1000000000", data);
            int digit = getBookVoluemDigit("" + value, priceBitNum, "B");
            return NumberUtils.roundFormat(value, digit) + "B";
        } else if (sub(data, "1000000") > 0) {
            double value = div("1000000", data);
            int digit = getBookVoluemDigit("" + value, priceBitNum, "M");
            return NumberUtils.roundFormat(value, digit) + "M";
        } else if (sub(data, "100000") > 0) {
            double value = div("1000", data);
            int digit = getBookVoluemDigit("" + value, priceBitNum, "K");
            return NumberUtils.roundFormat(value, digit) + "K";
        } else {
            // Below every tier, the digits come from data itself and are capped at priceBitNum
            // because unit is empty: "12.5" with 2 gets digit 3, capped to 2, which gives "12.50".
            int digit = getBookVoluemDigit("" + data, priceBitNum, "");
            return NumberUtils.roundFormat(data, digit);
        }
    }

    /**
     * 盘口数量小数精度
     */
    public static int getBookVoluemDigit(String data, int defaultDigit, String unit) {

        int digit;

        // Larger values get fewer decimals, from 0 at 10000 and above up to 6 at 0.01; anything
        // smaller uses defaultDigit.
        if (sub(data, "10000") >= 0) {
            digit = 0;
        } else if (sub(data, "1000") >= 0) {
            digit = 1;
        } else if (sub(data, "100") >= 0) {
            digit = 2;
        } else if (sub(data, "10") >= 0) {
            digit = 3;
        } else if (sub(data, "1") >= 0) {
            digit = 4;
        } else if (sub(data, "0.1") >= 0) {
            digit = 5;
        } else if (sub(data, "0.01") >= 0) {
            digit = 6;
        } else {
            digit = defaultDigit;
        }
        // Only values without a suffix are capped at defaultDigit, so B, M and K values may show
        // more decimals than that.
        if (TextUtils.isEmpty(unit) && digit > defaultDigit) {
            digit = defaultDigit;
        }

        return digit;
    }

}
