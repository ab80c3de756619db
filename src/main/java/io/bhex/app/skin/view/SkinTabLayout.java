/*
 * A TabLayout subclass adding no behaviour. Its three constructors pass straight to TabLayout, so
 * layouts can inflate it with or without attributes and a default style.
 */
package io.bhex.app.skin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's TabLayout, used in layouts under this name so that tabs follow the skin's colours
 * (set in the layouts).
 */
public class SkinTabLayout extends TabLayout {
    public SkinTabLayout(Context context) {
        super(context);
    }

    public SkinTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
