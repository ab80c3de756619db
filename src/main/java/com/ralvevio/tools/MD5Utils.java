/*
 * Computes MD5 digests of a string or of a file's contents and returns them as 32-character hex
 * text. Both encode overloads format each byte with String.format and lowercase the result.
 * getFileMD5 reads the file in chunks and converts the digest through byteArrayToHex, which
 * produces uppercase. Failures are caught and printed or logged: the string version then returns
 * an empty string, and the file versions return null.
 */
package com.ralvevio.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * MD5加密算法
 */
public class MD5Utils {
	/**
	 * The constructor is private so the class cannot be instantiated; it holds only static
	 * methods.
	 */
	private MD5Utils(){

	}

	/**
	 * 把字符串转换成MD5编码即32个字符串
	 * @param text 待编码的明文字符串
	 * @return 对应的编码
     */
	public static String encode(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");

			// The text is encoded as UTF-8 so the hash does not depend on the platform's default
			// charset. A null text throws here, and the catch block then turns it into "".
			digest.update(text.getBytes(StandardCharsets.UTF_8));

			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();

			for (byte aMessageDigest : messageDigest) {
				// "%02X" pads each byte to two digits, so 16 digest bytes give 32 characters; byte
				// 0x0A becomes "0A", not "A".
				hexString.append(String.format("%02X", aMessageDigest));
			}

			return hexString.toString().toLowerCase();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 功能描述: 把文件内容转换成MD5编码即32个字符串
	 * @param file 待编码的文件
	 * @return 对应的编码
	 */
	public static String encode(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			FileInputStream fis = new FileInputStream(file);
			DigestInputStream dis = new DigestInputStream(fis, digest);
			byte[] buffer = new byte[4096];
			// The loop body is empty because DigestInputStream updates the digest on every read,
			// so reading to end of stream hashes the whole file.
			while (dis.read(buffer) > -1) {
			}
			digest = dis.getMessageDigest();
			dis.close();
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();

			for (byte aMessageDigest : messageDigest) {
				hexString.append(String.format("%02X", aMessageDigest));
			}

			return hexString.toString().toLowerCase();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 *获取文件MD5码
	 *@param  file  目标文件
	 *@return  文件的MD5码
	 **/
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte[] buffer = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				// Only the first len bytes are fed, because the last read may fill just part of
				// the buffer.
				digest.update(buffer, 0, len);
			}
		} catch (Exception e) {
			DebugLog.e(e);
			return null;
		}finally {
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					DebugLog.e(e);
				}
			}
		}
		// The result is uppercase, unlike the lowercase output of encode(File).
		return byteArrayToHex(digest.digest());
	}

	/**
	 * 字节数组转为大写16进制字符串
	 */
	private static String byteArrayToHex(byte[] byteArray) {
		char[] hexArray = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		char[] hexChars = new char[byteArray.length * 2];
		int v;
		for ( int j = 0; j < byteArray.length; j++) {
			// Masking with 0xFF maps a negative byte into 0–255. For example, -1 becomes 255,
			// whose high and low nibbles are both 15, giving "FF".
			v = byteArray[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}
}
