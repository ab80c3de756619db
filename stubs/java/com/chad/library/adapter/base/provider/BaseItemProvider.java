/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which the package registry
 * does not serve. Written from this app's calls; only the members the app uses.
 */
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds the rows of one view type for a MultipleItemRvAdapter, which sets mContext and mData
 * when the provider is registered.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** A click on the row; does nothing unless overridden. */
    public void onClick(V helper, T data, int position) {
    }
}
