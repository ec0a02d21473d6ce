/*
 * Shows a form for sending a red packet to the user whose id arrives as key_red_packet_other_id.
 * onViewReady binds RedPacketSendEventHandler and requests basic info, and the resulting
 * RedPacketBasicPromptEvent fills the input hints. The send button calls sendRedPacket, which
 * checks the inputs, enqueues the send request and disables the button until the handler sees a
 * reply. lock is the shared request tag that lets the handler ignore events from other requests.
 */
package family.redpacket.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.redpacket.RedPacketBasicPromptEvent
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import com.obvovik.lanling.feature.family.data.redpacket.RedPacketDataSendRedPacket
import e.i0.app.init.ToastHelper
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils

class RedPacketSendDialogFragment : PriorityDialogFragment() {

    /**
     * Tag for both the basic-info request and the send request handler; RedPacketSendEventHandler
     * compares each incoming event against it.
     */
    val lock: Any = Any()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.family_red_packet_send_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.root_bg)) { dismiss() }
        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.close)) { dismiss() }
        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.send_button)) {
            // The other id is read with !!, so this dialog must be created through show, which
            // always puts that id into the arguments.
            sendRedPacket(view.findViewById<EditText>(R.id.coin_amount_edit_text).text?.toString(),
                    view.findViewById<EditText>(R.id.amount_edit_text).text?.toString(),
                    arguments?.getString("key_red_packet_other_id")!!,
                    view.findViewById<EditText>(R.id.title_edit_text).text?.toString()
            )
        }
        // Binding comes before the request is enqueued, so the handler is already registered when
        // the reply event is posted.
        AppEventBus.bindContainerAndHandler(this, RedPacketSendEventHandler(this))
        val request = JsonEventRequest(lock, RedPacketBasicPromptEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.GET_RED_PACKET_BASIC_INFO)
        request.enqueue()
    }

    companion object {
        val TAG: String = RedPacketSendDialogFragment::class.java.simpleName

        fun show(fragmentManager: FragmentManager, otherId: String, from: String) {
            val arguments = Bundle().also {
                it.putString("key_red_packet_other_id", otherId)
                it.putString("from", from)
            }
            RedPacketSendDialogFragment().also {
                it.arguments = arguments
                it.show(fragmentManager, TAG)
            }
        }

        /**
         * Declared as an extension on the fragment inside the companion so it can read arguments,
         * lock and view. The checks run in order: an empty coin amount or an empty count shows a
         * toast and stops, a missing from argument returns silently, and title may be null or
         * empty and is passed as is.
         */
        fun RedPacketSendDialogFragment.sendRedPacket(coinAmount: String?, amount: String?, toOtherId: String, title: String?) {
            if (coinAmount.isNullOrEmpty()) {
                ToastHelper.getInstance().showToastRes(R.string.family_red_packet_send_coin_amount_empty_toast)
            } else if (amount.isNullOrEmpty()) {
                ToastHelper.getInstance().showToastRes(R.string.family_red_packet_send_num_empty_toast)
            } else {
                val from = arguments?.getString("from") ?: return
                val builder = RequestBuilder.build(SendRedPacketEvent::class.java)
                builder.requestData.setRequestUrl(ApiUrls.GET_OPEN_RED_PACKET)
                builder.requestData.addQueryData("coinAmount", coinAmount)
                builder.requestData.addQueryData("num", amount)
                builder.requestData.addQueryData("toOtherId", toOtherId)
                builder.requestData.addQueryData("title", title)
                builder.requestData.addQueryData("from", from)
                builder.request.setRequestHandler(RedPacketDataSendRedPacket(lock, toOtherId))
                builder.request.enqueue()
                // The button stays disabled until RedPacketSendEventHandler receives a
                // SendRedPacketEvent or ErrorMessageEvent tagged with lock, which blocks duplicate
                // sends while the request is pending.
                view!!.findViewById<Button>(R.id.send_button).isEnabled = false
            }
        }
    }

}
