/*
 * Lists chart indicator settings, each row being a title bar with the indicator name and its
 * current value, plus an expandable details panel. One panel is created per view holder in
 * onCreateViewHolder and attached under the row's root layout. Tapping the title bar calls the
 * panel's changeHidden with the more icon. On each bind the panel receives the row's
 * ChartIndicatorSetting and a listener that writes any value string it reports into the title
 * bar's value text.
 */
package io.bhex.app.kchart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.kline.model.ChartIndicatorSetting;

import io.bhex.app.R;
import io.bhex.app.kchart.ui.ChartIndicatorDetailsPanel;

import java.util.List;

public class IndicatorListAdapter extends RecyclerView.Adapter<IndicatorListAdapter.IndicatorListVH> {

    private final Context mContext;
    /**
     * Held as passed in; getItemCount treats null as an empty list.
     */
    private final List<ChartIndicatorSetting> mData;

    public IndicatorListAdapter(Context mContext, List<ChartIndicatorSetting> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public IndicatorListVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_indicator, parent, false);
        IndicatorListVH vh = new IndicatorListVH(v);

        // The panel belongs to the holder, not the item, so a rebound holder reuses the same panel
        // with a new setting.
        vh.addChartIndicatorDetailsPanel(new ChartIndicatorDetailsPanel(mContext));
        // Relies on mPanel having been set on the line above before any click can arrive.
        vh.rl_title.setOnClickListener(v1 -> vh.mPanel.changeHidden(vh.iv_more));
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorListVH holder, int position) {
        ChartIndicatorSetting item = mData.get(position);

        holder.tv_indicator_title.setText(item.indexName);

        holder.mPanel.setIndicatorSetting(item);

        // Set on every bind and replaces the previous listener, so a reused panel reports only
        // into this holder's value text.
        holder.mPanel.setOnIndicatorListener(s -> holder.tv_indicator_set_value.setText(s));

        // Shows the stored value at bind time; later changes arrive through the listener above.
        holder.tv_indicator_set_value.setText(item.indexSetValue);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Declared as a non-static inner class, so every holder keeps a reference to its adapter.
     */
    public class IndicatorListVH extends RecyclerView.ViewHolder {

        public LinearLayout mRootView;
        public RelativeLayout rl_title;
        public AppCompatTextView tv_indicator_title;
        public AppCompatTextView tv_indicator_set_value;
        public AppCompatImageView iv_more;
        public ChartIndicatorDetailsPanel mPanel;

        public IndicatorListVH(View itemView) {
            super(itemView);

            mRootView = itemView.findViewById(R.id.rootView);
            rl_title = itemView.findViewById(R.id.rl_title);
            tv_indicator_title = itemView.findViewById(R.id.tv_indicator_title);
            tv_indicator_set_value = itemView.findViewById(R.id.tv_indicator_set_value);
            iv_more = itemView.findViewById(R.id.iv_more);
        }

        /**
         * Must run before the title can be clicked, since the click listener dereferences mPanel.
         */
        public void addChartIndicatorDetailsPanel(ChartIndicatorDetailsPanel m) {
            mPanel = m;
            mRootView.addView(mPanel.getRootView());
        }
    }


}
