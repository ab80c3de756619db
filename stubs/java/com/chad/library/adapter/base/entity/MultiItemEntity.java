/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which the package registry
 * does not serve. Written from this app's calls; only the members the app uses.
 */
package com.chad.library.adapter.base.entity;

/** A list entry that names its own row type. */
public interface MultiItemEntity {
    int getItemType();
}
