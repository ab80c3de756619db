/*
 * Plain mutable holder for one subscription; a new instance starts with the sub event and an empty
 * HashMap of params, so callers can fill params without a null check.
 */
package io.bhex.sdk.socket;

import java.util.HashMap;
import java.util.Map;

/**
 * One socket subscription: topic and params name the data; event is "sub" (keep pushing), "req"
 * (one reply) or "cancel"; key groups observers (the topic when empty); a non-empty needReSub
 * keeps a "req" entry after its reply.
 */
public class WebSocketBaseBean {
    public String key;
    public String topic;
    public String event = "sub";
    public String needReSub;
    public Map<String, Object> params = new HashMap<>();
}
