/*
 * Adds nothing to AutofitHeightViewPager; it only forwards both constructors, so either class name
 * inflates the same behaviour.
 */
package io.bhex.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager as tall as the page it shows: the app's AutofitHeightViewPager under the name the token
 * introduction page uses.
 */
public class WrapContentHeightViewPager extends AutofitHeightViewPager {
    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
