/*
 * Rounding, formatting and arithmetic helpers built on BigDecimal, plus the logic that abbreviates
 * large volume figures with B, M or K suffixes. handVolumeLength compares the value with sub,
 * scales it down with div, chooses the decimal count with getBookVoluemDigit and formats it with
 * roundFormat. Most methods catch failures and return 0 or "". The scaled div overloads divide
 * their second argument by their first.
 */
package com.ralvevio.tools;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberUtils {
	/**
	 * This is the scale used by the div overloads that take no scale argument.
	 */
	private static final int DEF_DIV_SCALE = 10;
	public static double convert(double value) {
		// Rounds to one decimal place. For example, 2.64 gives 2.6.
		long rounded = Math.round(value * 10.0);

		// Dividing by 10.0 keeps the division in floating point; dividing the long by 10 would
		// truncate to a whole number.
		return (rounded / 10.0);
	}
	
	/**
	 * 功能描述: 对数据进行四舍五入操作
	 * @param num 要操作的数字
	 * @param n 要保留的小数点位数
	 * @param roundingModeNum 取值范围取 BigDecimal.ROUND_XXX的值
	 * @see java.math.BigDecimal#ROUND_UP
	 */
	public static String roundFormat(double num, int n, int roundingModeNum) {
		String ret = "";
		try {
			// roundingModeNum goes to setScale(int,int), so an invalid mode throws
			// IllegalArgumentException, which is caught and returns "". toString can use exponent
			// form, for example "1E-7" for 0.0000001 at scale 7.
			ret =  new BigDecimal(String.valueOf(num)).setScale(n,roundingModeNum).toString();
		} catch (Exception e) {
			e.printStackTrace();;
		}

		return ret;
	}
	
	/**
	 * 功能描述: 对数据进行四舍五入操作
	 *
	 * @param num 要操作的数字
	 * @param n
	 *            要保留的小数点位数
	 */
	public static String roundFormat(double num, int n) {
		// There is no catch here: NaN or an infinity produces text BigDecimal cannot parse, and
		// the NumberFormatException reaches the caller.
		return roundNum(num,n).toPlainString();
	}

	private static BigDecimal roundNum(double num, int n) {
		return new BigDecimal(String.valueOf(num)).setScale(n,BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 功能描述: 对数据进行四舍五入操作
	 * @param num 要操作的数字
	 * @param n 要保留的小数点位数
	 */
	public static String roundFormat(float num, int n) {
		String ret = "";
		try {
			// String.valueOf(float) keeps the float's short form, so 0.1f is read as "0.1" rather
			// than as its widened double value.
			ret =  new BigDecimal(String.valueOf(num)).setScale(n,BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();;
		}
		return ret;
	}
	
	/**
	 * 功能描述: 对数据进行四舍五入操作
	 * @param num 要操作的数字
	 * @param n 要保留的小数点位数
	 */
	public static String roundFormat(String num, int n) {
		String ret = "";
		try {
			if(num != null){
				if(!num.equals("")){
					ret =  new BigDecimal(num).setScale(n,BigDecimal.ROUND_HALF_UP).toPlainString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return ret;
	}
	
	/**
	 * 功能描述:
	 *
	 * @param num
	 *            要操作的数字
	 * @param n 要保留的小数点位数，多余的小数位向上进位
	 */
	public static String roundFormatUp(String num, int n) {
		String ret = "";
		try {
			if(num != null){
				if(!num.equals("")){
					// ROUND_UP moves away from zero: "1.201" at 2 digits gives "1.21".
					ret =  new BigDecimal(num).setScale(n,BigDecimal.ROUND_UP).toPlainString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 功能描述:
	 *
	 * @param num
	 *            要操作的数字
	 * @param n 要保留的小数点位数，多余的小数位直接舍去
	 */
	public static String roundFormatDown(String num, int n) {
		String ret = "";
		try {
			if(num != null){
				if(!num.equals("")){
					ret =  new BigDecimal(num).setScale(n,BigDecimal.ROUND_DOWN).toPlainString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String roundFormatDown(Double num, int n) {
		String ret = "";
		try {
				// A null Double becomes "null", which fails to parse, so the result is "".
				ret = roundFormatDown(String.valueOf(num),n);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String roundFormatDown(Float num, int n) {
		String ret = "";
		try {
			ret = roundFormatDown(String.valueOf(num),n);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 功能描述: 按count的整数倍截取数字，保留n位小数
	 */
	public static String roundFormatUp(String num, float count, int n) {
		String ret = "";
		try {
			if(num != null){
				if(!num.equals("")){
					// This truncates num to a whole multiple of count. For num "10.7", count 0.5
					// and n 2: 10.7/0.5 = 21.4, which is cut to 21, multiplied back to 10.5, and
					// returned as "10.50". A zero count throws, is caught, and returns "".
					ret =  new BigDecimal(num).divide(new BigDecimal(String.valueOf(count)),
							12, BigDecimal.ROUND_UP)
							.setScale(0,BigDecimal.ROUND_DOWN)
							.multiply(new BigDecimal(String.valueOf(count)))
							.setScale(n,BigDecimal.ROUND_DOWN).toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String roundFormat(BigDecimal bigDecimal, int i) {
		String ret = "";
		try {
			// Unlike roundFormat(double,int), this truncates with ROUND_DOWN. A null bigDecimal is
			// caught and returns "".
			ret = bigDecimal.setScale(i, BigDecimal.ROUND_DOWN).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/*
     *double 加法
     */
	public static double add(double d1, double d2){
		try {
			BigDecimal b1 = new BigDecimal(Double.toString(d1));
			BigDecimal b2 = new BigDecimal(Double.toString(d2));
			return b1.add(b2).doubleValue();
		}catch (Exception e){
			return 0;
		}
	}


	/*
     *double 减法
     */
	public static double sub(double d1, double d2){
		try {
			BigDecimal b1 = new BigDecimal(Double.toString(d1));
			BigDecimal b2 = new BigDecimal(Double.toString(d2));
			return b1.subtract(b2).doubleValue();
		}catch (Exception e){
			return 0;
		}
	}

	/*
     *String 加法
     */
	public static double add(String s1, String s2){
		try {
			BigDecimal b1 = new BigDecimal(s1);
			BigDecimal b2 = new BigDecimal(s2);
			return b1.add(b2).doubleValue();
		}catch (Exception e){
			return 0;
		}

	}


	/*
     *String 减法
     */
	public static double sub(String s1, String s2){
		try {
			BigDecimal b1 = new BigDecimal(s1);
			BigDecimal b2 = new BigDecimal(s2);
			return b1.subtract(b2).doubleValue();
		}catch (Exception e){
			return 0;
		}

	}

	/*
     *double 乘法
     */
	public static double mul(double d1, double d2){
		try {
			BigDecimal b1 = new BigDecimal(Double.toString(d1));
			BigDecimal b2 = new BigDecimal(Double.toString(d2));
			return b1.multiply(b2).doubleValue();
		}catch (Exception e){
			return 0;
		}

	}


	public static double mul(String s1, String s2) {

		try {
			// Empty input returns 0 before any parsing is tried.
			if(TextUtils.isEmpty(s1)){
				return 0;
			}

			if(TextUtils.isEmpty(s2)){
				return 0;
			}
			BigDecimal b1 = new BigDecimal(s1);
			BigDecimal b2 = new BigDecimal(s2);
			return b1.multiply(b2).doubleValue();
		}catch (Exception e){
			return 0;
		}
	}

	/*
     *double 除法
     */
	public static double div(double d1,double d2){
        // The result is d2 / d1 at scale 10.
        return div(d1, d2, DEF_DIV_SCALE);
    }


    /**
     *提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
        定精度，以后的数字四舍五入。结果为 v2 / v1。
     */
    public static double div(double v1,double v2,int scale){
    	try {
			if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
			}
			BigDecimal b1 = new BigDecimal(Double.toString(v1));
			BigDecimal b2 = new BigDecimal(Double.toString(v2));
			// Note the reversed order: div(4, 10, 2) computes 10/4 = 2.50, which is returned as
			// 2.5. A zero v1, or the negative-scale exception above, is caught and returns 0.
			return b2.divide(b1, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
		}catch (Exception e){
			return 0;
		}
    }


    public static double div(String s1, String s2) {
		try {

			if(TextUtils.isEmpty(s1)){
				return 0;
			}

			if(TextUtils.isEmpty(s2)){
				return 0;
			}
			return div(s1,s2,DEF_DIV_SCALE);
		}catch (Exception e){
			return 0;
		}
	}

    // 结果为 s2 / s1
    public static double div(String s1, String s2, int scale) {
		try {
			if (TextUtils.isEmpty(s1)) {
				return 0;
			}

			if (TextUtils.isEmpty(s2)) {
				return 0;
			}
			if (scale < 0) {
				throw new IllegalArgumentException(
						"The scale must be a positive integer or zero");
			}
			BigDecimal b1 = new BigDecimal(s1);
			BigDecimal b2 = new BigDecimal(s2);
			// The same reversed order applies: div("4", "10", 2) gives 2.5, and a zero s1 is
			// caught and returns 0.
			return b2.divide(b1, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
		}catch (Exception e){
			return 0;
		}
	}


    /**
     *提供精确的小数位四舍五入处理，由scale参数指定保留的小数位数。
     */
    public static double round(double v,int scale){

        if(scale<0){

            throw new IllegalArgumentException(

                "The scale must be a positive integer or zero");

        }

        BigDecimal b = new BigDecimal(Double.toString(v));

        BigDecimal one = new BigDecimal("1");

        // Dividing by one with a scale is a way to round: round(2.345, 2) gives 2.35. A negative
        // scale throws to the caller, because this method has no catch.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

	public static int calNumerCount(final Context activity ,final String origin){
		int result = 0;
			// Values without a '1' return 0, so "0.05" gives 0.
			if(TextUtils.isEmpty(origin) || !origin.contains("1")){
				return result;
			}

			// sub returns 0 for an unparseable origin, so such text passes this check.
			if(sub(origin,"0") >= 1){
				return result;
			}

		// For "0.001", the point is at index 1 and the '1' is at index 4, so sub is -3 and the
		// result is 3.
		int point = origin.contains(".") ? origin.indexOf(".") : origin.length();
		int sub = point - origin.indexOf("1");

		// When the '1' sits before the point, the method returns 0.
		if(sub > 0){
			String num =  "1";
			while (sub > 0){
				num = num + "0";
				sub--;
			}
			return result;
		} else if(sub < 0){
			result = Math.abs(sub);
		}

		return result;
	}


	/**
	 * 功能描述: 将较大的数据换成缩写如3M
	 *
	 */
	public static String handVolumeLength(String originStr,int scale){
		if(TextUtils.isEmpty(originStr)){
			return "0";
		}

		String rt = originStr;

		// The thresholds are strict, so exactly 1000000000 falls to the M branch. For "2500000",
		// div gives 2500000/1000000 = 2.5, which takes 4 digits and yields "2.5000M".
		if(sub(originStr,"1000000000") > 0){
			final double divNumber = div("1000000000",originStr);
			rt = roundFormat(divNumber,getBookVoluemDigit(divNumber+"",scale,"B"))+"B";
		} else if(sub(originStr,"1000000") > 0){
			final double divNumber = div("1000000",originStr);
			rt = roundFormat(divNumber,getBookVoluemDigit(divNumber+"",scale,"M"))+"M";
		} else if(sub(originStr,"100000") > 0){
			// This branch starts above 100000 but divides by 1000: "150000" gives 150.0, which
			// takes 2 digits and yields "150.00K".
			final double divNumber = div("1000",originStr);
			rt = roundFormat(divNumber,getBookVoluemDigit(divNumber+"",scale,"K"))+"K";
		}else {
			// Without a unit, the digit count is capped at scale: "123.456" with scale 2 gives
			// "123.46".
			rt = roundFormat(originStr,getBookVoluemDigit(originStr+"",scale,""));
		}

		return rt;
	}

	/**
	 * 功能描述: 根据数量大小计算显示的小数位数
	 * @param volume  原始的volume
	 * @param digitsNumber 默认位数
	 * @param unit 单位
	 */
	public static int getBookVoluemDigit(final String volume,final int digitsNumber,final String unit){
		int digit;
		// sub returns 0 for unparseable text, so such a volume passes this first test and gets 0
		// digits.
		if(sub(volume,"10000") >= 0){
			digit = 0;
		} else if(sub(volume,"1000") >= 0){
			digit = 1;
		} else if(sub(volume,"100") >= 0){
			digit = 2;
		} else if(sub(volume,"10") >= 0){
			digit = 3;
		} else if(sub(volume,"1") >= 0){
			digit = 4;
		} else if(sub(volume,"0.1") >= 0){
			digit = 5;
		} else if(sub(volume,"0.01") >= 0) {
			digit = 6;
		} else {
			// Values below 0.01 fall back to the default digit count.
			digit = digitsNumber;
		}


		if(TextUtils.isEmpty(unit) && digit > digitsNumber){ // 没有单位时，位数不超过默认位数
			return digitsNumber;
		} else {
			return digit;
		}
	}

}
