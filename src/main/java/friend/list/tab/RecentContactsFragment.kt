/*
 * Recent contacts tab that fills its list once from ConversationManager, with no loader, presenter
 * or event handler. onViewCreated registers FriendItemView rows and gives the recycler view a
 * LinearLayoutManager. It then sets one FriendItem per contact user on the adapter, and nothing
 * reloads the list while the view lives.
 */
package friend.list.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as ModuleR
import com.obvovik.lanling.feature.friend.model.FriendItem

import friend.list.item.FriendItemView
import app.base.dialog.BaseFragment
import im.chat.message.ConversationManager
import app.list.MultiTypeAdapter

class RecentContactsFragment : BaseFragment() {

    private val adapter = MultiTypeAdapter<FriendItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_friend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.registerViewType(0, null, FriendItemView::class.java, 20)
        requireView().findViewById<RecyclerView>(ModuleR.id.recyclerview).apply {
            // LinearLayoutManager defaults to a vertical list.
            layoutManager = LinearLayoutManager(activity)
        }
        requireView().findViewById<RecyclerView>(ModuleR.id.recyclerview).setAdapter(adapter)
        // map runs in list order, so the counter matches position: three contacts become
        // FriendItem(0, …), FriendItem(1, …) and FriendItem(2, …).
        var index = 0
        val list = ConversationManager.getContactUsers().map {
            FriendItem(index++, it)
        }
        adapter.setItems(list)
        // Full rebind after replacing the items. An empty contact list gives a blank list, and no
        // empty tip is set in this fragment.
        adapter.notifyDataSetChanged()
    }
}
