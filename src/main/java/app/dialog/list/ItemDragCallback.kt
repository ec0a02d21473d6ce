/*
 * Bridges ItemTouchHelper to the adapter: each time a dragged row passes another, the item moves
 * at once through moveItem, and finishMove runs after the dragged view is released.
 */
package app.dialog.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.itemmove.PhotoListAdapter

/**
 * Lets a long press drag the items of [adapter] in any direction while [dragEnabled] is set.
 */
class ItemDragCallback(private val adapter: PhotoListAdapter<*>) : ItemTouchHelper.Callback() {
    var dragEnabled = false

    override fun isLongPressDragEnabled() = dragEnabled

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Swipe flags are 0, so rows never swipe; with dragEnabled false no direction is allowed
        // either.
        val dragFlags = if (dragEnabled) ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Called once per neighbour crossed, so a drag from 0 to 3 arrives as 0→1, 1→2, 2→3;
        // returning true accepts each step.
        adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Runs after the drop, so finishMove sees the final order.
        adapter.finishMove()
    }
}
