/*
 * Bottom dialog that shows one user's profile card and action grid inside a family room, driven by
 * the user, family id and chat id in its arguments. On view creation it binds the name and avatar
 * from the argument user, prepares the action adapter, wires the more button, binds
 * UserPanelEventHandler and requests the panel data. The handler fills the rest of the view when
 * the matching response arrives. The companion holds the gift-panel click and action-builder logic
 * so the handler can call it with the dialog instance.
 */
package app.family.room.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.track.ClickTracker
import app.base.dialog.BaseFragment as BaseDialogFragment
import com.obvovik.base.view.list.GridSpacingItemDecoration
import e.i0.app.config.ApiUrls
import app.family.action.FamilyUserActionBuilder
import app.family.action.FamilyUserAction
import app.family.room.view2.RoomUserActionViewHolder
import app.image.AvatarBinder
import app.list.MultiTypeAdapter
import app.util.CommonUtils.onClick
import com.obvovik.lanling.feature.family.fragment.room.FamilyRoomUserMoreClick
class FamilyRoomUserBottomDialog : BaseDialogFragment() {
    companion object {
        /**
         * The click is tracked first in every case; the gift panel opens only if the family id,
         * chat id and context are all present.
         */
        fun onGiftPanelClick(
            dialog: FamilyRoomUserBottomDialog,
            event: RoomUserPanelEvent,
            view: View
        ) {
            ClickTracker.trackClick(view)
            val familyId = dialog.arguments?.getString("family_id") ?: return
            val chatId = dialog.arguments?.getString("chat_id") ?: return
            val activity = dialog.context ?: return
            Router.getInstance().openGiftPanel(
                activity,
                event.user.uid,
                familyId,
                chatId,
                "family_gift"
            )
        }

        /**
         * Returns null when the context, user, family id or chat id is absent, because each is
         * read inline and a missing one returns from the whole function.
         */
        fun createActionHandler(dialog: FamilyRoomUserBottomDialog): FamilyUserActionBuilder? {
            return FamilyUserActionBuilder(
                dialog.requestTag,
                "family",
                dialog.context ?: return null,
                dialog.arguments?.getSerializable("user") as? User ?: return null,
                dialog.arguments?.getString("family_id") ?: return null,
                dialog.arguments?.getString("chat_id") ?: return null,
                ""
            )
        }

        val TAG: String = FamilyRoomUserBottomDialog::class.java.simpleName
    }

    /**
     * Given to the panel request and the action builder, so the handler can ignore events that
     * come from other dialogs' requests.
     */
    val requestTag = Any()
    val actionAdapter = MultiTypeAdapter<FamilyUserAction>()

    fun createActionHandler(): FamilyUserActionBuilder? = createActionHandler(this)
    /**
     * Kept as a field so the handler can set its span count to the number of actions once the
     * panel response gives them.
     */
    val actionItemDecoration = GridSpacingItemDecoration(0, 0.5f, 0f, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.family_room_user_bottom_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logLifecycle("onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        // The name, avatar and action list are prepared only when a user argument is present. The
        // more button, handler and request are set up either way, though loadUserPanel itself
        // returns when the user is missing.
        val user = arguments?.getSerializable("user") as? User
        if (user != null) {
            val familyId = arguments?.getString("family_id") ?: ""
            requireView().findViewById<UserNameTextView>(R.id.name).setUser(user)
            AvatarBinder.bindAvatar(requireView().findViewById(R.id.avatar), user, 72)
            requireView().findViewById<UserAvatarDraweeView>(R.id.avatar).showUserAvatar(
                source = "family",
                familyId = familyId
            )
            actionAdapter.register(0, null, RoomUserActionViewHolder::class.java, 3)
            requireView().findViewById<RecyclerView>(R.id.action_recyclerview).adapter = actionAdapter
            requireView().findViewById<RecyclerView>(R.id.action_recyclerview).addItemDecoration(actionItemDecoration)
        }

        requireView().findViewById<View>(R.id.more_button).onClick {
            FamilyRoomUserMoreClick(this).invoke(it)
        }

        AppEventBus.bindContainerAndHandler(this, UserPanelEventHandler(this))

        loadUserPanel()
    }

    /**
     * Called at start and again by the handler after subscribe and voice-operation results, so the
     * panel reloads with fresh data; it does nothing without a family id or user.
     */
    fun loadUserPanel() {
        val familyId = arguments?.getString("family_id") ?: return
        val user = arguments?.getSerializable("user") as? User ?: return
        val request = JsonEventRequest(requestTag, RoomUserPanelEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.ROOM_USER_PANEL)
        requestData.addQueryData("familyId", familyId)
        requestData.addQueryData("userId", user.uid)
        request.enqueue()
    }
}
