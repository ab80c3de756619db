/*
 * Describes one entry of a home screen module: its title, its icon address, where a tap leads and
 * whether it needs a login.
 */
package io.bhex.sdk.config.bean;

import java.io.Serializable;

/**
 * An entry of a home screen module.
 */
public class IndexModuleItem implements Serializable {
    /** The entry's name and icon. */
    public String title;
    public String imgUrl;
    /** A web address, or the name of a screen of the app (e.g. "deposit"). */
    public String jumpUrl;
    public boolean needLogin;
}
