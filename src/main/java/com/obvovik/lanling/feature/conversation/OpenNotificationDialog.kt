/*
 * Full-screen dialog fragment that prompts the user to enable notifications. The action button
 * opens notification settings, and the left image sends a close request to the server. Both
 * dismiss the dialog. onDismiss then clears the companion showing flag and
 * ConversationFlags.enabled. This class clears showing but never sets it.
 */
package com.obvovik.lanling.feature.conversation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.databinding.FrameCardBinding
import app.conversation.cupid.NewUserMissionEventHandler
import app.conversation.config.ConversationFlags
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.router.Router

class OpenNotificationDialog : PriorityDialogFragment() {
    /**
     * The binding is inflated lazily on first access, which happens in onCreateView, so the layout
     * is inflated once per fragment instance.
     */
    private val viewBindingLazy: Lazy<FrameCardBinding> = lazy {
        FrameCardBinding.bind(
            layoutInflater.inflate(R.layout.dialog_open_notification, null, false)
        )
    }
    private val viewBinding: FrameCardBinding
        get() = viewBindingLazy.value

    /**
     * inflater and container are unused; the lazy binding supplies the root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewBinding) {
            CommonUtils.setOnClickListener(actionButton) {
                Router.getInstance().openNotificationSettings()
                dismiss()
            }
            CommonUtils.setOnClickListener(leftImage) {
                // A fresh Any() tag is used, with NoReceiverJsonEvent as the result type.
                val requestTag = Any()
                val jsonEventRequest = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)
                jsonEventRequest.requestData.requestUrl = ApiUrls.CLOSE_NOTIFICATION_URL
                jsonEventRequest.enqueue()
                dismiss()
            }
        }
        // Binds a NewUserMissionEventHandler to this fragment on the app event bus.
        AppEventBus.bindContainerAndHandler(this, NewUserMissionEventHandler())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false
        ConversationFlags.enabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        // With isCancelable false, the back key and outside taps do not close the dialog, so only
        // the two buttons dismiss it.
        isCancelable = false
    }

    companion object {
        var showing = false
    }
}
