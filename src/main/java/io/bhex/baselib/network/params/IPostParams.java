/*
 * POST params: form fields plus files; PostRequestBuilder switches to multipart when files is not
 * empty.
 */
package io.bhex.baselib.network.params;

import java.io.File;
import java.util.Map;

public interface IPostParams extends IParams {

    Map<String, Object> postParams();

    Map<String, File> files();
}
