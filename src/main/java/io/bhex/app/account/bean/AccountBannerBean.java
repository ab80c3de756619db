/*
 * Immutable holder whose three values are set once in the constructor and only read through the
 * getters.
 */
package io.bhex.app.account.bean;

/**
 * One page of the me page's banner: a title, its picture and the line under the title.
 */
public class AccountBannerBean {
    private final String title;
    private final int imageBg;
    private final String connect;

    public AccountBannerBean(String title, int imageBg, String connect) {
        this.title = title;
        this.imageBg = imageBg;
        this.connect = connect;
    }

    public String getTitle() { return title; }
    public int getImageBg() { return imageBg; }
    public String getConnect() { return connect; }
}
