/*
 * A list-submit callback that scrolls the message list to a stored index 50 ms after the diff
 * result is submitted. The index is an IntRef that is read only when the delayed scroll runs, so
 * changes made to it before then are seen.
 */
package com.obvovik.lanling.feature.family.controller

import androidx.recyclerview.widget.RecyclerView

import app.chat.message.item.message.ChatMessageItem

import com.obvovik.lanling.R

import common.list.diff.BaseDiffFactory

import kotlin.jvm.internal.Ref

import executor.MainHandler

class ScrollAfterLoad(private val index: Ref.IntRef, private val messageList: List<ChatMessageItem>, private val controller: FamilyViewController) : BaseDiffFactory.StrangerListCallback() {
    override fun onSubmitted() {
        MainHandler.handler.postDelayed({ scrollToIndex(index, messageList, controller) }, 50)
    }

    companion object {
        @JvmStatic
        fun scrollToIndex(index: Ref.IntRef, messageList: List<ChatMessageItem>, controller: FamilyViewController) {
            // Index 0 is skipped, as are out-of-range values. For example, with 10 messages only
            // indexes 1 through 9 cause a scroll.
            if (index.element > 0 && index.element < messageList.size) {
                (controller.activity.findViewById(R.id.message_recyclerview) as RecyclerView).scrollToPosition(index.element)
            }
        }
    }
}
