/*
 * Shows the family members who can receive a gift and lets the user tick them. When the view is
 * created it registers one row type, binds a handler on the app event bus and, if a family id was
 * passed in, sends a list request tagged with requestTag. The handler later fills adapter from the
 * reply. Subclasses only choose the member type sent with the request.
 */
package app.family.gift.receiver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyGiftReceiverListEvent
import app.list.MultiTypeAdapter as ListDataAdapter
import e.i0.app.config.ApiUrls
import app.base.dialog.BaseFragment
import app.family.model.ReceiverItem
import app.family.viewholder.FamilyGiftReceiverItemView

abstract class BaseFamilyGiftReceiverFragment : BaseFragment() {

    /**
     * A unique object for each fragment instance; the handler compares replies against it, so a
     * list meant for another tab is ignored.
     */
    val requestTag = Any()
    val adapter = ListDataAdapter<ReceiverItem>()
    /**
     * Users chosen before this screen opened, read from the arguments; the handler uses their uids
     * to preselect rows.
     */
    var receiverUsers: ArrayList<User>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.framily_manage_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.registerItemView(0, null, FamilyGiftReceiverItemView::class.java, 20)
        (this.view?.findViewById<View>(com.obvovik.lanling.R.id.recyclerview) as RecyclerView).adapter = adapter
        AppEventBus.bindContainerAndHandler(this, FamilyGiftReceiverHandler(this))

        // Without a family id no request is sent and receiverUsers stays null.
        arguments?.getString("family_id")?.let {
            val type = getReceiverType()
            val request = JsonEventRequest(requestTag, FamilyGiftReceiverListEvent::class.java)
            val requestData = request.getRequestData()
            requestData.addQueryData("familyId", it)
            requestData.addQueryData("type", type)
            requestData.setRequestUrl(ApiUrls.FAMILY_GIFT_RECEIVER_LIST_URL)
            request.enqueue()
            receiverUsers =
                arguments?.getSerializable("key_family_chat_receiver_users") as? ArrayList<User>
        }
    }

    abstract fun getReceiverType(): String

    /**
     * Rows whose isSelected flag is set, mapped to their users; the result is empty when the
     * adapter holds no data.
     */
    fun getSelectedUsers(): List<User> {
        return adapter.data?.filter { it.isSelected }
            ?.map { it.user } ?: emptyList()
    }

    /**
     * Renamed on the JVM because its default getter, getSelectedUsers, would clash with the
     * function above.
     */
    val selectedUsers: List<User>
        @JvmName("selectedUserList") get() = getSelectedUsers()
}
