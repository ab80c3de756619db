/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding, producing and accepting
 * Base64. Both directions derive the same 16-byte key: the MD5 hex digest of the key string,
 * characters 8 through 23, taken as bytes. A message therefore round-trips only with the identical
 * key string. Plain text is UTF-8 on both sides.
 */
package io.bhex.baselib.utils;

import android.util.Base64;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对敏感信息进行AES加解密
 */
public class SignUtils {
    private static final String AES_CIPHER_MODE = "AES/ECB/PKCS5Padding"; //算法/模式/填充
    private static final String AES_ALGORITHM = "AES";

    /**
     * 用key对数据进行加密
     */
    public static String encryptDataWithAES(String key, String messgae) throws Exception {
        return encryptDataWithAES(key, messgae.getBytes(Charsets.UTF_8));
    }


    public static String decryptDataWithAES(String key, String base64) throws Exception {
        return decryptDataWithAES(key, Base64.decode(base64, Base64.DEFAULT));
    }


    public static String decryptDataWithAES(String key, byte[] bytes) throws Exception {
        //先用md5 hash key
        String reskey = Hashing.md5().hashString(key, Charsets.UTF_8).toString();

        //获取 16 位 key
        byte[] skey = reskey.substring(8, 8 + 16).getBytes();

        // The 16 hex characters are ASCII, so getBytes yields exactly 16 bytes, an AES-128 key,
        // whatever the default charset.
        SecretKeySpec secretKeySpec = new SecretKeySpec(skey, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_CIPHER_MODE);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

        // A wrong key or damaged input normally fails the padding check and throws instead of
        // returning garbage.
        byte[] decryptBytes = cipher.doFinal(bytes);
        return new String(decryptBytes, Charsets.UTF_8);
    }


    public static String encryptDataWithAES(String key, byte[] content) throws Exception {
        //先用md5 hash key
        String reskey = Hashing.md5().hashString(key, Charsets.UTF_8).toString();

        //获取 16 位 key
        byte[] skey = reskey.substring(8, 8 + 16).getBytes();
        SecretKeySpec secretKeySpec = new SecretKeySpec(skey, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_CIPHER_MODE);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] encrypByte = cipher.doFinal(content);
        // Encoding uses commons-codec while decoding uses android.util.Base64; both use the
        // standard Base64 alphabet.
        return org.apache.commons.codec.binary.Base64.encodeBase64String(encrypByte);
    }

}
