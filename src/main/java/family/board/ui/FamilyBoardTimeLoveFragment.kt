/*
 * Shows a family board for one familyId and timeType, with three top slots that each hold a left
 * and right user pair, and a list for the remaining entries. When the view is created, it
 * registers the row view with the adapter and attaches it to the RecyclerView. It then gives each
 * top slot's two avatars their click listeners and binds a FamilyVellaTroListHandler for this
 * fragment on AppEventBus. Last, it enqueues the list request, tagged with requestTag. The handler
 * is expected to call bindItem for the top slots and to fill the adapter, both of which are public
 * here.
 */
package family.board.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.FamilyVellaTroListEvent
import com.obvovik.lanling.feature.family.data.VellaTroListRequestHandler
import com.obvovik.lanling.feature.family.fragment.board.TopEmptyAvatarLeft
import com.obvovik.lanling.feature.family.fragment.board.TopEmptyAvatarRight
import com.obvovik.lanling.feature.family.model.FamilyVellaTroItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView

import app.util.CommonUtils
import app.family.viewholder.FamilyVellaTroItemView
import app.base.dialog.BaseFragment
import app.image.AvatarBinder
import e.i0.app.config.ApiUrls
import app.core.base.request.RequestBuilder

import app.list.MultiTypeAdapter

/**
 * familyId and timeType are sent as query parameters on every request this fragment makes.
 */
class FamilyBoardTimeLoveFragment(val familyId: String, val timeType: String) : BaseFragment() {

    /**
     * A fresh object per fragment instance, so this instance's requests can be told apart by
     * identity.
     */
    val requestTag = Any()
    val adapter = MultiTypeAdapter<FamilyVellaTroItem>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.family_board_time_love_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter has FamilyVellaTroItemView as its row view under type 0.
        adapter.register(0, null, FamilyVellaTroItemView::class.java, 20)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        val goldLeftAvatar = requireView().findViewById<SimpleDraweeView>(R.id.goldLeftAvatar)
        val goldRightAvatar = requireView().findViewById<SimpleDraweeView>(R.id.goldRightAvatar)
        initTopEmptyAvatar(goldLeftAvatar, goldRightAvatar)

        val silverLeftAvatar = requireView().findViewById<SimpleDraweeView>(R.id.silverLeftAvatar)
        val silverRightAvatar = requireView().findViewById<SimpleDraweeView>(R.id.silverRightAvatar)
        initTopEmptyAvatar(silverLeftAvatar, silverRightAvatar)

        val bronzeLeftAvatar = requireView().findViewById<SimpleDraweeView>(R.id.bronzeLeftAvatar)
        val bronzeRightAvatar = requireView().findViewById<SimpleDraweeView>(R.id.bronzeRightAvatar)
        initTopEmptyAvatar(bronzeLeftAvatar, bronzeRightAvatar)

        // The handler is bound before the request is enqueued, so it is in place when the response
        // event is posted.
        AppEventBus.bindContainerAndHandler(this, FamilyVellaTroListHandler(this))
        val requestBuilder = RequestBuilder.create(FamilyVellaTroListEvent::class.java)
        requestBuilder.requestData.setRequestUrl(ApiUrls.vellaTroListUrl)
        requestBuilder.requestData.addQueryData("timeType", timeType)
        requestBuilder.requestData.addQueryData("familyId", familyId)
        // The request handler carries requestTag, which ties responses to this fragment instance.
        requestBuilder.request.setRequestHandler(VellaTroListRequestHandler(requestTag))
        requestBuilder.request.enqueue()
    }

    /**
     * Binds one top slot. The left avatar and name show maleUser, the right avatar and name show
     * femaleUser, and the description is made visible with the item's text.
     */
    fun bindItem(
        list: FamilyVellaTroItem,
        leftAvatar: UserAvatarDraweeView,
        leftName: UserNameTextView,
        rightAvatar: UserAvatarDraweeView,
        rightName: UserNameTextView,
        descView: TextView,
    ) {
        AvatarBinder.bind(leftAvatar, list.leftLoadParamNoRound)
        leftName.setUser(list.maleUser)
        AvatarBinder.bind(rightAvatar, list.rightLoadParamNoRound)
        rightName.setUser(list.femaleUser)
        descView.visibility = View.VISIBLE
        descView.text = list.desc
        // Each avatar view also gets its user attached as a tag through
        // CommonUtils.setTagWithKeyAndIndex.
        CommonUtils.setTagWithKeyAndIndex(leftAvatar, 11, list.getMaleUser())
        CommonUtils.setTagWithKeyAndIndex(rightAvatar, 11, list.getFemaleUser())
    }

    /**
     * Called once for each of the gold, silver and bronze pairs in onViewCreated, before any data
     * has arrived.
     */
    fun initTopEmptyAvatar(
        leftAvatar: SimpleDraweeView,
        rightAvatar: SimpleDraweeView
    ) {
        CommonUtils.setOnClickListener(leftAvatar, TopEmptyAvatarLeft)
        CommonUtils.setOnClickListener(rightAvatar, TopEmptyAvatarRight)
    }
}
