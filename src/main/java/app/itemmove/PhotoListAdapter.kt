package app.itemmove

import app.list.MultiTypeAdapter
import java.util.Collections

/**
 * A list adapter whose items can be dragged into a new order; once a drag ends, the listener is
 * told where the item went.
 */
class PhotoListAdapter<T>(private val listener: OnItemMoveListener) : MultiTypeAdapter<T>() {
    private var moveFrom = -1
    private var moveTo = -1

    fun moveItem(from: Int, to: Int) {
        if (moveFrom < 0) moveFrom = from
        moveTo = to
        Collections.swap(items, from, to)
        notifyItemMoved(from, to)
    }

    fun finishMove() {
        if (moveFrom >= 0 && moveFrom != moveTo) listener.onItemMoved(moveFrom, moveTo)
        moveFrom = -1
    }
}
