package com.torrevio.healthpass.Adapters

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag and swipe for the resource list. A drag moves the row through the adapter's contract and
 * reports the drop; a swipe right deletes the row, a swipe left (only when swipeDirs allows it,
 * the recycle bin) restores it. Banner rows are neither dragged nor swiped.
 */
class SwipeToDeleteCallback(
    private val adapter: RvResListAdapter,
    dragDirs: Int,
    swipeDirs: Int
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    interface ItemTouchHelperContract {
        fun onRowMoved(fromPosition: Int, toPosition: Int)
        fun onRowSelected(myViewHolder: RecyclerView.ViewHolder?)
        fun onRowClear(myViewHolder: RecyclerView.ViewHolder?)
        fun onDrop(fromPosition: Int, toPosition: Int)
    }

    // Positions at the start and the end of the current drag, -1 when no row has moved.
    private var dragFrom = -1
    private var dragTo = -1

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder.itemViewType == adapter.TYPE_BANNER) 0
        else super.getMovementFlags(recyclerView, viewHolder)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (dragFrom == -1) dragFrom = from
        dragTo = to
        adapter.itemTouchHelperContract.onRowMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        when (direction) {
            ItemTouchHelper.RIGHT -> adapter.deleteItem(position)
            ItemTouchHelper.LEFT -> adapter.restoreItem(position)
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            adapter.itemTouchHelperContract.onRowSelected(viewHolder)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.itemTouchHelperContract.onRowClear(viewHolder)
        if (dragFrom != -1 && dragFrom != dragTo) {
            adapter.itemTouchHelperContract.onDrop(dragFrom, dragTo)
        }
        dragFrom = -1
        dragTo = -1
    }
}
