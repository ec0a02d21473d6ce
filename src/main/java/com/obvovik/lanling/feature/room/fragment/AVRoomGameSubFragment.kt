/*
 * One page of game emojis. It reads the AVRoomGameDynamicEmojiEvent.Data stored under "payload" in
 * its arguments and shows its list in a four-column grid built in code. Tapping an emoji posts an
 * AVRoomGameEmojiSelectedEvent carrying the tapped item.
 */
package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.TrackedFragment
import app.room.share.adapter.GameEmojiAdapter
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.avroom.AVRoomGameDynamicEmojiEvent
import com.obvovik.lanling.event.avroom.AVRoomGameEmojiSelectedEvent
import app.util.ext.createLazy

class AVRoomGameSubFragment : TrackedFragment() {

    /**
     * Read on first access in onCreateView. requireArguments throws when there are no arguments,
     * and the cast throws when "payload" is missing or holds another type.
     */
    private val gameData: AVRoomGameDynamicEmojiEvent.Data by createLazy {
        requireArguments().getSerializable("payload") as AVRoomGameDynamicEmojiEvent.Data
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerView(inflater.context).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.layoutManager = SafeGridLayoutManager(it.context, 4)
            it.adapter = GameEmojiAdapter().also { adapter ->
                adapter.setOnItemClickListener { _, _, position ->
                    AVRoomGameEmojiSelectedEvent(adapter.data[position]).post()
                }
                adapter.setItems(gameData.list)
            }
        }
    }
}
