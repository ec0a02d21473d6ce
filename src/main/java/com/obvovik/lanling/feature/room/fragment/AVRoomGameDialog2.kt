/*
 * Full-screen dimmed dialog whose ViewPager2 pages are emoji grids delivered by an event.
 * onViewCreated binds an AVRoomGameEventHandler to this dialog and sends a JSON request typed to
 * AVRoomGameDynamicEmojiEvent. Each event that reaches onEmojiEvent wraps its item in a new
 * AVRoomGameSubFragment and republishes the whole page list to the adapter. fragments keeps every
 * page added for the life of this dialog instance.
 */
package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.base.dialog.BaseFragment as BaseDialogFragment
import e.i0.app.config.ApiUrls
import app.dialog.list.MyFragmentAdapter
import app.room.event.AVRoomGameEventHandler
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.avroom.AVRoomGameDynamicEmojiEvent
import app.util.ext.createLazy

class AVRoomGameDialog2 : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so this call does not apply the layout params of the XML root.
        return LayoutInflater.from(context).inflate(R.layout.dialog_av_room_game2, null)
    }

    /**
     * Tag the emoji request is sent under, one per dialog instance.
     */
    private val requestTag = Object()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ViewPager2>(com.obvovik.lanling.R.id.view_pager).adapter = adapter
        // Bound before the request is enqueued, so the handler is attached by the time the typed
        // response event is delivered.
        AppEventBus.bindContainerAndHandler(this, AVRoomGameEventHandler(this))
        JsonEventRequest(
            requestTag,
            AVRoomGameDynamicEmojiEvent::class.java
        ).apply {
            requestData.requestUrl = ApiUrls.AV_ROOM_GAME_DYNAMIC_EMOJI
        }.enqueue()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /** The event handler's entry: adds the event's emoji page to dialog. */
        fun handleDynamicEmojiEvent(dialog: AVRoomGameDialog2, event: AVRoomGameDynamicEmojiEvent) = dialog.onEmojiEvent(event)
    }
    /**
     * Pages in arrival order. The adapter's list is refilled from this one on every event.
     */
    private val fragments: MutableList<Fragment> by createLazy {
        arrayListOf<Fragment>()
    }
    /**
     * Created lazily with this dialog as host, and shared by onViewCreated and onEmojiEvent.
     */
    private val adapter: MyFragmentAdapter by createLazy {
        MyFragmentAdapter(this)
    }

    /**
     * Each call adds one page, so three events yield three pages. The item travels as a
     * Serializable under "payload", the key AVRoomGameSubFragment reads back.
     */
    fun onEmojiEvent(event: AVRoomGameDynamicEmojiEvent) {
        val bundle = Bundle()
        val fragment = AVRoomGameSubFragment().also {
            it.arguments = bundle.also {
                it.putSerializable("payload", event.item)
            }
        }
        fragments.add(fragment)
        if (fragments.isNotEmpty()) {
            // The offscreen limit grows with the page count (three pages give a limit of 3), which
            // keeps every page alive. The !! throws if the dialog has no view when the event
            // arrives.
            view?.findViewById<ViewPager2>(com.obvovik.lanling.R.id.view_pager)!!.offscreenPageLimit = fragments.size
            // The adapter list is rebuilt from fragments, not appended to. notifyDataSetChanged
            // then redraws all pages.
            adapter.list.clear()
            if (fragments.isNotEmpty()) {
                adapter.list.addAll(fragments)
            }
            adapter.notifyDataSetChanged()
        }
    }
}
