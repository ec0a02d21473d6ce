package common.list.diff

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares two lists item by item; subclasses say when two items are the same and show the same.
 */
abstract class BaseDiffCallback<T>(val oldList: List<T>, val newList: List<T>) : DiffUtil.Callback() {

    abstract fun areItemsTheSame(oldItem: T?, newItem: T?): Boolean

    abstract fun areContentsTheSame(oldItem: T?, newItem: T?): Boolean

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])
}
