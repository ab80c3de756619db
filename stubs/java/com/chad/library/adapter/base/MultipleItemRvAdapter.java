/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which the package registry
 * does not serve. Written from this app's calls; a small base for the app's multi-type lists.
 */
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

/**
 * A BaseQuickAdapter whose rows are bound by item providers, one per view type. A subclass
 * names each item's type in getViewType and calls registerProvider for each provider in its
 * constructor. A row click goes to the provider's onClick, then to the OnItemClickListener.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    private final SparseArray<BaseItemProvider<T, V>> mProviders = new SparseArray<>();

    public MultipleItemRvAdapter(List<T> data) {
        super(0, data);
    }

    /** The view type of this item; a provider with that viewType() must be registered. */
    protected abstract int getViewType(T item);

    public void registerProvider(BaseItemProvider<T, V> provider) {
        mProviders.put(provider.viewType(), provider);
    }

    private BaseItemProvider<T, V> provider(int viewType) {
        BaseItemProvider<T, V> provider = mProviders.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("No item provider registered for view type " + viewType);
        }
        provider.mContext = mContext;
        provider.mData = mData;
        return provider;
    }

    @Override
    protected int getDefItemViewType(int index) {
        return getViewType(mData.get(index));
    }

    @Override
    protected int getLayoutId(int viewType) {
        return provider(viewType).layout();
    }

    @Override
    protected void convert(V helper, T item) {
        int index = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider(helper.getItemViewType()).convert(helper, item, index);
    }

    @Override
    protected void onItemClick(V holder, View view, int index) {
        provider(holder.getItemViewType()).onClick(holder, mData.get(index), index);
        super.onItemClick(holder, view, index);
    }
}
