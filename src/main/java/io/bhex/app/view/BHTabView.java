/*
 * A horizontally scrolling row of text tabs built from a list of strings, with a selected style,
 * an unselected style and an optional indicator bar under the selected tab. Every selection goes
 * through a tab's click listener, which stores the index, reports it to the OnTabListener and
 * restyles all tabs. setTabs and setCurrentTab reach that listener through performClick, so it
 * also fires for selections made in code. Styling a selected tab posts a scroll that brings the
 * tab toward the middle and moves the indicator. defaultSelectPosition is kept across setTabs
 * calls, and the skin flag chooses between day and night text appearances.
 */
package io.bhex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.utils.AnimalUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.core.CApplication;
import io.bhex.baselib.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class BHTabView extends HorizontalScrollView {
    private LinearLayout tabLayout;
    private int textColor, selectTextColor, unselectTextColor;

    private float textSize, selectTextSize, unselectTextSize;
    private int selectTextAppearance, selectTextAppearanceNight, unselectTextAppearance, unselectTextAppearanceNight;
    private float marginStart, marginEnd, marginTop, marginBottom;
    private int defaultSelectPosition;
    private float paddingStart, paddingEnd, paddingTop, paddingBottom;

    private boolean showIndicator;
    private View indicatorView;
    private float indicatorWidth, indicatorHeight, indicatorMarginTop;
    private int indicatorColor;

    /**
     * Tabs in display order; each tab's index in this list equals the Integer tag set on it.
     */
    private List<TextView> tabViews = new ArrayList<>();
    private boolean isNightSkin = false;

    public BHTabView(Context context) {
        this(context, null);
    }

    public BHTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs);
    }

    public BHTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BHTabView);
            // -1 marks a colour as unset, so setTabStyle leaves the text colour alone for it.
            // Without attrs, every field keeps its Java default of 0 or false.
            textColor = typedArray.getColor(18, -1);
            // Dimension values come back in px and are applied later as sp in setTabStyle, so they
            // are turned back into sp; the fallback 14 is 14sp.
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            // Example: a 14sp default at scaledDensity 2 is returned as 28px and divided back to
            // 14.
            textSize = typedArray.getDimension(19, 14 * scaledDensity) / scaledDensity;
            selectTextColor = typedArray.getColor(15, -1);
            selectTextSize = typedArray.getDimension(16, 20 * scaledDensity) / scaledDensity;
            selectTextAppearance = typedArray.getResourceId(13, -1);
            selectTextAppearanceNight = typedArray.getResourceId(14, -1);
            unselectTextColor = typedArray.getColor(22, -1);
            unselectTextSize = typedArray.getDimension(23, 14 * scaledDensity) / scaledDensity;
            unselectTextAppearance = typedArray.getResourceId(20, -1);
            unselectTextAppearanceNight = typedArray.getResourceId(21, -1);
            marginStart = typedArray.getDimension(7, dp2px(8));
            marginEnd = typedArray.getDimension(6, dp2px(8));
            marginTop = typedArray.getDimension(8, dp2px(4));
            marginBottom = typedArray.getDimension(5, dp2px(4));
            paddingStart = typedArray.getDimension(11, dp2px(8));
            paddingEnd = typedArray.getDimension(10, dp2px(8));
            paddingTop = typedArray.getDimension(12, dp2px(8));
            paddingBottom = typedArray.getDimension(9, dp2px(6));
            defaultSelectPosition = typedArray.getInteger(0, 0);
            showIndicator = typedArray.getBoolean(17, true);
            indicatorColor = typedArray.getColor(1, -1);
            // -1 means no fixed width, so the indicator takes the width of the selected tab's
            // text.
            indicatorWidth = typedArray.getDimension(4, -1);
            indicatorHeight = typedArray.getDimension(2, dp2px(2));
            indicatorMarginTop = typedArray.getDimension(3, dp2px(2));

            // These skin colours replace whatever select and unselect colours the attributes gave.
            selectTextColor = SkinColorUtil.getColorExt(context, R.color.main_tab_text_selectColor);
            unselectTextColor = SkinColorUtil.getColorExt(context, R.color.main_tab_text_unselectColor);
            typedArray.recycle();
        }
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.bh_table_layout, this, true);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        indicatorView = rootView.findViewById(R.id.indicator);
        // initView runs before initAttrs, so showIndicator is still false here and the indicator
        // starts hidden; when enabled, setIndicatorStyle shows it on the first selection.
        indicatorView.setVisibility(showIndicator ? View.VISIBLE : View.GONE);

        setHorizontalScrollBarEnabled(false);
    }

    public void setTabs(List<String> tabs, final OnTabListener tabListener) {
        tabViews.clear();
        tabLayout.removeAllViews();
        // A null or empty list leaves the row empty and fires no selection.
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                String tab = tabs.get(i);
                TextView tabView = new TextView(getContext());
                tabView.setTag(i);
                tabView.setText(tab);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tabIndex = (Integer) v.getTag();
                        defaultSelectPosition = tabIndex;
                        // Fires on every click, also when the tab was already selected.
                        tabListener.onSelect(tabIndex);
                        updateTabsStyle(tabViews, tabIndex);
                    }
                });
                // Uses the position left from any earlier selection; if the new list is too short
                // for it, no tab is styled as selected here until the click below falls back to
                // tab 0.
                if (i == defaultSelectPosition) {
                    setTabStyle(tabView, true);
                } else {
                    setTabStyle(tabView, false);
                }
                tabViews.add(tabView);
                tabLayout.addView(tabView);
            }
            //主动触发默认tab点击
            activeTriggerDefaultTabClick();
        }
    }

    public void setTabs(List<String> tabs, int defaultSelectTab, final OnTabListener tabListener) {
        tabViews.clear();
        tabLayout.removeAllViews();
        if (tabs != null && tabs.size() > 0) {
            //初始化选择
            if (defaultSelectTab < tabs.size()) {
                // Reached only for an index below the list size. Example: with 3 tabs, a request
                // for 5 keeps the earlier position, which activeTriggerDefaultTabClick resets to 0
                // if it is also out of range.
                defaultSelectPosition = defaultSelectTab;
            }
            for (int i = 0; i < tabs.size(); i++) {
                String tab = tabs.get(i);
                TextView tabView = new TextView(getContext());
                tabView.setTag(i);
                tabView.setText(tab);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tabIndex = (Integer) v.getTag();
                        defaultSelectPosition = tabIndex;
                        tabListener.onSelect(tabIndex);
                        updateTabsStyle(tabViews, tabIndex);
                    }
                });
                //改变选择TabStyle
                if (i == defaultSelectPosition) {
                    setTabStyle(tabView, true);
                } else {
                    setTabStyle(tabView, false);
                }
                tabViews.add(tabView);
                tabLayout.addView(tabView);
            }
            //主动触发默认tab点击
            activeTriggerDefaultTabClick();
        }
    }

    /**
     * performClick runs the tab's listener, which reports the selection and restyles all tabs. A
     * selection kept from a longer list falls back to the first tab.
     */
    private void activeTriggerDefaultTabClick() {
        // Example: position 4, kept from a list of five tabs, becomes 0 when the new list has
        // three.
        if (defaultSelectPosition >= tabViews.size()) {
            defaultSelectPosition = 0;
        }
        if (tabViews != null && tabViews.size() > 0 && defaultSelectPosition < tabViews.size()) {
            TextView selectTx = tabViews.get(defaultSelectPosition);
            selectTx.performClick();
        }
    }

    public void setCurrentTab(int selectPosition) {
        // An out-of-range position is ignored and the selection does not change.
        if (tabViews != null && tabViews.size() > 0 && selectPosition < tabViews.size()) {
            defaultSelectPosition = selectPosition;
            TextView selectTx = tabViews.get(defaultSelectPosition);
            selectTx.performClick();
        }
    }

    public void switchSkin(boolean isNightSkin) {
        this.isNightSkin = isNightSkin;
        // Only restyles, so the listener is not told about the skin switch.
        updateTabsStyle(tabViews, defaultSelectPosition);
    }

    private void updateTabsStyle(List<TextView> tabs, int selectTab) {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tabTx = tabs.get(i);
            //改变选择TabStyle
            setTabStyle(tabTx, i == selectTab);
        }
    }

    private void setTabStyle(TextView tabTx, boolean isSelect) {
        // The size and colour set here are base values. The selected or unselected branch below
        // overrides them, and the text appearance, applied last on API 23 and later, wins over
        // both for anything its style defines.
        tabTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // New params are built on every call, so the margins always come from the attribute
        // values.
        LinearLayout.LayoutParams tabParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabParam.leftMargin = (int) marginStart;
        tabParam.topMargin = (int) marginTop;
        tabParam.rightMargin = (int) marginEnd;
        tabParam.bottomMargin = (int) marginBottom;
        tabTx.setLayoutParams(tabParam);
        tabTx.setPadding((int) paddingStart, (int) paddingTop, (int) paddingEnd, (int) paddingBottom);

        if (textColor != -1) {
            tabTx.setTextColor(textColor);
        }
        if (isSelect) {
            if (selectTextColor != -1) {
                tabTx.setTextColor(selectTextColor);
            }
            tabTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectTextSize);
            if (selectTextAppearance != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tabTx.setTextAppearance(isNightSkin ? selectTextAppearanceNight : selectTextAppearance);
            }
            // Posted, so that a tab just added has been laid out and has its place.
            tabTx.post(() -> {
                //滚动使选中的tab靠近中间
                int scrollX = (int) (tabTx.getX() - getWidth() / 2);
                // This puts the tab's left edge at the view's centre: a tab at x 600 in a view
                // 400px wide scrolls to 400. smoothScrollTo keeps the offset within the scroll
                // range, so a negative result stays at 0.
                smoothScrollTo(scrollX, 0);
                setIndicatorStyle(tabTx);
            });
        } else {
            if (unselectTextColor != -1) {
                tabTx.setTextColor(unselectTextColor);
            }
            tabTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectTextSize);
            if (unselectTextAppearance != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tabTx.setTextAppearance(isNightSkin ? unselectTextAppearanceNight : unselectTextAppearance);
            }
        }
    }

    private void setIndicatorStyle(TextView tabTx) {
        if (!showIndicator) {
            return;
        }
        indicatorView.setVisibility(View.VISIBLE);
        // Both specs are 0, which is UNSPECIFIED, giving the tab's natural width including its
        // padding.
        tabTx.measure(0, 0);
        int textWidth = tabTx.getMeasuredWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();

        boolean hasIndicatorW = indicatorWidth != -1;
        if (hasIndicatorW) {
            layoutParams.width = (int) indicatorWidth;
        } else {
            // Subtracting the horizontal padding leaves the width of the text itself.
            layoutParams.width = textWidth - (int) paddingStart - (int) paddingEnd;
        }
        layoutParams.height = (int) indicatorHeight;
        int tabIndex = (int) tabTx.getTag();
        if (tabIndex == 0) {
            // Only tab 0 carries marginStart in this margin; for the other tabs the offset comes
            // from getLeft in toX instead.
            layoutParams.leftMargin = (int) marginStart + (int) paddingStart;
        } else {
            layoutParams.leftMargin = 0 + (int) paddingStart;
        }
        layoutParams.topMargin = (int) indicatorMarginTop;
        indicatorView.setLayoutParams(layoutParams);
        if (indicatorColor != -1) {
            indicatorView.setBackgroundColor(indicatorColor);
        }

        float toX = 0;
        if (hasIndicatorW) {
            if (tabIndex == 0) {
                toX = 0 + textWidth / 2 - indicatorWidth / 2 - paddingStart;
            } else {
                // This centres a fixed-width bar on the tab. Example: left 300, textWidth 100,
                // indicatorWidth 20 and paddingStart 16 give 300 + 50 - 10 - 16 = 324. Adding the
                // 16px leftMargin set above gives 340, which is half of 20 left of the tab's
                // middle at 350.
                toX = tabTx.getLeft() + textWidth / 2 - indicatorWidth / 2 - paddingStart;
            }
        } else {
            if (tabIndex == 0) {
                toX = 0;
            } else {
                toX = tabTx.getLeft();
            }
        }

        DebugLog.e("transAnimRun" + indicatorView.getX() + "," + toX);
        AnimalUtils.transAnimRun(indicatorView, indicatorView.getX(), toX);
    }

    //dp转px
    public static int dp2px(float value) {
        final float scale = CApplication.getInstance().getResources().getDisplayMetrics().density;
        // Rounds to the nearest value: 8dp at density 2.75 is 22.0, plus 0.5 gives 22.5, truncated
        // to 22.
        return (int) (value * scale + 0.5f);
    }

    //px转dp
    public static int px2dp(float value) {
        final float scale = CApplication.getInstance().getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 22px at density 2.75 is 8.0, plus 0.5 gives 8.5, truncated
        // to 8.
        return (int) (value / scale + 0.5f);
    }

    //tab选中回调
    public interface OnTabListener {
        /**
         * Receives the index of the tab just clicked, whether by a user touch or by performClick.
         */
        void onSelect(int tabIndex);
    }
}
