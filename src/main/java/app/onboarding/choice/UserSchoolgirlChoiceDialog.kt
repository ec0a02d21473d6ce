/*
 * Presents recommended users in pairs for the viewer to greet, with the list supplied by
 * SollatixEventHandler. pairIndex selects the visible pair, the users at positions pairIndex*2 and
 * pairIndex*2+1. A left or right tap records that user in greetedUsers and sends one greeting,
 * then either shows the next pair or, on the last one, closes and hands greetedUsers on. The skip
 * link reports the skip, requests a promoting pop and closes. Greeting and skip requests carry
 * requestTag, the tag SollatixEventHandler checks on batch results.
 */
package app.onboarding.choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.PromotingEventPopEvent
import com.obvovik.lanling.feature.accost.model.ValriFenUserItem
import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.moment.photo.CollectionUtils
import app.sollatix.request.SollatixRequests
import e.i0.app.config.ApiUrls
import app.track.ClickTracker
import java.util.ArrayList

/**
 * Shows recommended users two at a time. Each pick greets that user and moves on, and after the
 * third pair it opens SollatixRecommendDialog.
 */
class UserSchoolgirlChoiceDialog : PriorityDialogFragment() {

    /**
     * Filled by SollatixEventHandler. While it is null, clicks do nothing.
     */
    var users: List<ValriFenUserItem>? = null
    /**
     * Zero-based pair number: 0, 1 or 2, covering users 0 to 5. Only onUserClicked advances it.
     */
    var pairIndex = 0
    val requestTag = Any()

    /**
     * Grows by one on each pick, and this same list object is what gets passed to
     * SollatixRecommendDialog.show.
     */
    var greetedUsers: ArrayList<ValriFenUserItem> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_user_girl_choice, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back and outside touches can't close it, so the viewer leaves only by skipping or by
        // finishing the pairs.
        dialog?.setCancelable(false)
        requireView().findViewById<TextView>(LanlingR.id.tvJump).setOnClickListener(::onSkipClicked)
        CommonUtils.setOnClickListener(requireView().findViewById(LanlingR.id.rlLeft), 1000L) {
            // With pairIndex 1, the left side greets users[2] and the right side greets users[3].
            // While users is null, the taps do nothing.
            users?.get(pairIndex * 2)?.let { onUserClicked(it) }
        }
        CommonUtils.setOnClickListener(requireView().findViewById(LanlingR.id.rlRight), 1000L) {
            users?.get(pairIndex * 2 + 1)?.let { onUserClicked(it) }
        }
        // Binds the handler that fills users and then shows the first pair or closes the dialog.
        AppEventBus.bindContainerAndHandler(this, SollatixEventHandler(this))
    }

    private fun onSkipClicked(view: View?) {
        ClickTracker.trackClick(view)
        val request = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.SKIP_REGISTER_SOLLATIX)
        request.enqueue()

        // This request gets a fresh tag rather than requestTag, so it is not tied to this dialog's
        // tag.
        val dismissRequest = JsonEventRequest(Any(), PromotingEventPopEvent::class.java)
        dismissRequest.requestData.setRequestUrl(ApiUrls.PROMOTING_EVENT_POP)
        dismissRequest.enqueue()

        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    fun showCurrentPair() {
        // Reads the two users of the current pair. If either one is null, the dialog closes rather
        // than showing half a pair.
        val leftUser = users?.get(pairIndex * 2)
        val rightUser = users?.get(pairIndex * 2 + 1)
        if (leftUser == null || rightUser == null) {
            dismiss()
            return
        }
        // Each side's view keeps the user it currently shows as its tag.
        CommonUtils.setViewTagSimple(requireView().findViewById(LanlingR.id.rlLeft), leftUser)
        CommonUtils.setViewTagSimple(requireView().findViewById(LanlingR.id.rlRight), rightUser)
        AvatarBinder.bindAvatar(requireView().findViewById<SimpleDraweeView>(LanlingR.id.avatar_left), leftUser.user, 80,
            borderWidth = 2, borderColor = R.color.colorWhite)
        AvatarBinder.bindAvatar(requireView().findViewById<SimpleDraweeView>(LanlingR.id.avatar_right), rightUser.user, 80,
            borderWidth = 2, borderColor = R.color.colorWhite)
        requireView().findViewById<TextView>(LanlingR.id.tvLeftName).text = leftUser.user.name
        requireView().findViewById<TextView>(LanlingR.id.tvRightName).text = rightUser.user.name
        requireView().findViewById<TextView>(LanlingR.id.leftVerify).isSelected = leftUser.isVerify
        requireView().findViewById<TextView>(LanlingR.id.rightVerify).isSelected = rightUser.isVerify
        requireView().findViewById<TextView>(LanlingR.id.tvLeftProperty).text = leftUser.userProperty
        requireView().findViewById<TextView>(LanlingR.id.tvRightProperty).text = rightUser.userProperty
    }

    /**
     * Gives outside code the same path as a tap, so the pair advances or the dialog finishes
     * exactly as it does after a click.
     */
    fun greetUser(user: ValriFenUserItem) = onUserClicked(user)

    private fun onUserClicked(user: ValriFenUserItem) {
        greetedUsers.add(user)
        // Each call greets one user, passing a list that holds only this user's uid under the
        // "register_greet" source.
        val greetList = CollectionUtils.asList(user.user.uid)
        SollatixRequests.batchSollatix(requestTag, greetList, "", "register_greet")

        // Index 2 is the third and last pair, which matches the 6-user minimum checked in
        // SollatixEventHandler.
        if (pairIndex == 2) {
            // All pairs are presented.
            dismiss()
            // Runs after picks on pairs 0, 1 and 2, so the next dialog receives the users picked
            // across all three pairs.
            SollatixRecommendDialog.show(greetedUsers)
        } else {
            // For example, a pick on pair 0 moves to pair 1 and shows users[2] and users[3].
            pairIndex++
            showCurrentPair()
        }
    }

}
