/*
 * Callback reporting that an item moved from one position to another.
 */
package app.itemmove

interface OnItemMoveListener {
    fun onItemMoved(fromPosition: Int, toPosition: Int)
}
