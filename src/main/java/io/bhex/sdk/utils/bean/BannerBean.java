/*
 * All three fields are public Strings, read directly with no getters.
 */
package io.bhex.sdk.utils.bean;

import java.io.Serializable;

/**
 * A banner: image and the page it opens.
 */
public class BannerBean implements Serializable {
    public String imgUrl;
    public String directUrl;
    public String title;
}
