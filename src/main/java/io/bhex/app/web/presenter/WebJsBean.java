/*
 * Public fields with no logic or checks; any field a message leaves out keeps the Java default of
 * null, false or 0.
 */
package io.bhex.app.web.presenter;

import java.util.List;

/**
 * A message between a page and the app over the JS bridge: what the page sends (refresh flags,
 * the page to go to, what to share, the pictures to browse) and what the app answers (code, data).
 */
public class WebJsBean {
    public String code;
    public List<String> data;
    public boolean disableRefresh;
    public boolean disableLoadMore;
    public String page;
    public boolean isFirstPage;
    public String link;
    public String title;
    public String desc;
    public String imgUrl;
    /**
     * Position in imageArray of the picture shown first; nothing here checks it against the list's
     * size.
     */
    public int currentImageIndex;
    public List<String> imageArray;
}
