/*
 * Reshapes JSON response text. The OkHttp response path wraps a bare top-level array in an object
 * under the key array and rebuilds the body. A separate string method copies the fields of a
 * nested data object up to the top level. Requests pass through unchanged.
 */
package io.bhex.baselib.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import io.bhex.baselib.network.interceptor.Interceptor;
import io.bhex.baselib.network.response.OrginResponse;
import io.bhex.baselib.utils.DebugLog;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonLevelChangeInterceptor implements Interceptor {
    /**
     * Drops the closing character of the outer object and appends the data object's fields after a
     * comma. Example: {"code":"0","data":{"a":1}} becomes {"code":"0","data":{"a":1},"a":1}. Empty
     * or unparsable text, and data that is not an object, come back unchanged.
     */
    public String intercept(String result) {
        if (TextUtils.isEmpty(result)) {
            return result;
        }

        OrginResponse responseModel;
        try {
            responseModel = JSON.parseObject(result, OrginResponse.class);
        } catch (Exception e) {
            DebugLog.e(e);
            return result;
        }
        if (responseModel == null) {
            return result;
        }
        String childJson = responseModel.getData();
        if (!TextUtils.isEmpty(childJson) && childJson.trim().startsWith("{")) {
            StringBuffer sb = new StringBuffer();
            sb.append(result);
            sb.deleteCharAt(sb.length() - 1);
            sb.append(",").append(childJson.substring(1, childJson.length()));
            result = sb.toString();
        }
        return result;
    }

    @Override public Response intercept(Response response, okhttp3.Interceptor.Chain chain) throws IOException {
        if (response != null && response.isSuccessful()) {
            // Calling string() consumes the original body, so a new body with the same content
            // type is built from the result.
            String result = interceptData(response.body().string());
            //回写对象
            if (response.body() != null) {
                ResponseBody body =
                    ResponseBody.create(response.body().contentType(), result);
                response = response.newBuilder().body(body).build();
            }
        }
        return response;
    }

    private String interceptData(String string) {
        if (!TextUtils.isEmpty(string)) {
            // Example: [1,2] becomes {"array":[1,2]}; objects and other text pass through
            // unchanged.
            if (string.startsWith("[") && string.endsWith("]")) {
                StringBuffer sb = new StringBuffer();
                sb.append("{\"array\":").append(string).append("}");
                string = sb.toString();
            }
        }
        return string;
    }
    @Override public Request intercept(Request request, okhttp3.Interceptor.Chain chain) {
        return request;
    }
}
