/*
 * Stand-in for zhpan BannerViewPager 3.x (com.zhpan.bannerview), which the package registry does
 * not serve. Written from this app's calls; only the members the app uses.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * A horizontal pager of banner pages with a row of round-rect sliders drawn at the bottom
 * (the current page's slider wider and in the checked colour). With auto-play on, it turns to
 * the next page every few seconds while attached to a window.
 */
public class BannerViewPager<T> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(android.view.View clickedView, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager2 mPager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter<T> mAdapter;
    private OnPageClickListener mPageClickListener;
    private boolean mAutoPlay;
    private int mIndicatorStyle;
    private int mIndicatorSlideMode;
    private int mNormalColor = 0x80FFFFFF;
    private int mCheckedColor = 0xFFFFFFFF;
    private int mNormalWidth;
    private int mCheckedWidth;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter != null ? mAdapter.getItemCount() : 0;
            if (count > 1) {
                // The last page turns to the first with a smooth scroll back over all pages; the
                // library loops endlessly by default, so it just moves on to the next page.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, true);
            }
            schedule();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mNormalWidth = (int) (4 * getResources().getDisplayMetrics().density);
        mCheckedWidth = mNormalWidth;
        mPager = new ViewPager2(context);
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    /** Kept as given; the sliders are always drawn as round rects. */
    public BannerViewPager<T> setIndicatorStyle(int style) {
        mIndicatorStyle = style;
        return this;
    }

    /** Kept as given; the current slider moves at once. */
    public BannerViewPager<T> setIndicatorSlideMode(int mode) {
        mIndicatorSlideMode = mode;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        schedule();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
        invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        mNormalWidth = normalWidth;
        mCheckedWidth = checkedWidth;
        invalidate();
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        mPageClickListener = listener;
        if (mAdapter != null) {
            mAdapter.mPageClickListener = listener;
        }
        return this;
    }

    /** Puts the adapter into the pager; call after the setters. */
    public void create() {
        if (mAdapter == null) {
            throw new IllegalStateException("BannerViewPager: setAdapter before create");
        }
        mAdapter.mPageClickListener = mPageClickListener;
        mPager.setAdapter(mAdapter);
    }

    public void refreshData(List<T> data) {
        if (mAdapter != null) {
            mAdapter.setData(data);
            invalidate();
            schedule();
        }
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    private void schedule() {
        removeCallbacks(mNextPage);
        // Touching the pager does not pause auto-play here; the library stops on touch down and
        // resumes on release.
        if (mAutoPlay && isAttachedToWindow() && mAdapter != null && mAdapter.getItemCount() > 1) {
            postDelayed(mNextPage, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mAdapter != null ? mAdapter.getItemCount() : 0;
        if (count < 2) {
            return;
        }
        int current = mPager.getCurrentItem();
        float height = Math.min(mNormalWidth, mCheckedWidth);
        float gap = mNormalWidth;
        float total = mCheckedWidth + (count - 1) * mNormalWidth + (count - 1) * gap;
        float x = (getWidth() - total) / 2f;
        float y = getHeight() - height * 3;
        RectF rect = new RectF();
        for (int i = 0; i < count; i++) {
            float width = i == current ? mCheckedWidth : mNormalWidth;
            rect.set(x, y, x + width, y + height);
            mPaint.setColor(i == current ? mCheckedColor : mNormalColor);
            canvas.drawRoundRect(rect, height / 2, height / 2, mPaint);
            x += width + gap;
        }
    }
}
