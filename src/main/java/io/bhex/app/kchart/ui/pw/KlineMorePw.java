/*
 * A full-width popup that lets the user pick a chart interval, a main-chart indicator or a
 * sub-chart indicator, or open indicator settings. The constructor inflates the layout, finds
 * every option view and wires all of them to one click handler. That handler forwards the clicked
 * view's String tag and visible text to the KlineMoreListener and then closes the popup. The
 * settings row has its own handler, which sends a fixed value with empty text. On construction the
 * popup highlights the options that match the current KlineKind values, and it does not follow
 * later changes to them.
 */
package io.bhex.app.kchart.ui.pw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvevio.kline.KlineKind;
import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.kchart.enums.BKLINE_BUSI_TYPE;
import io.bhex.app.view.LineTextView;

public class KlineMorePw extends PopupWindow {
    private View mRootView;

    /**
     * Interval options; the tag each one carries is what selectMoreActioin hands to the listener.
     */
    private LineTextView tv_fenshi,tv_1_min,tv_5_min,tv_30_min,tv_line_2h,
                                tv_line_6h,tv_line_12h,tv_1_week,tv_1_month;

    private LineTextView tv_ma,tv_boll,tv_main_hide;
    private LineTextView tv_macd,tv_kdj,tv_rsi,tv_wr,tv_sub_hide;
    private View view_mask;
    private Context mContext;


    public interface KlineMoreListener{
        void klineMoreAction(String  tag,String text);
    }


    /**
     * May be null; clicks then only dismiss the popup.
     */
    private  KlineMoreListener klineMoreListener;

    public KlineMorePw(Context context,KlineMoreListener listener) {
        super(context);
        init(context,listener);
    }

    private void init(Context context,KlineMoreListener listener){
        mContext=context;
        klineMoreListener=listener;
        // Inflated with a null parent, so the popup owns the root view and every option lookup
        // below searches inside it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.pop_kline_more, null);
        setContentView(mRootView);
        setWidth(PixelUtils.getScreenWidth(context));
        // A transparent background means only the layout's own content shows; being focusable lets
        // the popup take key input such as back.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setAnimationStyle(R.style.pop_anim_expand_top);
        initLayout();
    }



    private View layout_index_set;

    private void initLayout(){

        //线分时图
        tv_fenshi = mRootView.findViewById(R.id.tv_fenshi);
        tv_1_min = mRootView.findViewById(R.id.tv_1_min);
        tv_5_min = mRootView.findViewById(R.id.tv_5_min);
        tv_30_min = mRootView.findViewById(R.id.tv_30_min);
        tv_line_2h = mRootView.findViewById(R.id.tv_line_2h);
        tv_line_6h = mRootView.findViewById(R.id.tv_line_6h);
        tv_line_12h = mRootView.findViewById(R.id.tv_line_12h);
        tv_1_week = mRootView.findViewById(R.id.tv_1_week);
        tv_1_month= mRootView.findViewById(R.id.tv_1_month);

        //主图指标
        tv_ma = mRootView.findViewById(R.id.tv_ma);
        tv_boll = mRootView.findViewById(R.id.tv_boll);
        tv_main_hide = mRootView.findViewById(R.id.tv_main_hide);

        //副图图表
        tv_macd = mRootView.findViewById(R.id.tv_macd);
        tv_kdj = mRootView.findViewById(R.id.tv_kdj);
        tv_rsi = mRootView.findViewById(R.id.tv_rsi);
        tv_wr = mRootView.findViewById(R.id.tv_wr);
        tv_sub_hide = mRootView.findViewById(R.id.tv_sub_hide);

        //指标设置
        layout_index_set = mRootView.findViewById(R.id.layout_index_set);

        // Every option shares one handler, so adding an option needs only a view with a String tag
        // and a listener line here.
        tv_fenshi.setOnClickListener(this::selectMoreActioin);
        tv_1_min.setOnClickListener(this::selectMoreActioin);
        tv_5_min.setOnClickListener(this::selectMoreActioin);
        tv_30_min.setOnClickListener(this::selectMoreActioin);
        tv_line_2h.setOnClickListener(this::selectMoreActioin);
        tv_line_6h.setOnClickListener(this::selectMoreActioin);
        tv_line_12h.setOnClickListener(this::selectMoreActioin);
        tv_1_week.setOnClickListener(this::selectMoreActioin);
        tv_1_month.setOnClickListener(this::selectMoreActioin);

        tv_ma.setOnClickListener(this::selectMoreActioin);
        tv_boll.setOnClickListener(this::selectMoreActioin);
        tv_main_hide.setOnClickListener(this::selectMoreActioin);

        tv_macd.setOnClickListener(this::selectMoreActioin);
        tv_kdj.setOnClickListener(this::selectMoreActioin);
        tv_rsi.setOnClickListener(this::selectMoreActioin);
        tv_wr.setOnClickListener(this::selectMoreActioin);
        tv_sub_hide.setOnClickListener(this::selectMoreActioin);
        layout_index_set.setOnClickListener(this::indexSetAction);

        //分时图,k线图
           if (KlineKind.KIND_T.equals(BKLINE_BUSI_TYPE.分时.tag)) {
            // KIND_T is read once, at construction; only the first matching tag is toggled, and if
            // none matches no interval is highlighted.
            tv_fenshi.toggle();
        } else if (KlineKind.KIND_T.equals(BKLINE_BUSI_TYPE.K线_1分钟.tag)) {
            tv_1_min.toggle();
        } else if (KlineKind.KIND_T.equals( BKLINE_BUSI_TYPE.K线_5分钟.tag)) {
            tv_5_min.toggle();
        } else if (KlineKind.KIND_T.equals( BKLINE_BUSI_TYPE.K线_30分钟.tag)) {
            tv_30_min.toggle();
        } else if (KlineKind.KIND_T.equals( BKLINE_BUSI_TYPE.K线_2小时.tag)) {
            tv_line_2h.toggle();
        } else if (KlineKind.KIND_T.equals( BKLINE_BUSI_TYPE.K线_6小时.tag)) {
            tv_line_6h.toggle();
        } else if (KlineKind.KIND_T.equals( BKLINE_BUSI_TYPE.K线_12小时.tag)) {
            tv_line_12h.toggle();
        } else if (KlineKind.KIND_T.equals( BKLINE_BUSI_TYPE.K线_1周.tag)) {
            tv_1_week.toggle();
        } else if (KlineKind.KIND_T.equals( BKLINE_BUSI_TYPE.K线_1月.tag)) {
            tv_1_month.toggle();
        }

        //主图指标
        if (KlineKind.KIND_MAIN.equals(BKLINE_BUSI_TYPE.MAIN_MA.tag)) {
            // The main and sub indicator groups follow the same pattern, and each highlights at
            // most one option.
            tv_ma.toggle();
        } else if (KlineKind.KIND_MAIN.equals(BKLINE_BUSI_TYPE.MAIN_BOLL.tag)) {
            tv_boll.toggle();
        } else if (KlineKind.KIND_MAIN.equals(BKLINE_BUSI_TYPE.MAIN_CLOSE.tag)) {
            tv_main_hide.toggle();
        }
        //副图指标
        if (KlineKind.KIND_SUB.equals(BKLINE_BUSI_TYPE.SUB_MACD.tag)) {
            tv_macd.toggle();
        } else if (KlineKind.KIND_SUB.equals(BKLINE_BUSI_TYPE.SUB_KDJ.tag)) {
            tv_kdj.toggle();
        } else if (KlineKind.KIND_SUB.equals(BKLINE_BUSI_TYPE.SUB_RSI.tag)) {
            tv_rsi.toggle();
        } else if (KlineKind.KIND_SUB.equals(BKLINE_BUSI_TYPE.SUB_WR.tag)) {
            tv_wr.toggle();
        }else if (KlineKind.KIND_SUB.equals(BKLINE_BUSI_TYPE.SUB_CLOSE.tag)) {
            tv_sub_hide.toggle();
         }

        // Tapping the mask area around the options closes the popup without notifying the
        // listener.
        view_mask = mRootView.findViewById(R.id.view_mask);
        view_mask.setOnClickListener(
                view -> {
                    if(isShowing()){
                      dismiss();
                    }
                });
    }


    private void selectMoreActioin(View view){

        if (klineMoreListener != null) {
            // The cast assumes every view routed here is a TextView; a non-String tag throws
            // ClassCastException, while a missing tag passes null.
            TextView textView = (TextView) view;
            String tag=(String)textView.getTag();
            klineMoreListener.klineMoreAction(tag, textView.getText().toString());
        }
        // Dismisses whether or not a listener was set.
        if(isShowing()){
            dismiss();
        }
    }


    private void indexSetAction(View view){

        if (klineMoreListener != null) {
            // Sends Index_set.value rather than a tag, with empty text, so the listener must tell
            // this case apart by that value.
            klineMoreListener.klineMoreAction(BKLINE_BUSI_TYPE.Index_set.value,"");
        }
        if(isShowing()){
            dismiss();
        }

    }

}
