/*
 * Lets the user pick gift receivers from one gender's members of a chat room. onViewCreated
 * attaches the adapter to the list and builds a request from the chatroom_id argument and the
 * subclass's getGender value. It then creates a presenter that shares that adapter and list, binds
 * the presenter's event handler and starts loading. getSelectedUsers later reads the selected
 * flags from whatever items the adapter holds at call time.
 */
package app.family.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.controller.MemberListEventHandler
import app.chatroom.controller.MemberListPresenter
import app.chatroom.giftreceiver.GiftReceiverItemHolder
import app.chatroom.giftreceiver.MemberDiffFactory
import app.chatroom.member.MemberListRequest
import app.base.dialog.BaseFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.chatroom.model.MemberItem

/**
 * 家族成员赠送礼物——选用礼物接受者
 * @see R.layout.framily_manage_fragment
 */
abstract class BaseMemberFragment : BaseFragment() {
    /**
     * Stays null if chatroom_id is missing or no context is attached.
     */
    var presenter: MemberListPresenter? = null
    var receiverUsers: ArrayList<User>? = null
    val adapter = MemberDiffFactory<MemberItem>()
    /**
     * 获取当前membersFragment的性别
     *
     * @see MaleMemberFragment.getGender MAN
     * @see FemaleMemberFragment.getGender WOMAN
     */
    abstract fun getGender(): String
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.framily_manage_fragment, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.registerViewHolder(
            0, null, GiftReceiverItemHolder::class.java,
            20
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        val chatroomId = arguments?.getString("chatroom_id")
        // Returning here also skips reading receiverUsers below.
        chatroomId ?: return
        val request =
            MemberListRequest(chatroomId, getGender())
        context?.let {
            val memberPresenter =
                MemberListPresenter(
                    it,
                    request,
                    adapter, recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
                )
            AppEventBus.bindContainerAndHandler(
                it,
                MemberListEventHandler(memberPresenter)
            )
            presenter = memberPresenter
            memberPresenter.load()
        }
        // Null when the argument is absent or is not an ArrayList; the element type is not checked
        // at runtime.
        receiverUsers = arguments?.getSerializable("key_family_chat_receiver_users") as? ArrayList<User>
    }

    fun getSelectedUsers(): List<User> {
        // No items yet gives an empty list rather than null.
        val items = adapter.items ?: return emptyList()
        // Keeps adapter order: with three items where only the second is selected, the result
        // holds just that item's user.
        val selectedMembers = items.filter { it.selected }
        return selectedMembers.map { it.user }
    }
}
