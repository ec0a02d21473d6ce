package app.chat.adapter

import common.list.diff.BaseDiffCallback
import common.list.diff.BaseDiffFactory
import chat.messages.ItemDiffCallback

class DiffCallbackFactory : BaseDiffFactory() {
    override fun createDiff(oldList: List<*>, newList: List<*>): BaseDiffCallback {
        // A new callback is built on every call, over exactly the two lists passed in.
        return ItemDiffCallback(oldList, newList)
    }
}
