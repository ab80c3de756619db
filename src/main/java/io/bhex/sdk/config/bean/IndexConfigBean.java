/*
 * Holds the home page settings that the app reads, at present the list of contact links.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The home page's settings (ConfigApi.getIndexConfig).
 */
public class IndexConfigBean extends BaseResponse {
    /** The home page's "contact us" links. */
    public List<ContactBean> contacts;

    /**
     * One contact link: the name that is shown and the address that is opened.
     */
    public static class ContactBean implements Serializable {
        public String name;
        public String url;
    }
}
