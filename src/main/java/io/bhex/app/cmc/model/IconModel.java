/*
 * Pairs a display label with a drawable or mipmap resource id and a position index.
 */
package io.bhex.app.cmc.model;

public class IconModel {
    public String name;
    public int resId;
    public int index;

    public IconModel(String name, int resId, int index) {
        this.name = name;
        this.resId = resId;
        this.index = index;
    }
}
