/*
 * Carries the chat's messages as MessageBean rows in array.
 */
package io.bhex.sdk.otc.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** An OTC order's chat, oldest message first. */
public class OtcMessageResponse extends BaseResponse {
    public List<MessageBean> array;

    /** A message of the chat: msgType 1 is text, 2 an image whose URL is the message. */
    public static class MessageBean {
        public String id;
        public String accountId;
        /**
         * Check msgType before showing message. With 2, message must be loaded as an image URL
         * rather than printed.
         */
        public int msgType;
        public String message;
        /**
         * A long with no getter, unlike the other fields, so read the public field directly.
         */
        public long createDate;

        public String getId() { return id; }
        public String getAccountId() { return accountId; }
        public int getMsgType() { return msgType; }
        public String getMessage() { return message; }
    }
}
