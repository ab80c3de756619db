/*
 * DiffUtil callback comparing an old and a new list of BuySellBean, where a null list counts as
 * size 0.
 */
package io.bhex.app.kchart.callback;

import androidx.recyclerview.widget.DiffUtil;

import io.bhex.app.kchart.bean.BuySellBean;

import java.util.List;

public class DiffCallBack extends DiffUtil.Callback {

    private final List<BuySellBean> mOldDatas;
    private final List<BuySellBean> mNewDatas;


    public DiffCallBack(List<BuySellBean> oldDatas, List<BuySellBean> newDatas) {
        mOldDatas = oldDatas;
        mNewDatas = newDatas;

    }

    @Override
    public int getOldListSize() {
        return mOldDatas != null ? mOldDatas.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewDatas != null ? mNewDatas.size() : 0;
    }

    /**
     * Returns false for every pair, so DiffUtil matches no old item to a new one and the resulting
     * diff removes all old rows and inserts all new ones.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return false;
    }

    /**
     * DiffUtil only asks this for pairs that areItemsTheSame accepts, so with the false above it
     * is never reached.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return false;
    }

}
