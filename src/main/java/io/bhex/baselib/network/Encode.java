/*
 * Delegates straight to MD5Utils.encode on the given text and returns its result as is.
 */
package io.bhex.baselib.network;

import android.content.Context;

import com.ralvevio.tools.MD5Utils;

/**
 * Signature of request parameters: the MD5 hex of the joined "k=v" text.
 */
public class Encode {

    public static String encodeMD5(String content, Context context) {
        return MD5Utils.encode(content);
    }
}
