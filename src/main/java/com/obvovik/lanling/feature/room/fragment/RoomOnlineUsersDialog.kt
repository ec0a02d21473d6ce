/*
 * Shows a full-screen list of a room's online users in a RecyclerView, loaded from
 * ROOM_DOWN_SET_USERS_URL. The show() entry point stores the room id in the arguments under
 * "key_room_id". onViewReady reads that id back, registers the item view holder, binds the event
 * handler and sends the request tagged with requestTag. viewBinding is lateinit and only
 * onCreateView assigns it, so onCreateView must run before onViewReady touches it.
 */
package com.obvovik.lanling.feature.room.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.databinding.ConstraintRecyclerTextBinding
import app.room.adapter.OnlineUserViewHolder
import app.room.event.RoomOnlineUsersEventHandler
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.RoomDownSetUsersEvent
import app.list.MultiTypeAdapter

class RoomOnlineUsersDialog : PriorityDialogFragment() {

    /**
     * Set only when the argument is present; otherwise it stays null and no request is sent.
     */
    var roomId: String? = null
    lateinit var viewBinding: ConstraintRecyclerTextBinding
    var requestTag = Any()
    /**
     * Adapter of DownSetUser items, attached to the recycler view in onViewReady.
     */
    var userList = MultiTypeAdapter<RoomDownSetUsersEvent.DownSetUser>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val adapter = userList
        // Registered before the adapter is attached, so the view holder is known when rows are
        // first bound.
        adapter.register(0, null, OnlineUserViewHolder::class.java, 10)
        viewBinding.onlineUsrsRecyclerView.setAdapter(adapter)
        AppEventBus.bindContainerAndHandler(this, RoomOnlineUsersEventHandler(this))
        // Read with the same key that show() writes.
        val roomId = arguments?.getString("key_room_id")
        if (roomId != null) {
            this.roomId = roomId
            val request = JsonEventRequest(requestTag, RoomDownSetUsersEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.ROOM_DOWN_SET_USERS_URL)
            requestData.addQueryData("roomId", roomId)
            request.enqueue()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated against the container with attachToRoot false, so layout params come from the
        // parent but the dialog adds the view itself.
        val view = layoutInflater.inflate(R.layout.room_online_users_fragment, container, false)
        val onlineUsrsRecyclerView = view.findViewById<RecyclerView>(R.id.online_usrs_recycler_view)
        val missingId: String
        if (onlineUsrsRecyclerView != null) {
            val title = view.findViewById<TextView>(R.id.title)
            if (title != null) {
                val binding = ConstraintRecyclerTextBinding(view as ConstraintLayout, onlineUsrsRecyclerView, title)
                viewBinding = binding
                return binding.root
            }
            missingId = "title"
        } else {
            missingId = "onlineUsrsRecyclerView"
        }
        // Thrown when either id is missing, naming the first one not found; the cast above also
        // requires a ConstraintLayout root.
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The transparent area around the content closes the dialog.
        val parentView = view?.parent as View
        // A transparent colour lets the dimmed area behind the content show through.
        parentView.setBackgroundColor(Color.TRANSPARENT)
        CommonUtils.setOnClickListener(parentView) {
            dismiss()
        }
    }

    companion object {
        /**
         * Used as the fragment tag in show().
         */
        val TAG: String = RoomOnlineUsersDialog::class.java.simpleName

        /**
         * Use this rather than constructing the dialog directly, since onViewReady expects the
         * room id to be in the arguments.
         */
        fun show(fragmentManager: FragmentManager, roomId: String) {
            val bundle = Bundle()
            bundle.putString("key_room_id", roomId)
            val dialog = RoomOnlineUsersDialog()
            dialog.arguments = bundle
            dialog.show(fragmentManager, TAG)
        }
    }
}
