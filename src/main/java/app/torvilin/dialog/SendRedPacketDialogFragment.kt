/*
 * Lets the user compose and send a red packet to the id passed as key_red_packet_other_id.
 * onViewCreated wires the controls, binds a RedPacketSendEventHandler to this fragment on the app
 * event bus, and fires a prompt request tagged with requestTag. That handler writes grabGroupTypes
 * and the default selections back into this fragment, and GrabTypeSelectListener changes the group
 * choice from the popup. sendRedPacket checks the inputs and posts them with the current
 * selections. It disables the send button until a result or error for requestTag re-enables it.
 */
package app.torvilin.dialog

import app.track.ClickTracker
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.ConfirmDialogFragment
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.torvilin.prompt.TorviLinPromptAdapter
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.torvilin.TorviLinSendEvent
import com.obvovik.lanling.event.torvilin.TorviLinSendPrompEvent
import com.obvovik.lanling.event.torvilin.bean.SendTorviLinPrompBean
import com.obvovik.lanling.feature.room.data.SendRedPacketHandler
import app.request.EventRequestFactory
import e.i0.app.init.ToastHelper
import display.DisplayUtil

/**
 * 发红包
 */
class SendRedPacketDialogFragment : PriorityDialogFragment() {
    /**
     * Options from the prompt response. They stay null until the response arrives, and while they
     * are null the grab-type popup does not open.
     */
    var grabGroupTypes: List<SendTorviLinPrompBean.CanGrabGroupType>? = null
    var selectedGrabTimeType: SendTorviLinPrompBean.CanGrabTimeType? = null
    var selectedGrabGroupType: SendTorviLinPrompBean.CanGrabGroupType? = null

    /**
     * A fresh object per fragment whose identity ties requests to their responses; the handler
     * compares each event against it.
     */
    val requestTag = Any()

    /**
     * Only the latest popup is kept. showGrabGroupPopup dismisses a showing one before replacing
     * it, and GrabTypeSelectListener closes it after a pick.
     */
    var popupWindow: PopupWindow? = null

    override fun onViewCreated(view: View, bundle: Bundle?) {
        this.view?.findViewById<View>(R.id.close)?.run {
            CommonUtils.setOnClickListener(this) {
                dismiss()
            }
        }

        this.view?.findViewById<View>(R.id.send_button)?.run {
            CommonUtils.setOnClickListener(this) {
                // Inputs are read at click time and trimmed, so input of only spaces counts as
                // empty in sendRedPacket's checks.
                val coinAmount = this@SendRedPacketDialogFragment.view?.findViewById<EditText>(R.id.coin_amount_edit_text)?.text.toString().trim()
                val amount = this@SendRedPacketDialogFragment.view?.findViewById<EditText>(R.id.amount_edit_text)?.text.toString().trim()
                val title = this@SendRedPacketDialogFragment.view?.findViewById<EditText>(R.id.title_edit_text)?.text.toString().trim()
                sendRedPacket(coinAmount, amount, arguments?.getString("key_red_packet_other_id"), title)
            }
        }
        this.view?.findViewById<View>(R.id.tv_grab_type)?.run {
            CommonUtils.setOnClickListener(this) {
                showGrabGroupPopup()
            }
        }
        this.view?.findViewById<View>(R.id.iv_choose_user_icon)?.run {
            CommonUtils.setOnClickListener(this) {
                //显示指定人的提示框
                ConfirmDialogFragment.builder()
                    .setTitle(getString(R.string.family_red_packet_can_send_to_specific_user))
                    .show(childFragmentManager, "choose_red_packet_user_hint_dialog")
            }
        }
        // Every change is tracked, but the selection updates only once both radio buttons carry a
        // time type in their tag. The prompt handler sets those tags.
        this.view?.findViewById<RadioGroup>(R.id.rg_gray_time)?.setOnCheckedChangeListener { group, checkedId ->
            ClickTracker.trackView(group.findViewById(group.getCheckedRadioButtonId()))

            if (view.findViewById<RadioButton>(R.id.rb_gray_one)?.tag == null) {
                return@setOnCheckedChangeListener
            } else if (view.findViewById<RadioButton>(R.id.rb_gray_two)?.tag == null) {
                return@setOnCheckedChangeListener
            }
            if (checkedId == R.id.rb_gray_one) {
                selectedGrabTimeType =
                    (view.findViewById<RadioButton>(R.id.rb_gray_one)?.tag as SendTorviLinPrompBean.CanGrabTimeType?)
            }
            if (checkedId == R.id.rb_gray_two) {
                selectedGrabTimeType =
                    view.findViewById<RadioButton>(R.id.rb_gray_two)?.tag as SendTorviLinPrompBean.CanGrabTimeType?
            }
        }
        // Binds the response handler, then asks for the prompt data it applies: hints, group types
        // and time types.
        AppEventBus.bindContainerAndHandler(this, RedPacketSendEventHandler(this))
        EventRequestFactory
            .newGetRequest(requestTag, "requestTag", requestTag, TorviLinSendPrompEvent::class.java)
            .apply {
                requestData.requestUrl = ApiUrls.GROUP_RED_PACKET_SEND_PROMPT
            }
            .enqueue()
    }


    /**
     * An empty coin amount or count stops the send with a toast and leaves the button enabled; a
     * null string skips that check, and the title may be empty. The grab types are sent as the
     * codes of the current selections, which are null if the prompt has not arrived.
     */
    fun sendRedPacket(
        coinAmount: String?,
        amount: String?,
        otherId: String?,
        title: String?
    ) {
        if (coinAmount?.isEmpty() == true) {
            ToastHelper.getInstance().show(R.string.family_red_packet_send_coin_amount_empty_toast)
            return
        }
        if (amount?.isEmpty() == true) {
            ToastHelper.getInstance().show(R.string.family_red_packet_send_num_empty_toast)
            return
        }
        val grabTimeType = selectedGrabTimeType?.canGrabTimeType
        val grabGroupType = selectedGrabGroupType?.canGrabGroupType
        val requestBuilder = EventRequestFactory.newPostRequest(
            requestTag,
            "requestTag",
            otherId,
            "toOtherId",
            TorviLinSendEvent::class.java
        )
        requestBuilder.apply {
            requestData.requestUrl = ApiUrls.GROUP_SEND_RED_PAPER
            requestData.addQueryData("coinAmount", coinAmount)
            requestData.addQueryData("num", amount)
            requestData.addQueryData("toOtherId", otherId)
            requestData.addQueryData("title", title)
            requestData.addQueryData("canGrabTimeType", grabTimeType)
            requestData.addQueryData("canGrabGroupType", grabGroupType)
        }
        // A SendRedPacketHandler built from requestTag and otherId is attached before the request
        // is queued.
        requestBuilder.request.setRequestHandler(
            SendRedPacketHandler(
                requestTag,
                otherId
            )
        )
        requestBuilder.request.enqueue()
        // The button is disabled after queueing to block repeat sends. RedPacketSendEventHandler
        // re-enables it on a send result or error for requestTag.
        view?.findViewById<Button>(R.id.send_button)?.setEnabled(false)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.new_red_packet_send_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    /**
     * Does nothing until grabGroupTypes is set. Each call inflates a new 120dp-wide popup listing
     * the types, dismissing any popup already showing first.
     */
    fun showGrabGroupPopup() {
        grabGroupTypes?.run {
            val popupView = View.inflate(
                context,
                R.layout.red_paper_gray_user_popup, null
            )
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
            popupWindow = PopupWindow(
                popupView, DisplayUtil.dpToPx(120f),
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setOutsideTouchable(true)
            }
            popupWindow?.setTouchable(true)
            popupView.findViewById<RecyclerView>(R.id.rv_gray_list).apply {
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                adapter = TorviLinPromptAdapter(this@run).apply {
                    setOnItemClickListener(GrabTypeSelectListener(this@SendRedPacketDialogFragment))
                }
            }
            // The popup is anchored 2dp below cl_gray_user_root with right gravity; if the
            // fragment has no view, the anchor passed is null.
            popupWindow?.showAsDropDown(
                view?.findViewById<View>(R.id.cl_gray_user_root),
                0,
                DisplayUtil.dpToPx(2f),
                Gravity.RIGHT
            )
        }
    }

    companion object {
        val TAG: String = SendRedPacketDialogFragment::class.java.simpleName

        /**
         * roomId is stored as key_red_packet_other_id, which becomes the send target. Unlike the
         * open dialog, show makes no check for an existing instance.
         */
        fun show(fragmentManager: FragmentManager, roomId: String?) {
            val bundle = Bundle()
            bundle.putString("key_red_packet_other_id", roomId)
            val fragment = SendRedPacketDialogFragment()
            fragment.arguments = bundle
            fragment.show(fragmentManager, TAG)
        }

    }

}
