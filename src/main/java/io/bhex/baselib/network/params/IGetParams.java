/*
 * GET params: query values as a map, alongside IParams' url and headers.
 */
package io.bhex.baselib.network.params;

import java.util.Map;

public interface IGetParams extends IParams {

    Map<String, Object> getParams();
}
