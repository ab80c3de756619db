/*
 * Extends Serializable, so serializing params fails unless their fields, tag included, are
 * serializable; getRequestBuilderClazz returns a class name string rather than a Class.
 */
package io.bhex.baselib.network.params;

import java.io.Serializable;
import java.net.URL;
import java.util.Map;

/**
 * A request as HttpUtils sends it: where, which headers, and which RequestBuilder makes it.
 */
public interface IParams extends Serializable {

    String getUrl();

    URL getUrlObject();

    Object getTag();

    Map<String, String> getHeaders();

    String getRequestBuilderClazz();

    void setRequestTime(long requestTime);

    long getRequestTime();
}
