/*
 * Shows a bottom sheet for one chat room user, whose User and chat_id come from the fragment
 * arguments. When the view is created it binds the user's name and avatar from the arguments, sets
 * up the action grid, wires the more button and the event handler, and then requests the panel
 * data under requestTag. UserPanelEventHandler fills in the rest of the views when the reply
 * arrives and stores chatRoomId. The companion helpers read the same arguments, and they return
 * null or do nothing when the context, user or chat_id is missing.
 */
package app.chatroom.userpanel

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent
import com.obvovik.lanling.router.Router
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.family.action.FamilyUserAction
import family.mic.action.FamilyMicActionFactory
import app.family.room.view2.RoomUserActionViewHolder
import app.image.AvatarBinder
import com.obvovik.base.view.list.GridSpacingItemDecoration
import app.util.CommonUtils
import app.list.MultiTypeAdapter
import kotlinx.android.synthetic.main.chatroom_user_bottom_dialog.*

class UserBottomDialog : BaseFragment() {

    companion object {

        val TAG: String = UserBottomDialog::class.java.simpleName

        /**
         * chatRoomId stays empty until the first panel event sets it, so a factory built before
         * that gets an empty room id.
         */
        fun createActionPresenter(dialog: UserBottomDialog): FamilyMicActionFactory? {
            val context = dialog.context ?: return null
            val user = dialog.arguments?.getSerializable("user") as? User ?: return null
            val chatId = dialog.arguments?.getString("chat_id") ?: return null
            return FamilyMicActionFactory(
                dialog.requestTag,
                "chatroom",
                context,
                user,
                "",
                chatId,
                dialog.chatRoomId
            )
        }

        fun openChatroomRoute(
            dialog: UserBottomDialog,
            event: RoomUserPanelEvent
        ) {
            // Opens the gift panel for the event's user with the room id, chat id and a "chatroom"
            // source, and returns silently if chat_id or the context is missing.
            val chatId = dialog.arguments?.getString("chat_id") ?: return

            Router.getInstance().openGiftPanel(
                dialog.context ?: return,
                event.user.uid,
                dialog.chatRoomId,
                chatId,
                "chatroom"
            )
        }

    }

    // The panel request, the action factory and every filter in UserPanelEventHandler share this
    // tag, so only replies meant for this dialog are handled.
    val requestTag: Any = Any()

    val actionAdapter: MultiTypeAdapter<FamilyUserAction> = MultiTypeAdapter()

    // The handler later sets spanCount to the number of actions, so the spacing matches the grid.
    val itemDecoration: GridSpacingItemDecoration = GridSpacingItemDecoration(
        0,
        0.5f,
        0f, false
    )

    var chatRoomId: String = ""

    // Does nothing without a user argument. The handler calls this again after a subscribe event
    // to refresh the panel.
    public fun requestUserPanelData() {
        val user = arguments?.getSerializable("user") as? User ?: return

        val request = JsonEventRequest(this.requestTag, RoomUserPanelEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.roomUserPanel)
        request.requestData.addQueryData("userId", user.uid)
        request.enqueue()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        val user = arguments?.getSerializable("user") as? User
        // Without a user, the action list never gets its adapter, but the more button, the handler
        // and the request are still set up.
        if (user != null) {
            name.setUser(user)

            AvatarBinder.bindAvatar(avatar, user, 72)
            avatar.showUserAvatar(from = "chatroom")

            actionAdapter.registerItemType(
                0,
                null,
                RoomUserActionViewHolder::class.java,
                3
            )

            action_recyclerview.adapter = actionAdapter
            action_recyclerview.addItemDecoration(itemDecoration)
        }


        CommonUtils.setOnClickListener(more_button, MoreButtonClickListener(this))

        // The handler is bound before the request is sent, so the reply can't arrive while no
        // subscriber is registered.
        AppEventBus.bindContainerAndHandler(this, UserPanelEventHandler(this))

        requestUserPanelData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chatroom_user_bottom_dialog, container, false)
    }
}
