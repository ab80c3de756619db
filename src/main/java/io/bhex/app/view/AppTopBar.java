/*
 * A title bar view that inflates its child layout into itself, with a title, a left back area and
 * right text and image slots filled from XML attributes or setters. init reads the attributes
 * once, and later setter calls overwrite those results. Whenever the left area is made visible it
 * gets a default listener that finishes the hosting Activity, so a custom left listener must be
 * set after any call to setLeftVisiblity. Measuring forces a fixed height when the bar is
 * wrap_content, and applySkin retints the back-button drawable for night mode.
 */
package io.bhex.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.utils.ViewFinder;

import skin.support.widget.SkinCompatSupportable;

public class AppTopBar extends RelativeLayout implements SkinCompatSupportable {
    /**
     * Height in dp, used in onMeasure when the parent only gives an upper bound.
     */
    private static final float TOPBAR_DEFAULT_HEIGHT = 46;
    private Context mContext;
    private RelativeLayout leftLayout;
    private LinearLayout titleLayout;
    private TextView tvTitle;
    private ImageView imgLeft, imgRight;
    private TextView tv_right;
    private int bgColor, titleColor, leftVisiblity;
    private String rightText, title;
    private View rootView;
    private Drawable leftIconRes, rightIconRes;

    public AppTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public AppTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AppTopBar(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflating with attachToRoot true makes the inflated views children of the bar itself, so
        // the ids below are found inside it.
        LayoutInflater.from(context).inflate(R.layout.app_topbar_layout, this, true);
        this.setBackgroundResource(CommonUtil.isBlackMode() ? R.color.color_bg_1_night : R.color.color_bg_1);
        ViewFinder finder = new ViewFinder(this);
        rootView = finder.find(R.id.titleRela);
        // Setting even a null listener marks the view clickable, so touches on the bar are
        // consumed instead of reaching views under it.
        rootView.setOnClickListener(null);
        titleLayout = finder.find(R.id.title_layout);
        tvTitle = finder.textView(R.id.title_bar_text);
        leftLayout = finder.find(R.id.title_bar_left_layout);
        imgLeft = finder.find(R.id.title_bar_left_img);
        tv_right = finder.find(R.id.right_text);
        imgRight = finder.find(R.id.title_bar_right_image);
        // Without attributes, as in the one-argument constructor, none of the values below are
        // read, and the title, icons and right slots keep their state from the layout file.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppTopBar);
            // Index 0 is read as the background colour; when it is absent, the fallback is the
            // night or day white picked from the mode at construction time.
            bgColor = typedArray.getColor(0, context.getResources().getColor(CommonUtil.isBlackMode() ? R.color.white_night : R.color.white));
            titleColor = typedArray.getColor(6, context.getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
            title = typedArray.getString(5);
            leftIconRes = typedArray.getDrawable(1);
            leftVisiblity = typedArray.getInt(2, View.VISIBLE);
            rightText = typedArray.getString(4);
            rightIconRes = typedArray.getDrawable(3);
            // Empty or missing right text is skipped here, so the right text view keeps its layout
            // visibility.
            if (!TextUtils.isEmpty(rightText)) {
                setRightText(rightText);
            }
            typedArray.recycle();
            //设置背景色
            setBgColor(bgColor);
            if (leftIconRes != null) {
                imgLeft.setImageDrawable(leftIconRes);
            }
            //设置标题内容
            setTitle(title);
            //设置左边按钮可见性
            setLeftVisiblity(leftVisiblity);
            // The right image is shown only when an icon attribute is given, and hidden otherwise.
            if (rightIconRes != null) {
                imgRight.setImageDrawable(rightIconRes);
                imgRight.setVisibility(View.VISIBLE);
            } else {
                imgRight.setVisibility(View.GONE);
            }
        }
    }

    public void setBgColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public void setTitle(String string) {
        // Null or empty text hides the title view instead of showing a blank line.
        if (!TextUtils.isEmpty(string)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(string);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the String overload, this always shows the title, even for empty text.
     */
    public void setTitle(SpannableString spannableString) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(spannableString);
    }

    public void setLeftImg(int resId) {
        // -1 hides the image; every other id, 0 included, is set and shown.
        if (resId != -1) {
            imgLeft.setImageResource(resId);
            imgLeft.setVisibility(View.VISIBLE);
        } else {
            imgLeft.setVisibility(View.GONE);
        }
    }

    public void setRightImg(int resId) {
        if (resId != -1) {
            imgRight.setImageResource(resId);
            imgRight.setVisibility(View.VISIBLE);
        } else {
            imgRight.setVisibility(View.GONE);
        }
    }

    public void setTitleOnClickListener(OnClickListener onClickListener) {
        titleLayout.setOnClickListener(onClickListener);
    }

    public void setLeftOnClickListener(OnClickListener onClickListener) {
        leftLayout.setOnClickListener(onClickListener);
    }

    public void setLeftVisiblity(int visiblity) {
        leftLayout.setVisibility(visiblity);
        // Each call that leaves the area visible replaces any listener set earlier with one that
        // finishes the host when the context is an Activity; with any other context a click does
        // nothing.
        if (visiblity != View.GONE) {
            setLeftOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }
    }

    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(rightText);
        } else {
            tv_right.setVisibility(View.GONE);
        }
    }

    public void setRightOnClickListener(OnClickListener onClickListener) {
        tv_right.setOnClickListener(onClickListener);
    }

    public void setRightImgOnClickListener(OnClickListener onClickListener) {
        imgRight.setOnClickListener(onClickListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightRes;
        // wrap_content arrives as AT_MOST and becomes an exact height of TOPBAR_DEFAULT_HEIGHT dp;
        // EXACTLY and UNSPECIFIED specs pass through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightRes = MeasureSpec.makeMeasureSpec(PixelUtils.dp2px(getContext(), TOPBAR_DEFAULT_HEIGHT), MeasureSpec.EXACTLY);
        } else {
            heightRes = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, heightRes);
    }

    @Override
    public void applySkin() {
        // In night mode the night back-button drawable is tinted with the skin's dark colour
        // through SRC_ATOP, which keeps its shape and replaces its colours; in day mode the filter
        // is cleared from the day drawable. Both drawables come from getResources, not from
        // imgLeft.
        if (CommonUtil.isBlackMode()) {
            int dark = SkinColorUtil.getDark(getContext());
            Drawable drawable = getResources().getDrawable(R.mipmap.a_title_back_btn_night);
            drawable.setColorFilter(dark, PorterDuff.Mode.SRC_ATOP);
        } else {
            getResources().getDrawable(R.mipmap.a_title_back_btn).clearColorFilter();
        }
    }
}
