/*
 * Horizontal bar of LottieTabView children that acts as a single-choice group. Colours and text
 * size read from XML are pushed into each child once inflation finishes, taking the day or night
 * pair from CommonUtil.isBlackMode() at that moment. A click or setSelectedItemId unchecks every
 * tab, checks the one whose view id matches, records it as mSelectTabView and reports it to the
 * listener.
 */
package io.bhex.app.bottom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.baselib.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class LottieTabLayout extends LinearLayout {
    private int mSelectTextColor;
    private int mUnSelectTextColor;
    private int mSelectTextNightColor;
    private int mUnSelectTextNightColor;
    private float mTextSize;
    /**
     * Holds the tabs in child order and is filled in onFinishInflate. Tabs are found by view id,
     * so if ids repeat, the first match in this list wins.
     */
    private List<LottieTabView> menuItems = new ArrayList<>();
    private LottieTabView mSelectTabView;
    private TabLayoutSelectListener mTabLayoutSelectListener;

    public LottieTabLayout(Context context) {
        super(context);
        init(context,null,0);
    }

    public LottieTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public LottieTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index into the styleable array: 0 and 1 give the day and night
        // select colours, and 3 and 4 the unselect ones, all defaulting to black. Index 2 gives
        // the text size, defaulting to 10.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.LottieTabLayout);
        mSelectTextColor = typedArray.getColor(0, Color.BLACK);
        mUnSelectTextColor = typedArray.getColor(3,Color.BLACK);
        mSelectTextNightColor = typedArray.getColor(1, Color.BLACK);
        mUnSelectTextNightColor = typedArray.getColor(4,Color.BLACK);
        mTextSize = typedArray.getDimension(2,10);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        DebugLog.d("LottieTabLayout===>:","count="+2+"="+getChildCount());
        // The list is cleared first so it mirrors the current children. Every child is cast to
        // LottieTabView, so a child of any other type throws here.
        menuItems.clear();
        for (int i = 0; i < getChildCount(); i++) {
            LottieTabView lottieTabView = (LottieTabView)getChildAt(i);
            lottieTabView.setTabTextSize(mTextSize);
            if(!CommonUtil.isBlackMode()){
                lottieTabView.setTextUnSelectColor(mUnSelectTextColor);
                // The select colour is set last: with the unselected one set before, it makes the
                // label's checked-state colours.
                lottieTabView.setTextSelectColor(mSelectTextColor);
            }else{
                lottieTabView.setTextUnSelectColor(mUnSelectTextNightColor);
                lottieTabView.setTextSelectColor(mSelectTextNightColor);
            }
            lottieTabView.setOnClickListener(v -> {
                // A click on the tab that is already selected does nothing, so the listener is not
                // told again.
                if(mSelectTabView != null && mSelectTabView.getId() == v.getId()){
                    return;
                }
                // All tabs are unchecked before the match is checked, which keeps at most one tab
                // checked.
                for (int j = 0; j < menuItems.size(); j++) {
                    menuItems.get(j).setChecked(false);
                }
                for (int j = 0; j < menuItems.size(); j++) {
                    if(menuItems.get(j).getId() == v.getId()){
                        menuItems.get(j).setChecked(true);
                        mSelectTabView = menuItems.get(j);
                        break;
                    }
                } if(mTabLayoutSelectListener != null){
                    mTabLayoutSelectListener.checkTabLayout(lottieTabView,lottieTabView.getId());
                }
            });
            menuItems.add(lottieTabView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Selects a tab by view id from code. Unlike a click it has no early return, so the listener
     * hears about the tab even if it was already selected. If type matches no tab, every tab ends
     * unchecked and mSelectTabView keeps its previous value, which the listener then receives.
     */
    public void setSelectedItemId(int type){
        for (int j = 0; j < menuItems.size(); j++) {
            menuItems.get(j).setChecked(false);
        }
        for (int j = 0; j < menuItems.size(); j++) {
            if(menuItems.get(j).getId() == type){
                menuItems.get(j).setChecked(true);
                mSelectTabView = menuItems.get(j);
                break;
            }
        }
        if(mTabLayoutSelectListener != null){
            mTabLayoutSelectListener.checkTabLayout(mSelectTabView,mSelectTabView.getId());
        }
    }
    /**
     * Returns the live list, not a copy, so changes made by a caller affect this layout's
     * selection loops.
     */
    public List<LottieTabView> getMenu(){
        return menuItems;
    }

    /**
     * Reapplies the static icons, for example after a theme change; each
     * LottieTabView.refreshIcons reads isBlackMode at call time.
     */
    public void reloadMenuIcons(){
        for (int j = 0; j < menuItems.size(); j++) {
            menuItems.get(j).refreshIcons();
        }
    }
    public void setTabLayoutSelectListener(TabLayoutSelectListener tabLayoutSelectListener){
        this.mTabLayoutSelectListener = tabLayoutSelectListener;
    }
    public interface TabLayoutSelectListener{
        void checkTabLayout(LottieTabView tabLayout,int tabId);
    }
}
