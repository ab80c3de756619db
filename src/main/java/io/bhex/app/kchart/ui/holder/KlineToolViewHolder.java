/*
 * Drives the K-line period tab bar. It binds the 15-minute, 1-hour, 4-hour, 1-day, More and Depth
 * tabs from the host activity, unchecks the other tabs whenever one is chosen, and reports the
 * chosen kind string to a KLineToolListenter. Direct tab taps go through onClickTabAction. The
 * More area opens a KlineMorePw popup, whose picks come back through onClickMoreAtion. initLayout
 * must run first, because it fills tabArrayMap, which resetState walks; updateKlineTool restores
 * the selection from the current KlineKind value. Chosen kinds that start with the index prefix
 * are also saved through MMKVManager.
 */
package io.bhex.app.kchart.ui.holder;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvevio.kline.KlineKind;
import com.ralvevio.tools.DebugLog;

import io.bhex.app.R;
import io.bhex.app.kchart.enums.BKLINE_BUSI_TYPE;
import io.bhex.app.kchart.enums.HBKLINE_BUSI_TYPE;
import io.bhex.app.kchart.ui.activity.BaseKChartIndexActivity;
import io.bhex.app.kchart.ui.pw.KlineMorePw;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.LineTextView;
import io.bhex.sdk.data_manager.MMKVManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public class KlineToolViewHolder extends BaseKlineViewHolder {
    private ViewGroup layout_tool_bar;
    public LineTextView tv_15_min;
    public LineTextView tv_1_hour;
    public LineTextView tv_4_hour;
    public LineTextView tv_1_day;
    public LineTextView tv_more;
    public LineTextView tv_depth;
    public FrameLayout layout_more;
    public FrameLayout iv_kline_full;
    public View klineToolView;
    /**
     * Receives each selected kind string; it may be null, and every call site checks it before
     * use.
     */
    public KLineToolListenter mKLineToolLitenster;

    /**
     * Callback for a chosen kind: a period or index tag, the depth tag, or the index-set value
     * from the popup.
     */
    public interface KLineToolListenter {
        void clickKlinToolTabAction(String kType);
    }

    public KlineToolViewHolder(WeakReference<BaseKChartIndexActivity> wkActivity) {
        super(wkActivity);

    }

    /**
     * Looks the tab views up through the activity rather than inside klineToolView, so they must
     * exist in the activity's layout. Each tab must also carry a tag, because getTag().toString()
     * becomes its key in tabArrayMap and a missing tag would throw.
     */
    public void initLayout(View klineToolView, KLineToolListenter mKLineToolLitenster) {
        this.klineToolView = klineToolView;
        this.mKLineToolLitenster = mKLineToolLitenster;
        layout_tool_bar = wkActivity.get().findViewById(R.id.layout_tool_bar);
        layout_more = wkActivity.get().findViewById(R.id.layout_more);
        tv_15_min = wkActivity.get().findViewById(R.id.tv_15_min);
        tv_1_hour = wkActivity.get().findViewById(R.id.tv_1_hour);
        tv_4_hour = wkActivity.get().findViewById(R.id.tv_4_hour);
        tv_1_day = wkActivity.get().findViewById(R.id.tv_1_day);
        tv_more = wkActivity.get().findViewById(R.id.tv_more);
        tv_depth = wkActivity.get().findViewById(R.id.tv_depth);
        tv_15_min.setOnClickListener(this::onClickTabAction);
        tv_1_hour.setOnClickListener(this::onClickTabAction);
        tv_4_hour.setOnClickListener(this::onClickTabAction);
        tv_1_day.setOnClickListener(this::onClickTabAction);
        // tv_more gets no listener of its own; taps anywhere in the surrounding More frame open
        // the popup instead of selecting a tab directly.
        layout_more.setOnClickListener(this::onClickTabMoreAction);
        tv_depth.setOnClickListener(this::onClickTabAction);
        iv_kline_full = wkActivity.get().findViewById(R.id.iv_kline_full);
        // Full-screen only switches the activity to sensor-driven landscape; the holder does
        // nothing else for it.
        iv_kline_full.setOnClickListener(view -> {
            wkActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        });
        // A fresh map is built on each call. Two tabs sharing a tag would leave only the later
        // view under that key, and resetState would then never uncheck the earlier one.
        tabArrayMap = new ArrayMap<>();
        tabArrayMap.put(tv_15_min.getTag().toString(), tv_15_min);
        tabArrayMap.put(tv_1_hour.getTag().toString(), tv_1_hour);
        tabArrayMap.put(tv_4_hour.getTag().toString(), tv_4_hour);
        tabArrayMap.put(tv_1_day.getTag().toString(), tv_1_day);
        tabArrayMap.put(tv_more.getTag().toString(), tv_more);
        tabArrayMap.put(tv_depth.getTag().toString(), tv_depth);
    }

    /**
     * Tag-keyed lookup of the six tabs. It stays null until initLayout runs, so calling resetState
     * before then would throw.
     */
    public ArrayMap<String, LineTextView> tabArrayMap;

    /**
     * Re-applies the stored kind from KlineKind to the tabs. The chain stops at the first tag that
     * matches: a kind with its own tab toggles that tab, and the other listed kinds toggle More
     * and set its label and icon. A kind that matches none of the tags changes nothing.
     */
    public void updateKlineTool() {
        int  mIconId = CommonUtil.isBlackMode() ? R.mipmap.a_ic_kline_more_night : R.mipmap.a_ic_kline_more;
        Drawable drawable = wkActivity.get().getResources().getDrawable(mIconId);
        // setCompoundDrawables draws using the drawable's current bounds, so the bounds are set to
        // its minimum size here; with the default empty bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_15分钟.tag)) {
            tv_15_min.toggle();
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_1小时.tag)) {
            tv_1_hour.toggle();
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_4小时.tag)) {
            tv_4_hour.toggle();
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_1天.tag)) {
            tv_1_day.toggle();
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.分时.tag)) {
            // Minute-line mode has no dedicated tab, so it is shown as the checked More tab with
            // its own label.
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_minutes));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_1分钟.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_one_minute));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_5分钟.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_five_minutes));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_15分钟.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_fifteen_minutes));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_30分钟.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_thirty_minutes));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_1小时.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_one_hour));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_2小时.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_two_hour));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_4小时.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_four_hour));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_6小时.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_six_hour));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_12小时.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_twelve_hour));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_1天.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_days));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_1周.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_weeks));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        } else if (KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.K线_1月.tag)) {
            tv_more.toggle();
            tv_more.setText(wkActivity.get().getString(R.string.kline_months));
            tv_more.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Handles taps on the four period tabs and on Depth. A tab that is already checked returns at
     * once, so repeat taps neither re-notify nor re-save. Otherwise the other tabs are unchecked
     * first and the tapped one is then toggled; because it was unchecked, this leaves it as the
     * only checked tab.
     */
    private void onClickTabAction(View view) {
        LineTextView tabView = (LineTextView) view;
        if (tabView.isChecked()) {
            return;
        }
        if (view.getId() == R.id.tv_15_min) {
            resetState(view.getId());
            tv_15_min.toggle();
        } else if (view.getId() == R.id.tv_1_hour) {
            resetState(view.getId());
            tv_1_hour.toggle();
        } else if (view.getId() == R.id.tv_4_hour) {
            resetState(view.getId());
            tv_4_hour.toggle();
        } else if (view.getId() == R.id.tv_1_day) {
            resetState(view.getId());
            tv_1_day.toggle();
        } else if (view.getId() == R.id.layout_more) {
            showMoreAction();
        } else if (view.getId() == R.id.tv_depth) {
            resetState(view.getId());
            tv_depth.toggle();
            // Depth is reported here with its fixed depth tag, separately from the prefix check
            // below.
            if (mKLineToolLitenster != null) {
                mKLineToolLitenster.clickKlinToolTabAction(HBKLINE_BUSI_TYPE.depth.tag);
            }
        }
        // Any direct tab choice drops a label that More received from an earlier popup pick and
        // restores the generic text.
        if (view.getId() != R.id.layout_more) {
            tv_more.setText(wkActivity.get().getString(R.string.string_more));
        }
        DebugLog.d("KLineToolViewHolder====>:"+ view.getTag().toString());
        // The view tag is the kind string. Only tags starting with the index prefix are persisted
        // and reported, so a tab whose tag lacks the prefix is selected on screen but not
        // announced from this point.
        String kindT = view.getTag().toString();
        if (kindT.startsWith(HBKLINE_BUSI_TYPE.Index_prefix.tag)) {
            MMKVManager.getInstance().saveKind_T_Tag(kindT);
            if (mKLineToolLitenster != null) {
                mKLineToolLitenster.clickKlinToolTabAction(kindT);
            }
        }
    }

    /**
     * Unchecks every tab whose view id differs from selectId; an id that matches no tab, such as
     * layout_more's, unchecks all of them. It then re-sets the More icon so that the dark or light
     * variant follows the current mode.
     */
    public void resetState(int selectId) {

        for (Map.Entry<String, LineTextView> entry : tabArrayMap.entrySet()) {
            if (entry.getValue().getId() != selectId) {
                entry.getValue().setChecked(false);
            }
        }
        int  mIconId = CommonUtil.isBlackMode() ? R.mipmap.a_ic_kline_more_night : R.mipmap.a_ic_kline_more;
        Drawable rightDrawable3 = wkActivity.get().getResources().getDrawable(mIconId);
        rightDrawable3.setBounds(0, 0, rightDrawable3.getMinimumWidth(), rightDrawable3.getMinimumHeight());
        tv_more.setCompoundDrawables(null, null, rightDrawable3, null);

    }

    private void onClickTabMoreAction(View view) {
        showMoreAction();
    }

    /**
     * Builds a new popup on every tap, anchored below the More tab, with onClickMoreAtion as its
     * pick callback.
     */
    private void showMoreAction() {
        KlineMorePw pw = new KlineMorePw(wkActivity.get(), this::onClickMoreAtion);
        pw.showAsDropDown(tv_more);
    }

    /**
     * Receives a pick from the popup. The index-set entry only reaches the listener and leaves the
     * tabs and storage unchanged. A kind that starts with the index prefix makes More the single
     * checked tab, labelled with the picked name. Any other pick is still saved and reported, but
     * the tabs are left as they were.
     */
    private void onClickMoreAtion(String kType, String name) {
        if (kType.equals(BKLINE_BUSI_TYPE.Index_set.value)) {
            if (mKLineToolLitenster != null) {
                mKLineToolLitenster.clickKlinToolTabAction(kType);
            }
            return;
        }
        if (kType.startsWith(BKLINE_BUSI_TYPE.Index_prefix.tag)) {
            resetState(tv_more.getId());
            tv_more.setText(name);
            tv_more.setChecked(true);
            int  mIconId = CommonUtil.isBlackMode() ? R.mipmap.a_ic_kline_more_night : R.mipmap.a_ic_kline_more;
            Drawable drawable = wkActivity.get().getResources().getDrawable(mIconId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_more.setCompoundDrawables(null, null, drawable, null);
        }
        // Reached for every pick except index-set, whether or not the prefix matched above.
        MMKVManager.getInstance().saveKind_T_Tag(kType);
        if (mKLineToolLitenster != null) {
            mKLineToolLitenster.clickKlinToolTabAction(kType);
        }
    }
}
