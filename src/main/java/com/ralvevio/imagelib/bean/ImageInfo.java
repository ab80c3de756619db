/*
 * Describes one picture by two URLs; the browser shown here loads only the full-size one, both for
 * display and for saving.
 */
package com.ralvevio.imagelib.bean;

import java.io.Serializable;

/**
 * A picture of the preview: its full-size and thumbnail URLs.
 */
public class ImageInfo implements Serializable {
    private String originUrl;
    private String thumbnailUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
