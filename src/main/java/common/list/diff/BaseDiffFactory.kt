package common.list.diff

import androidx.recyclerview.widget.DiffUtil
import app.list.MultiTypeAdapter

/**
 * A multi-type adapter that applies a new list as the changes its [createDiffCallback] finds,
 * and then tells the caller's [StrangerListCallback].
 */
abstract class BaseDiffFactory<T> : MultiTypeAdapter<T>() {

    abstract class StrangerListCallback {
        abstract fun onSubmitted()
    }

    abstract fun createDiffCallback(oldList: @JvmSuppressWildcards List<T>, newList: @JvmSuppressWildcards List<T>): BaseDiffCallback<T>

    @JvmOverloads
    fun submitList(list: List<T>?, callback: StrangerListCallback? = null) {
        val next = list ?: emptyList()
        val current = data
        val result = DiffUtil.calculateDiff(createDiffCallback(ArrayList(current), next))
        if (current is ArrayList) {
            current.clear()
            current.addAll(next)
            result.dispatchUpdatesTo(this)
        } else {
            setData(ArrayList(next))
        }
        callback?.onSubmitted()
    }

    fun updateList(list: List<T>?, callback: StrangerListCallback?) = submitList(list, callback)
}
