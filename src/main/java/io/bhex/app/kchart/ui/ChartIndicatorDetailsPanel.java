/*
 * Builds a collapsible panel for editing one chart indicator's parameters. setIndicatorSetting
 * fills in an introduction and adds one row per IndicatorParameter, each with a value field and,
 * for hideable ones, a show checkbox. Edits are written straight into the parameter objects of the
 * setting's list. After each edit, and on confirm, the checked parameters are joined into an
 * expression string, passed to the OnIndicatorListener and saved through IndicatorManager. Reset
 * swaps in the indicator's default parameters and rebuilds the rows. setIndicatorSetting must come
 * before any click, since both handlers read the setting.
 */
package io.bhex.app.kchart.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ralvevio.kline.indicator.Indicator;
import com.ralvevio.kline.indicator.IndicatorManager;
import com.ralvevio.kline.indicator.IndicatorParameter;
import com.ralvevio.kline.model.ChartIndicatorSetting;
import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;
import com.google.android.flexbox.FlexboxLayout;

import io.bhex.app.R;
import io.bhex.app.kchart.callback.SimpleTextWatcher;

import java.util.List;

public class ChartIndicatorDetailsPanel implements View.OnClickListener {

    private final Context mContext;
    private final ViewGroup mPanel;
    private final AppCompatTextView tv_introduction;
    private final FlexboxLayout gl_indicator;
    private final AppCompatTextView btn_confrim;
    private final AppCompatTextView btn_reset;
    /**
     * Supplies indexIntroduction, indexSetList and indexName. The row listeners change the objects
     * in indexSetList in place, so that list always reflects the current inputs.
     */
    private ChartIndicatorSetting indicatorSetting;
    /**
     * Optional; while null, expressions are still built and saved but not delivered.
     */
    private OnIndicatorListener mOnIndicatorListener;


    public ChartIndicatorDetailsPanel(Context context) {
        mContext = context;
        // Inflated without a parent. The caller attaches getRootView() wherever the panel belongs.
        mPanel = (ViewGroup) View.inflate(context, R.layout.layout_chart_indicator_detail, null);

        tv_introduction = mPanel.findViewById(R.id.tv_introduction);
        gl_indicator = mPanel.findViewById(R.id.gl_indicator);
        btn_confrim = mPanel.findViewById(R.id.tv_confrim);
        btn_reset = mPanel.findViewById(R.id.tv_reset);

        btn_confrim.setOnClickListener(this);
        btn_reset.setOnClickListener(this);

        // Starts hidden; changeHidden is what shows it.
        mPanel.setVisibility(View.GONE);
    }

    /**
     * Rows are appended to gl_indicator without removing existing ones.
     */
    public void setIndicatorSetting(ChartIndicatorSetting indicatorSetting) {
        this.indicatorSetting = indicatorSetting;
        tv_introduction.setText(indicatorSetting.indexIntroduction);
        initIndicatorChoices(indicatorSetting.indexSetList);
    }

    private void initIndicatorChoices(List<IndicatorParameter> paramterList) {
        // A null or empty list adds no rows and also leaves the reset button's tag unset.
        if (paramterList == null || paramterList.size() == 0) return;

        for (int i = 0; i < paramterList.size(); i++) {
            IndicatorParameter item = paramterList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_chart_indictor_detail, gl_indicator, false);
            AppCompatTextView tv_indicator_name = view.findViewById(R.id.tv_indicator_name);
            tv_indicator_name.setText(item.name);

            AppCompatEditText et_indicator_value = view.findViewById(R.id.et_indicator_value);
            // Zero or a negative value leaves the field empty instead of showing a number.
            if (item.curValue > 0) {
                et_indicator_value.setText(String.valueOf(item.curValue));
            }

            CheckBox checkBox = view.findViewById(R.id.cb_can_show);
            checkBox.setChecked(item.isChecked);

            LinearLayout ll_indictor = view.findViewById(R.id.ll_indictor);
            LinearLayout ll_ck_show = view.findViewById(R.id.ll_ck_show);
            // Every row is 45 dp tall and as wide as its content.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PixelUtils.dp2px(mContext,45));
            // A row that cannot be hidden drops the checkbox area and uses a 100 dp box with a 15
            // dp left margin. A hideable row gets a 115 dp box and an extra 20 dp right margin to
            // make room for the checkbox.
            if (!item.isCanHide) {
                ll_ck_show.setVisibility(View.GONE);
                params.setMargins(PixelUtils.dp2px(mContext, 15), 0, 0, 0);
                ll_indictor.getLayoutParams().width = PixelUtils.dp2px(mContext, 100);
            } else {
                ll_ck_show.setVisibility(View.VISIBLE);
                params.setMargins(PixelUtils.dp2px(mContext, 15), 0, PixelUtils.dp2px(mContext, 20), 0);
                ll_indictor.getLayoutParams().width = PixelUtils.dp2px(mContext, 115);
            }

            // Each text change updates item.curValue and the checkbox, then rebuilds and saves the
            // expression.
            et_indicator_value.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String value = et_indicator_value.getText().toString().trim();
                    // String.matches must match the whole text, so only a lone "0" is caught here.
                    // "05" does not match and becomes 5 through Integer.valueOf below.
                    if (value.matches("^0")) {
                        et_indicator_value.setText("");
                        // The emptied field's own call has unchecked the parameter.
                        return;
                    }

                    // setChecked(false) fires the checked listener only if the box was checked. In
                    // that case the expression is rebuilt there as well as below.
                    if (TextUtils.isEmpty(value)) {
                        checkBox.setChecked(false);
                        item.curValue = 0;

                    } else {
                        // Integer.valueOf throws NumberFormatException on text that is not an int,
                        // such as "3.5" or "9999999999".
                        item.curValue = Integer.valueOf(value);
                        // Typing a value switches the parameter on, so it enters the expression.
                        checkBox.setChecked(true);
                    }

                    updateParameterExprs();
                }
            });

            // Initial styling uses the parameter's borderColor for a checked row. The value text
            // takes that colour only on hideable rows; rows that cannot be hidden keep
            // chart_text_color.
            if (checkBox.isChecked()) {
                checkBox.setBackground(ShapeUtil.getRoundRectDrawable(1, item.borderColor));
                if (item.isCanHide) {
                    et_indicator_value.setTextColor(item.borderColor);
                } else {
                    et_indicator_value.setTextColor(ContextCompat.getColor(mContext, R.color.chart_text_color));
                }
                ll_indictor.setBackground(ShapeUtil.getRoundRectStokeDrawable(1, 1, item.borderColor));
            } else {
                checkBox.setBackground(ShapeUtil.getRoundRectDrawable(1, ContextCompat.getColor(mContext, R.color.chart_default_border)));
                et_indicator_value.setTextColor(ContextCompat.getColor(mContext, R.color.chart_text_color));
                ll_indictor.setBackground(ShapeUtil.getRoundRectStokeDrawable(1, 1, ContextCompat.getColor(mContext, R.color.chart_default_border)));
            }


            // Registered after the setChecked call above, so setting the initial state does not
            // trigger a rebuild. On a toggle, the value text turns borderColor for every row when
            // checked and chart_default_border when unchecked.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    checkBox.setBackground(ShapeUtil.getRoundRectDrawable(1, item.borderColor));
                    et_indicator_value.setTextColor(item.borderColor);
                    ll_indictor.setBackground(ShapeUtil.getRoundRectStokeDrawable(1, 1, item.borderColor));
                } else {
                    checkBox.setBackground(ShapeUtil.getRoundRectDrawable(1, ContextCompat.getColor(mContext, R.color.chart_default_border)));
                    et_indicator_value.setTextColor(ContextCompat.getColor(mContext, R.color.chart_default_border));
                    ll_indictor.setBackground(ShapeUtil.getRoundRectStokeDrawable(1, 1, ContextCompat.getColor(mContext, R.color.chart_default_border)));
                }

                // Stored on the shared parameter object, which is what updateParameterExprs reads
                // to include or skip it.
                item.isChecked = isChecked;

                updateParameterExprs();
            });

            // Tapping anywhere in the checkbox area flips the box, which runs the listener above.
            ll_ck_show.setOnClickListener(view1 -> {
                checkBox.setChecked(!checkBox.isChecked());
            });

            gl_indicator.addView(view, params);

            // resetParameterExprs reads the indicator name back from this tag. The same value is
            // written once per row.
            btn_reset.setTag(indicatorSetting.indexName);
        }
    }

    public ViewGroup getRootView() {
        return mPanel;
    }

    /**
     * The arrow image is supplied by the caller and shows down while the panel is hidden and up
     * while it is shown.
     */
    public void changeHidden(AppCompatImageView iv) {
        if (mPanel.getVisibility() == View.VISIBLE) {
            mPanel.setVisibility(View.GONE);
            iv.setImageResource(R.mipmap.ic_index_arrow_down);
        } else {
            mPanel.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.ic_index_arrow_up);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset) {
            resetParameterExprs();
        } else if (v.getId() == R.id.tv_confrim) {
            updateParameterExprs();
        }

    }

    /**
     * Walks indexSetList in order and appends "name-curValue " for each checked parameter. For
     * example, "A" at 7 and "B" at 25, both checked, give "A-7 B-25 " with a trailing space. No
     * checked parameters gives an empty string.
     */
    private void updateParameterExprs() {
        List<IndicatorParameter> list = indicatorSetting.indexSetList;

        String exprs = "";
        for (int i = 0; i < list.size(); i++) {
            IndicatorParameter parameter = list.get(i);
            if (parameter.isChecked) {
                exprs = exprs.concat(parameter.name).concat("-").concat(String.valueOf(parameter.curValue)).concat(" ");
            }
        }

        if (mOnIndicatorListener != null) {
            mOnIndicatorListener.OnListener(exprs);
        }

        // The whole list is saved under indexName, unchecked parameters included.
        IndicatorManager.getInstance().saveParameterByIndicator(indicatorSetting.indexName, list);
    }

    private void resetParameterExprs() {
        String indexName = (String) btn_reset.getTag();
        // The indicator is looked up in IndicatorManager's map by the name stored in the reset
        // button's tag.
        Indicator indicator = IndicatorManager.getInstance().getMap().get(indexName);
        // Old rows are removed before rebuilding, because initIndicatorChoices only appends.
        gl_indicator.removeAllViews();
        // The setting now holds the defaults returned by this call. The expression below and the
        // saved list each come from further defaultParams() calls.
        indicatorSetting.indexSetList = indicator.defaultParams();
        initIndicatorChoices(indicatorSetting.indexSetList);

        String exprs = "";
        for (int i = 0; i < indicator.defaultParams().size(); i++) {
            IndicatorParameter parameter = indicator.defaultParams().get(i);
            if (parameter.isChecked) {
                // Uses defaultValue rather than curValue. The string therefore reflects the
                // defaults whatever curValue those objects hold.
                exprs = exprs.concat(parameter.name).concat("-").concat(parameter.defaultValue + "").concat(" ");
            }
        }

        if (mOnIndicatorListener != null) {
            mOnIndicatorListener.OnListener(exprs);
        }

        IndicatorManager.getInstance().saveParameterByIndicator(indicatorSetting.indexName, indicator.defaultParams());
    }


    public void setOnIndicatorListener(OnIndicatorListener mOnIndicatorListener) {
        this.mOnIndicatorListener = mOnIndicatorListener;
    }

    /**
     * Receives the expression string built by update or reset.
     */
    public interface OnIndicatorListener {
        void OnListener(String indexKey);
    }

}
