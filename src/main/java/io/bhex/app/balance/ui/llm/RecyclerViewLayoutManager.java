/*
 * A LinearLayoutManager built from a context only, with its default vertical orientation and no
 * behavior of its own added.
 */
package io.bhex.app.balance.ui.llm;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The layout manager of the asset pages' token lists: a vertical list.
 */
public class RecyclerViewLayoutManager extends LinearLayoutManager {

    public RecyclerViewLayoutManager(Context context) {
        super(context);
    }
}
