/*
 * Builds a horizontal segmented tab bar of TabTextView children from the list passed to
 * setTabList, creating them during onMeasure at one sixth of the measured width each. Each child's
 * tag is its index, and mChildViews holds the children in the same order as mTabList, so one
 * position addresses both lists. A click is routed through changeSegment, which updates the
 * selected state and text colours and then reports the position and item to the CheckTabListener.
 * After each build pass the selection is re-applied from KlineKind.KIND_T. setTabList must be
 * called before the first measure pass.
 */
package com.ralvevio.kline.widget.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvevio.kline.KlineKind;
import com.ralvevio.kline.R;
import com.ralvevio.kline.widget.TabButtonItem;
import com.ralvevio.tools.PixelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: com.ralvevio.kline.widget.tab.KLineTabLayout.java
 * @Description: 自定义Segment.
 */

public class KLineTabLayout extends LinearLayout implements View.OnClickListener {
    // 按钮个数
    private int maxCount = 6;
    private Context mContext;
    // 选中按钮的边框和填充色
    private int mStrokeColor, pressFillColor;
    // 正常情况下的边框和填充色
    private int normalFillColor;
    // 当前控件宽-高
    private int mWidth, mHeight;
    // 每个按钮的宽度
    private int mItemWidth;
    // 边框宽度
    private int mStrokeWidth;
    private int mTextNormalColor;
    private int mTextPressColor;
    private List<TabTextView> mChildViews;
    private ArrayList<TabButtonItem> mTabList;
    private CheckTabListener mCheckTabListener;

    public KLineTabLayout(Context context) {
        this(context, null);
    }

    public KLineTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);
        // A default of -1 is the ARGB value 0xFFFFFFFF, i.e. opaque white.
        mTextNormalColor = typedArray.getColor(R.styleable.SegmentButton_textNormalColor, -1);
        mTextPressColor = typedArray.getColor(R.styleable.SegmentButton_textPressColor, -1);
        mStrokeColor = typedArray.getColor(R.styleable.SegmentButton_strokeColor, Color.parseColor("#3375E0"));
        normalFillColor = typedArray.getColor(R.styleable.SegmentButton_normalFillColor, Color.TRANSPARENT);
        pressFillColor = typedArray.getColor(R.styleable.SegmentButton_pressFillColor, Color.parseColor("#3375E0"));
        // 1.5dp converted to pixels for the current screen density.
        mStrokeWidth = PixelUtils.dp2px(mContext, 1.5f);
        mChildViews = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division splits the width evenly, e.g. a 720px width gives six 120px slots; any
        // remainder is left unused.
        mItemWidth = mWidth / maxCount;
        // Runs on every measure pass, so children are built lazily once the width is known.
        addItemView();
    }

    public ArrayList<TabButtonItem> getTabList() {
        return mTabList;
    }

    public void setTabList(ArrayList<TabButtonItem> tabList) {
        mTabList = tabList;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 加载子条目布局
     */
    private void addItemView() {
        // A child already at index i whose tag equals i is kept, so repeated measure passes do not
        // add a second view for the same slot.
        for (int i = 0; i < mTabList.size(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                // The tag is the Integer set below, so its toString form matches "" + i, e.g. "3"
                // for index 3.
                if (view.getTag().toString().equals("" + i)) {
                    continue;
                }
            }
            TabButtonItem item = mTabList.get(i);
            TabTextView textView = new TabTextView(mContext);
            textView.setText(item.title);
            textView.setSelectColor(mTextPressColor);
            textView.setNormalColor(mTextNormalColor);
            textView.type = item.itemType;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(mTextNormalColor);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(
                    mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            textView.setTag(i);
            textView.setOnClickListener(this);
            addView(textView, i);
            this.mChildViews.add(textView);
        }


        // Maps the current kind to a tab: 15m to 0, 1h to 1, 4h to 2, 1d to 3. Any other "kind_t_"
        // value selects tab 4 and shows that kind's label from kind_t_map on it. Because this runs
        // after every build pass, the selection is reset from KIND_T on each measure.
        if (KlineKind.KIND_T.equals("kind_t_15m")) {
            changeIndexSelect(0, true);
        } else if (KlineKind.KIND_T.equals("kind_t_1h")) {
            changeIndexSelect(1, true);
        } else if (KlineKind.KIND_T.equals("kind_t_4h")) {
            changeIndexSelect(2, true);
        } else if (KlineKind.KIND_T.equals("kind_t_1d")) {
            changeIndexSelect(3, true);
        } else if (KlineKind.KIND_T.startsWith("kind_t_")) {
            changeIndexSelect(4, true);
            changeTextByIndex(4, KlineKind.kind_t_map.get(KlineKind.KIND_T));
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer index stored with setTag in addItemView.
        int position = (int) v.getTag();
        changeSegment(position);
    }

    public void changeSegment(int position) {
        if (mChildViews == null || mChildViews.size() == 0) {
            return;
        }
        // position indexes both mTabList and mChildViews, which are filled in the same order.
        TabButtonItem item = mTabList.get(position);
        // 类型2为"更多"按钮，只通知监听，不改变选中状态
        if (item.itemType == 2) {
            // The "more" tab only turns white here; the previous selection and its underline stay
            // unchanged.
            mChildViews.get(position).setTextColor(Color.WHITE);
            if (mCheckTabListener != null) {
                mCheckTabListener.changeCheckItem(position, item);
            }
            return;
        }
        // Exactly one child ends up selected, and its text uses the press colour; all others
        // revert to the normal colour.
        for (int i = 0; i < mTabList.size(); i++) {
            if (i == position) {
                mChildViews.get(i).setSelected(true);
                mChildViews.get(i).setTextColor(mTextPressColor);
            } else {
                mChildViews.get(i).setSelected(false);
                mChildViews.get(i).setTextColor(mTextNormalColor);
            }
        }

        if (mCheckTabListener != null) {
            mCheckTabListener.changeCheckItem(position, item);
        }
    }

    public void changeTextByIndex(int position, String text) {
        mChildViews.get(position).setText(text);
    }

    public void setCheckTabListener(CheckTabListener checkTabListener) {
        mCheckTabListener = checkTabListener;
    }

    /**
     * Same selection and colour update as changeSegment, but it skips the type check and does not
     * notify the listener. The select flag is not read.
     */
    public void changeIndexSelect(int index, boolean select) {
        for (int i = 0; i < mTabList.size(); i++) {
            if (i == index) {
                mChildViews.get(i).setSelected(true);
                mChildViews.get(i).setTextColor(mTextPressColor);
            } else {
                mChildViews.get(i).setSelected(false);
                mChildViews.get(i).setTextColor(mTextNormalColor);
            }
        }
    }

    /**
     * Finds the first selected child and returns true only when that child is the last one, e.g.
     * six children with child 5 selected gives true. With nothing selected, selectIndex stays -1,
     * which equals size - 1 only for an empty list.
     */
    public boolean selectIsLastIndex() {
        int selectIndex = -1;
        for (int i = 0; i < mChildViews.size(); i++) {
            if (mChildViews.get(i).isSelected()) {
                selectIndex = i;
                break;
            }
        }

        if (selectIndex == mChildViews.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Index 4 is the slot that addItemView relabels for kinds other than 15m/1h/4h/1d. The grey
     * here is the same as TabTextView's default normal colour.
     */
    public void setMoreDefaultStyle(String text) {
        TabTextView tabTextView = mChildViews.get(4);
        tabTextView.setText(text);
        tabTextView.setTextColor(Color.parseColor("#919598"));
    }

    public interface CheckTabListener {
        void changeCheckItem(int position, TabButtonItem tabButtonItem);
    }
}
