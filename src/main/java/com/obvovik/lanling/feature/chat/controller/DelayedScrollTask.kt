package com.obvovik.lanling.feature.chat.controller

import androidx.recyclerview.widget.RecyclerView

import com.obvovik.lanling.R

import common.list.diff.BaseDiffFactory

import app.chat.message.item.message.ChatMessageItem

import kotlin.jvm.internal.Ref

import executor.MainHandler as MainThread

/**
 * A list-diff callback that scrolls the message RecyclerView to a stored index 50 ms after a list
 * update is submitted. The index sits in a shared IntRef, so the scroll uses whatever value it
 * holds when the delayed task runs, not the value it had at construction.
 */
internal class DelayedScrollTask(private val index: Ref.IntRef, private val messageList: List<ChatMessageItem>, private val controller: ChatViewController) : BaseDiffFactory.StrangerListCallback() {
    public override fun onSubmitted() {
        val runnable = Runnable { DelayedScrollTask.scrollToIndex(index, messageList, controller) }
        // Posting defers the scroll by 50 ms past the current main-thread work.
        MainThread.mainHandler.postDelayed(runnable, 50L)
    }

    companion object {
        public fun scrollToIndex(index: Ref.IntRef, messageList: List<ChatMessageItem>, controller: ChatViewController) {
            // Index 0 is skipped, and so is any out-of-range value; for example, with 10 messages
            // only indices 1 to 9 scroll.
            if (index.element > 0 && index.element < messageList.size) {
                controller.activity.findViewById<RecyclerView>(R.id.message_recyclerview).scrollToPosition(index.element)
            }
        }
    }
}
