/*
 * Lets a RecyclerView reorder rows by vertical drag and remove them by horizontal swipe. Both
 * actions are forwarded as adapter positions to IItemHelper, which applies the change to the data.
 */
package io.bhex.app.view.swipe.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for a list whose rows are dragged up and down to reorder and swiped
 * sideways to remove; the adapter does both through IItemHelper.
 */
public class TouchCallBack extends ItemTouchHelper.Callback {

    private final IItemHelper mItemHelper;

    public TouchCallBack(IItemHelper itemHelper) {
        mItemHelper = itemHelper;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Every row may be dragged up or down and swiped towards start or end.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returns true every time, so the helper treats each step as done; both positions are read
        // at the moment of the move.
        mItemHelper.itemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Only the position is passed on; the swipe direction is ignored.
        mItemHelper.itemDismiss(viewHolder.getAdapterPosition());
    }

    public interface IItemHelper {
        void itemMoved(int fromPosition, int toPosition);

        void itemDismiss(int position);
    }
}
