/*
 * Decimal arithmetic helpers for strings, doubles and BigDecimal that do the calculation in
 * BigDecimal and only then convert back. Doubles go through Double.toString, so BigDecimal sees
 * the short decimal form (0.1) rather than the exact binary expansion. Most String and double
 * overloads catch failures and return 0, "0" or "" instead of throwing. The BigDecimal overloads,
 * subScaleToStr(String...) and mul(String,String,int) let exceptions reach the caller.
 * changeRate(double,double) calls divide, which in turn calls mul.
 */
package com.ralvevio.tools;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {
    /**
     * 功能描述: 两个字符串价格计算变化比例，保持10位小数
     */
    public static double changeRate(String nowPrice, String oldPrice){
        // Any empty, negative or unparseable price gives 0; a parse failure from Double.valueOf
        // lands in the catch below.
        try{
            if(TextUtils.isEmpty(nowPrice)){
                return 0.0d;
            }

            if(TextUtils.isEmpty(oldPrice)){
                return 0.0d;
            }

            if(Double.valueOf(nowPrice) < 0 || Double.valueOf(oldPrice) < 0){
                return 0.0d;
            }
            double d = Double.valueOf(nowPrice) - Double.valueOf(oldPrice);
            double rate = 0.0d;
            // A zero old price is skipped to avoid division by zero, so rate stays 0. For example,
            // now "12" and old "10": d = 2.0, and 2.0/10 at scale 10 gives 0.2, a fraction rather
            // than a percentage.
            if(Double.valueOf(oldPrice) > 0){
                BigDecimal b1 = new BigDecimal(Double.toString(d));
                BigDecimal b2 = new BigDecimal(oldPrice);
                rate = b1.divide(b2, 10, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            return rate;
        }catch (Exception ignore){
        }
        return 0.0d;
    }

    /**
     * 功能描述: 两个double类型数据相除,返回百分比，四舍五入
     */
    public static double changeRate(double nowPrice, double oldPrice){
        // This returns a percentage. For now 12 and old 10, divide(2.0, 10.0) gives 0.2000, and
        // multiplying by 100 gives 20.0.
        if(oldPrice > 0){
            double d = nowPrice - oldPrice;
            return divide(d, oldPrice);
        }

        return 0.0d;
    }

    /**
     * 功能描述:  减少小数点位数
     *
     * */
    public static double divide(double num1,double num2){
        BigDecimal b1 = new BigDecimal(Double.toString(num1));
        BigDecimal b2 = new BigDecimal(Double.toString(num2));
        // Rounding the quotient to 4 places before multiplying by 100 leaves two percentage
        // decimals: 1/3 gives 0.3333, then 33.33. A zero num2 throws ArithmeticException to the
        // caller.
        return mul(b1.divide(b2,4,BigDecimal.ROUND_HALF_UP).doubleValue(),100);
    }

    /*
     *double 乘法
     */
    public static double mul(double d1, double d2){
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.multiply(b2).doubleValue();
    }

    // 精度丢失
    public static double sub(String a, String b) {
        double d = 0;
        try {
         // Both strings are parsed exactly. A null or unparseable value is caught, and the method
         // returns 0.
         d = new BigDecimal(a).subtract(new BigDecimal(b)).doubleValue();
            Log.d("NumberUtils==>:","d=="+d);
        } catch (Exception e) {
            e.printStackTrace();
            d = 0;
        }
        return d;
    }

    public static double add(double d1, double d2) {
        double d = 0;
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(d1));
            BigDecimal b2 = new BigDecimal(Double.toString(d2));
            // Double.toString of NaN or an infinity cannot be parsed by BigDecimal, so such input
            // ends in the catch and returns 0.
            d = b1.add(b2).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     *  10的次方，正数是小数位数
     * @param digitsNumber  小数位
     * @return  返回小数最小位乘积
     */
    public static BigDecimal transformPrecisionToBD(int digitsNumber) {
        BigDecimal decimal = new BigDecimal(1);
        // divide has no scale here, so the quotient must terminate. For 2, Math.pow gives 100.0
        // and the result is 0.01.
        return decimal.divide(new BigDecimal(Math.pow(10, digitsNumber)));
    }


    public static BigDecimal add(BigDecimal bigDecimalA, BigDecimal bigDecimalB) {
        BigDecimal result = bigDecimalA.add(bigDecimalB);
        return result;
    }

    public static BigDecimal add(String numberA, String numberB) {

        // result stays 0 when either string fails to parse.
        BigDecimal result = new BigDecimal("0");
        try {
            BigDecimal bigDecimalA = new BigDecimal(numberA);
            BigDecimal bigDecimalB = new BigDecimal(numberB);
            result = add(bigDecimalA,bigDecimalB);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    public static BigDecimal sub(BigDecimal bigDecimalA, BigDecimal bigDecimalB) {
        BigDecimal result = bigDecimalA.subtract(bigDecimalB);
        return result;
    }

    public static BigDecimal addScale(BigDecimal bigDecimalA, BigDecimal bigDecimalB,int digitsNumber) {
        BigDecimal result = bigDecimalA.add(bigDecimalB);
        // HALF_UP rounds ties away from zero: 1.005 + 0 at 2 digits gives 1.01.
        result = result.setScale(digitsNumber, BigDecimal.ROUND_HALF_UP);
        return result;
    }

    public static String addScale(String numberA, String numberB, int digitsNumber) {

        try {
            BigDecimal bigDecimalA = new BigDecimal(numberA);
            BigDecimal bigDecimalB = new BigDecimal(numberB);
            return addScale(bigDecimalA,bigDecimalB,digitsNumber).toPlainString();
        }catch (Exception e){
            e.printStackTrace();
        }

        // An empty string signals a parse failure.
        return "";
    }


    public static BigDecimal subScale(BigDecimal bigDecimalA, BigDecimal bigDecimalB,int digitsNumber) {
        BigDecimal result = bigDecimalA.subtract(bigDecimalB);
        result = result.setScale(digitsNumber, BigDecimal.ROUND_HALF_UP);
        return result;
    }

    public static String subScaleToStr(String bigDecimalA, String bigDecimalB,int digitsNumber) {
        // There is no catch here, so an unparseable string throws NumberFormatException to the
        // caller.
        return subScaleToStr(new BigDecimal(bigDecimalA), new BigDecimal(bigDecimalB),digitsNumber);
    }

    /**
     * 功能描述:
     * 减法保留小数点几位的BigDecimal转字符串
     *
     * */
    public static String subScaleToStr(BigDecimal bigDecimalA, BigDecimal bigDecimalB,int digitsNumber) {
        BigDecimal result = bigDecimalA.subtract(bigDecimalB);
        result = result.setScale(digitsNumber, BigDecimal.ROUND_HALF_UP);
        return result.toPlainString();
    }


    public static BigDecimal mul(BigDecimal bigDecimalA, BigDecimal bigDecimalB) {
        BigDecimal result = bigDecimalA.multiply(bigDecimalB);
        return result;
    }

    public static BigDecimal div(BigDecimal bigDecimalA, BigDecimal bigDecimalB) {

        // Without a scale, divide throws ArithmeticException for a non-terminating quotient such
        // as 1/3, and for a zero divisor.
        BigDecimal result = bigDecimalA.divide(bigDecimalB);

        return result;
    }


    public static BigDecimal divWithScale(BigDecimal bigDecimalA, BigDecimal bigDecimalB,int scale) {

        // HALF_DOWN rounds ties toward zero, so 0.125 at scale 2 gives 0.12; the other methods
        // here use HALF_UP.
        BigDecimal result = bigDecimalA.divide(bigDecimalB,scale,RoundingMode.HALF_DOWN);
        return result;
    }

    public static String divWithScaleToStr(BigDecimal bigDecimalA, BigDecimal bigDecimalB,int scale) {
        try {
            // A zero divisor or a negative-scale error is caught, and the method returns "".
            BigDecimal result = bigDecimalA.divide(bigDecimalB,scale,RoundingMode.HALF_DOWN);
            return result.toPlainString();
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }



    public static BigDecimal mulWithScale(BigDecimal bigDecimalA, BigDecimal bigDecimalB,int scale) {
        BigDecimal result = bigDecimalA.multiply(bigDecimalB);
        result = result.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return result;
    }

    public static String mulWithScaleToStr(BigDecimal bigDecimalA, BigDecimal bigDecimalB,int scale) {
        BigDecimal result = bigDecimalA.multiply(bigDecimalB);
        result = result.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return result.toPlainString();
    }

    public static String mul(String numberA, String numberB, int digitsNumber) {

        // Unparseable strings are not caught here.
        return mulWithScaleToStr(new BigDecimal(numberA), new BigDecimal(numberB),digitsNumber);
    }



    public static String setScaleDown(BigDecimal bigDecimalA,int  scale){
        try {
            // ROUND_DOWN truncates toward zero: 1.239 at scale 2 gives "1.23", and -1.239 gives
            // "-1.23". A failure returns "0".
            BigDecimal bigDecimalB = bigDecimalA.setScale(scale, BigDecimal.ROUND_DOWN);
            return bigDecimalB.toPlainString();
        }catch (Exception e){
            e.printStackTrace();;
        }

        return "0";
    }

    public static String setScaleUp(BigDecimal bigDecimalA,int  scale){

        try {
        // ROUND_UP moves away from zero whenever digits are dropped: 1.231 at scale 2 gives
        // "1.24".
        BigDecimal bigDecimalB = bigDecimalA.setScale(scale, BigDecimal.ROUND_UP);
        return bigDecimalB.toPlainString();
        }catch (Exception e){
            e.printStackTrace();;
        }


        return "0";
    }


    public static String roundFormatDown(String num, int n) {
        String ret = "";
        try {
            if(num != null){
                if(!num.equals("")){
                    // A null or empty num leaves ret as "".
                    ret =  new BigDecimal(num).setScale(n,BigDecimal.ROUND_DOWN).toPlainString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }



    public  static String roundFormatDown(Double num, int n) {
        String ret = "";
        try {
            // A null Double becomes the text "null", which fails to parse in the String overload,
            // so the result is "".
            ret = roundFormatDown(String.valueOf(num),n);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    // 计算精度
    public static int calPointSize(String originStr){
        if(TextUtils.isEmpty(originStr)){
            return 0;
        }
        // Only the first point counts, and trailing zeros count as digits, so "1.50" gives 2. A
        // string without a point gives 0.
        final int index = originStr.indexOf(".");
        if(index < 0){
            return 0;
        } else {
            // Counts every character after the point. For example, "0.001" gives 3.
            return originStr.length() - index - 1;
        }
    }
}
