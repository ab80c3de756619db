/*
 * Runs LinearLayoutManager's layout pass inside a catch for IndexOutOfBoundsException, printing
 * the stack trace and leaving that pass unfinished.
 */
package io.bhex.app.main.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager for lists whose data is replaced while they lay out: a layout pass that
 * finds the adapter changed under it is dropped instead of crashing, and the next pass lays out
 * the new data.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
            // still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
