/*
 * Shows an editable list of coin pairs as rows, each with a checkbox and a button that moves the
 * row to the top of the list. Ticking a row sets the pair's select flag, updates a map of selected
 * pairs keyed by symbol id, and reports that map to the listener. Reordering and removal go
 * through itemMoved and itemDismiss, which change the backing list in place and then notify the
 * RecyclerView.
 */
package io.bhex.app.view.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import io.bhex.app.R;
import io.bhex.app.view.swipe.callback.TouchCallBack;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MoveAndSwipedAdapter extends RecyclerView.Adapter<MoveAndSwipedAdapter.MyViewHolder> implements TouchCallBack.IItemHelper {

    /**
     * After setDatas this holds the caller's own list object, so every swap and removal here also
     * shows up in that list and in what getDatas returns.
     */
    private List<CoinPairBean> mDatas = new ArrayList<>();
    /**
     * Keyed by symbol id, so ticking the same pair twice leaves only one entry.
     */
    private HashMap<String, CoinPairBean> mSelectedDatas = new HashMap();

    private Context context;
    private final LayoutInflater mInflater;
    private OnItemListener mItemListener;

    public MoveAndSwipedAdapter(Context context, OnItemListener itemListener) {
        this.context = context;
        mItemListener = itemListener;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null argument empties whatever list is held at that moment, which may be the list an
     * earlier caller passed in.
     */
    public void setDatas(List<CoinPairBean> entries) {
        if (entries != null) {
            mDatas = entries;
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    public List<CoinPairBean> getDatas() {
        return mDatas;
    }

    public HashMap<String, CoinPairBean> getSelectedDatas() {
        return mSelectedDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_edit_optional_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CoinPairBean coinPairBean = mDatas.get(position);

        DebugLog.e("MOVE-Item", coinPairBean.getSymbolId() + "  " + position);

        holder.checkBox.setText(coinPairBean.getBaseTokenName() + " / " + coinPairBean.getQuoteTokenName());
        // Recycled holders take their checked state from the bean on every bind, so the box always
        // matches the item now shown.
        holder.checkBox.setChecked(coinPairBean.isSelect());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the CheckBox has already toggled, so
                // isChecked returns the new state.
                boolean isCheck = holder.checkBox.isChecked();
                coinPairBean.setSelect(isCheck);

                if (isCheck) {
                    mSelectedDatas.put(coinPairBean.getSymbolId(), coinPairBean);
                } else {
                    mSelectedDatas.remove(coinPairBean.getSymbolId());
                }

                if (mItemListener != null) {
                    mItemListener.notifyCheck(mSelectedDatas);
                }

            }
        });

        holder.btnPlacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bubble the item up to the top of the list
                for (int i = holder.getAdapterPosition(); i > 0; i--) {
                    // Each swap lifts the item one place. From position 3 the loop swaps (3,2),
                    // (2,1) and (1,0), and the rows that were above it each move down one. If the
                    // holder has no adapter position, the start value is -1, so no swap is made.
                    itemMoved(i, i - 1);
                }
                // The loop uses the holder's current adapter position, so moves and removals
                // since the last bind do not send the wrong item up. The full rebind then
                // refreshes every row.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void itemMoved(int fromPosition, int toPosition) {
        // 交换两个item的数据而已。
        Collections.swap(mDatas, fromPosition, toPosition);
        // 最后通知UI更新
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void itemDismiss(int position) {
        // 移除操作
        mDatas.remove(position);
        // 同上，通知UI更新
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        ImageView imaHandle;
        ImageView btnPlacement;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.selectCB);
            imaHandle = (ImageView) itemView.findViewById(R.id.slideBar);
            btnPlacement = (ImageView) itemView.findViewById(R.id.btnPlacement);
        }
    }

    public interface OnItemListener {
        void onItemClick(int position, CoinPairBean coinPairBean);

        /**
         * Receives the adapter's live map rather than a snapshot, so later clicks change the same
         * object.
         */
        void notifyCheck(HashMap<String, CoinPairBean> selectedDatas);
    }
}
