/*
 * Shows a bottom share sheet for a room with three targets: chat room, friends and family. When
 * its view is created, it binds the click handlers, reads the room id from its arguments and, if
 * one is present, requests the room's share data. A ShareRoomEventHandler bound to this fragment
 * then stores familyId and chatRoomId and hides any target whose id is blank.
 */
package app.room.event

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.databinding.FourTextBinding
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.ShareRoomEvent
import com.obvovik.lanling.feature.room.fragment.ShareRoomToFamilyClick
import com.obvovik.lanling.feature.room.fragment.ShareRoomToChatRoomClick
import com.obvovik.lanling.feature.room.fragment.ShareRoomToFriendsClick

class ShareRoomBottomDialog : BaseFragment() {

    /**
     * Read from the "room_id" argument in onViewCreated. If it is null, no share data request is
     * sent.
     */
    var roomId: String? = null
    /**
     * Both familyId and chatRoomId stay null until ShareRoomEventHandler fills them from the share
     * data event.
     */
    var familyId: String? = null
    var chatRoomId: String? = null
    /**
     * A new object for each instance, passed as the tag of the share data request.
     */
    val requestTag = Any()

    companion object {
        val TAG: String = ShareRoomBottomDialog::class.java.simpleName
    }

    lateinit var viewBinding: FourTextBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the container around the inflated view transparent. The non-null cast throws if
        // the view or its parent is missing at this point.
        val parent = view?.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FourTextBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CommonUtils.setOnClickListener(viewBinding.chatRoom, ShareRoomToChatRoomClick(this))
        CommonUtils.setOnClickListener(viewBinding.friends, ShareRoomToFriendsClick(this))
        CommonUtils.setOnClickListener(viewBinding.myFamily, ShareRoomToFamilyClick(this))
        roomId = arguments?.getString("room_id")
        // The request is sent only when a room id was supplied, and its reply arrives as a
        // ShareRoomEvent.
        roomId?.let {
            val request = JsonEventRequest(requestTag, ShareRoomEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.SHARE_ROOM)
            requestData.addQueryData("roomId", it)
            request.enqueue()
        }

        // Pairs this fragment with a ShareRoomEventHandler on AppEventBus. That handler reacts to
        // the share data and share result events.
        AppEventBus.bindContainerAndHandler(this, ShareRoomEventHandler(this@ShareRoomBottomDialog))
    }
}
