/*
 * Extends the shared gift sheet for a family chat. The gift's relationId is the "family_id", and
 * the give request is a FamilyGiveGiftAndSendMessageEvent whose handler receives the "chat_id".
 * The receiver picker is always shown. A FamilyGiftReceiversChosenEvent from the bus replaces the
 * list that receiverUids sends.
 */
package com.obvovik.lanling.feature.gift

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.util.CommonUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyGiftReceiversChosenEvent
import com.obvovik.lanling.event.gift.FamilyGiveGiftAndSendMessageEvent
import com.obvovik.lanling.feature.family.activity.FamilyGiftReceiverChooseActivity
import com.obvovik.lanling.feature.gift.data.GiveFamilyGiftHandler
import com.weldeto.haitangjiaoyou.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Gift sheet of a family chat; the gift is given in the family ("family_id") and shown in its chat.
 * The receivers are the members picked in FamilyGiftReceiverChooseActivity, else the "user" argument.
 */
class FamilyChatGiftBottomSheetDialog : GiftBottomSheetDialog() {

    /**
     * Starts empty; only the bus handler in setupViews replaces it.
     */
    private var receivers: List<User> = emptyList()

    override fun relationId(): String = arguments?.getString("family_id") ?: ""

    /**
     * Chosen uids 12 and 34 give "12,34". An empty list falls back to the base value, the "user"
     * uid.
     */
    override fun receiverUids(): String =
        if (receivers.isEmpty()) super.receiverUids() else receivers.joinToString(",") { it.uid }

    override fun createGiveRequest(): JsonEventRequest<*> =
        JsonEventRequest(requestTag, FamilyGiveGiftAndSendMessageEvent::class.java).apply {
            // A missing "chat_id" reaches the handler as an empty string.
            requestHandler = GiveFamilyGiftHandler(requestTag, arguments?.getString("chat_id") ?: "")
        }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        super.setupViews(view, savedInstanceState)
        val receiverView = view.findViewById<TextView>(R.id.giftReceiver)
        receiverView.visibility = View.VISIBLE
        CommonUtils.setOnClickListener(receiverView) {
            val intent = Intent(requireContext(), FamilyGiftReceiverChooseActivity::class.java)
                .putExtra("family_id", relationId())
                .putExtra("key_family_chat_receiver_users", ArrayList(receivers))
            // This extra is added only when show() received a non-null isMale; otherwise the
            // intent has no "param_is_male" at all.
            if (arguments?.containsKey("is_male") == true) intent.putExtra("param_is_male", arguments?.getBoolean("is_male"))
            startActivity(intent)
        }
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyGiftReceiversChosenEvent) {
                // The whole list is replaced. An empty choice therefore brings back the "user"
                // fallback in receiverUids.
                receivers = event.receivers
                receiverView.text = receivers.joinToString("、") { it.name }
            }
        })
    }

    companion object {
        fun show(fragmentManager: FragmentManager, chatId: String, familyId: String, user: User?,
                 from: String? = "family", isMale: Boolean? = null) {
            val dialog = FamilyChatGiftBottomSheetDialog()
            dialog.arguments = Bundle().apply {
                putString("chat_id", chatId)
                putString("family_id", familyId)
                putSerializable("user", user)
                // A null from is stored as "family", the same as the default.
                putString("from", from ?: "family")
                isMale?.let { putBoolean("is_male", it) }
            }
            dialog.show(fragmentManager, "FamilyChatGiftBottomSheetDialog")
        }
    }
}
