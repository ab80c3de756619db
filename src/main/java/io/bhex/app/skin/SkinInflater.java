package io.bhex.app.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import io.bhex.app.view.TopBar;

import skin.support.app.SkinLayoutInflater;

/**
 * Matches the tag name exactly: a tag that names TopBar by its full class name reaches the TopBar
 * branch.
 */
public class SkinInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        View view = null;
        switch (name) {
            case "io.bhex.app.view.TopBar":
                view = new TopBar(context, attrs);
        }

        return view;
    }
}
