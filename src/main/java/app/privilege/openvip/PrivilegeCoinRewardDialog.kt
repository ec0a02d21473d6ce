/*
 * Shows a full-screen reward dialog and fills its five texts from data.desc. A text is replaced
 * only when its field is non-empty; otherwise the layout's value stays. The close icon only tracks
 * the click and dismisses, with no request sent.
 */
package app.privilege.openvip

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.myprivilege.PrivilegeReceiverCoinAction
import com.obvovik.lanling.event.myprivilege.PrivilegeReceiverCoinRewardData
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import app.track.ClickTracker

/**
 * Shows a coin reward. Confirming sends one reward request tagged with requestTag and then
 * closes the dialog.
 */
class PrivilegeCoinRewardDialog(var data: PrivilegeReceiverCoinRewardData) : PriorityDialogFragment() {
    companion object {
        /**
         * Shared by every instance. It must be assigned before confirm is tapped, because reading
         * an unassigned lateinit throws UninitializedPropertyAccessException.
         */
        lateinit var requestTag: Any
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.member_share_coin_big_gift_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog window is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val desc = data.desc
        // When desc is null, all five texts keep their layout values.
        desc?.let {
            if (!TextUtils.isEmpty(it.title)) {
                requireView().findViewById<TextView>(R.id.tv_sub_title).text = it.title
            }
            if (!TextUtils.isEmpty(it.desc)) {
                requireView().findViewById<TextView>(R.id.tv_second_title).text = it.desc
            }
            if (!TextUtils.isEmpty(it.num)) {
                requireView().findViewById<TextView>(R.id.tv_coin_number).text = it.num
            }
            if (!TextUtils.isEmpty(it.buttonDesc)) {
                // The confirm button shows buttonDesc instead of its layout label when buttonDesc
                // is given.
                requireView().findViewById<TextView>(R.id.tv_sure).text = it.buttonDesc
            }
            if (!TextUtils.isEmpty(it.item)) {
                requireView().findViewById<TextView>(R.id.tv_bottom_title).text = it.item
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // The click is tracked before the dialog is dismissed.
            ClickTracker.trackClick(it)
            dismiss()
        }
        // The confirm tap is tracked, the reward request is queued, and only then is the dialog
        // dismissed.
        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            ClickTracker.trackClick(it)
            EventRequestFactory.createRequest(
                requestTag, "requestTag"
                , requestTag, PrivilegeReceiverCoinAction::class.java)
                .apply {
                    requestData.requestUrl = ApiUrls.coinRewardUrl
                }.enqueue()
            dismiss()
        }
    }
}
