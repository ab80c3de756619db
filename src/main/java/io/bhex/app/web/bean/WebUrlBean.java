/*
 * A single public url field, matching the page's JSON key.
 */
package io.bhex.app.web.bean;

/**
 * The link a page asks the app to open outside it ("handleUrlJump").
 */
public class WebUrlBean {
    public String url;
}
