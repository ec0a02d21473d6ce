/*
 * Shows a list of room members that the user can select from, filled either from local
 * conversation contacts or through a RoomShareMemberLoader. onViewCreated registers a holder type
 * on the adapter, attaches the adapter to the recycler view, and then reads the room id and type
 * that newInstance stored. The type "recent" builds items directly from contact users. Any other
 * type hands the adapter to a RoomMemberListView, whose handler is bound to the event bus before
 * load() runs. getSelectedUsers reads back whichever items are marked selected.
 */
package app.room.event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.chatroom.model.MemberItem
import im.chat.message.ConversationManager
import app.chatroom.giftreceiver.GiftReceiverItemHolder
import app.chatroom.giftreceiver.MemberDiffFactory
import app.room.enter.RoomShareMemberLoader
import app.room.events.MemberListEventHandler
import app.room.events.RoomMemberListView
import app.base.dialog.BaseFragment
import `in`.srain.cube.request.JsonData
import java.util.Collections

class MemberSelectFragment : BaseFragment() {
    companion object {
        /**
         * The "room_id" and "type" keys written here must match the keys read in onViewCreated.
         */
        fun newInstance(roomId: String, type: String): MemberSelectFragment {
            val arguments = Bundle()
            val fragment=MemberSelectFragment()
            arguments.putString("room_id", roomId)
            arguments.putString("type", type)
            fragment.arguments = arguments
            return fragment
        }
    }

    val adapter = MemberDiffFactory<MemberItem>()
    private var presenter: RoomMemberListView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.framily_manage_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The holder class is registered before the adapter is attached to the recycler view.
        adapter.register(0, null, GiftReceiverItemHolder::class.java, 20)
        view?.findViewById<RecyclerView>(com.obvovik.lanling.R.id.recyclerview)!!.setAdapter(adapter)
        // If either argument is missing, setup stops here after the adapter is already attached,
        // which leaves an empty list.
        val roomId = arguments?.getString("room_id") ?: return
        val type = arguments?.getString("type") ?: return
        if (type == "recent") {
            val users = ConversationManager.getContactUsers()
            val items = ArrayList<MemberItem>()
            // The contact's index becomes the item's first argument; for example, the third
            // contact gets 2.
            users.forEachIndexed { index, user ->
                val jsonData = JsonData.newMap()
                jsonData.put("user", user.toJson())
                items.add(MemberItem(index, jsonData, roomId))
            }
            // Clearing before addAll replaces any earlier content instead of appending to it.
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.notifyDataSetChanged()
        } else {
            val memberListLoader = RoomShareMemberLoader(roomId, type)
            val context=context?:return
            val roomMemberListView = RoomMemberListView(context, memberListLoader, adapter, null, view?.findViewById<RecyclerView>(com.obvovik.lanling.R.id.recyclerview))
            // The handler is bound before load() runs, so a result event posted during the load
            // already has a subscriber.
            AppEventBus.bindContainerAndHandler(context, MemberListEventHandler(roomMemberListView))
            // presenter is set only in this branch and stays null for the "recent" type.
            presenter=roomMemberListView
            roomMemberListView.load()
        }
    }

    /**
     * Returns the selected users in adapter order, or an empty list when the adapter has no items.
     */
    fun getSelectedUsers(): List<User> {
        // The filter keeps adapter order, so selected users come back in the order they are
        // listed.
        return adapter.items?.filter {
            it.selected
        }?.map {
            it.user
        }?:Collections.emptyList()
    }

}
