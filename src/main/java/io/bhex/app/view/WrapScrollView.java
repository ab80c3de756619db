/*
 * ScrollView whose height is capped at half the screen, so it wraps short content and scrolls once
 * the content is taller than that.
 */
package io.bhex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ralvevio.tools.PixelUtils;

public class WrapScrollView extends ScrollView {
    private Context mContext;


    public WrapScrollView(Context context) {
        this(context,null);
    }

    public WrapScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WrapScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to the parent's own spec if reading the screen height throws.
        int expandSpec = heightMeasureSpec;
        try {
            // AT_MOST lets the view be shorter than the cap: a 2000 px screen allows at most 1000
            // px, whatever limit the parent passed.
            expandSpec = MeasureSpec.makeMeasureSpec(PixelUtils.getScreenHeight(getContext()) / 2, MeasureSpec.AT_MOST);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }



}
