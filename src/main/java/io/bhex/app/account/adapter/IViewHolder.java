/*
 * Contract for creating a holder for a view type and binding an item to that holder.
 */
package io.bhex.app.account.adapter;

import android.view.ViewGroup;

public  interface IViewHolder<T, VH> {
    VH onCreateHolder(ViewGroup parent, int viewType);

    void onBindView(VH holder, T item, int position, int viewType);
}
