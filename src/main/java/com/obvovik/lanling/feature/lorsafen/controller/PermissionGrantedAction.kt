/*
 * Runs once call permissions are granted and starts the voice call. It checks the permissions and
 * the peer uid again and closes the call screen if either is missing. Otherwise it runs
 * KeyedLogAction for the peer through CommonUtils.applySchedulers and loads the avatar when that
 * completes, keeping the subscription in the controller's pendingDisposable. It then shows the
 * status text and call layout and splits by role: the caller joins the call with its callParams,
 * while the callee sends an "accept" response.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.CommonUtils
import app.av.agora.CallManager
import app.audio.focus2.KeyedLogAction
import app.audio.focus2.LorsaFenCallCallback
import app.audio.focus2.LorsaFenCallViewController
import app.moment.photo.CollectionUtils
import com.obvovik.lanling.R
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import display.AnalyticsManager

internal class PermissionGrantedAction(private val controller: LorsaFenCallViewController) :() -> Unit {
    override fun invoke() {
        if (!CollectionUtils.hasCallPermissions(CommonUtils.getAppContext())){
            controller.closeCallScreen()
            return
        }

        if (TextUtils.isEmpty(controller.otherUid)) {
            controller.closeCallScreen()
            return
        }
        // toUid is read once here; the !! in the completion relies on the emptiness check above.
        val toUid = controller.otherUid
        controller.pendingDisposable = Completable.fromAction(KeyedLogAction(toUid)).compose(CompletableTransformer(CommonUtils::applySchedulers)).subscribe {
            controller.loadAvatar(toUid!!)
        }

        controller.activity.findViewById<TextView>(R.id.voice_status)?.visibility = View.VISIBLE
        controller.activity.findViewById<RelativeLayout>(R.id.voice_call_layout)?.visibility = View.VISIBLE
        // should start calling
        if (controller.isCaller) {
            controller.activity.findViewById<TextView>(R.id.voice_status)?.text = controller.activity.getString(com.weldeto.haitangjiaoyou.R.string.voice_match_call_waiting_receipt)
            // If callParams is null, the caller shows the waiting text but neither logs the event
            // nor joins.
            controller.callParams?.let {
                AnalyticsManager.getInstance().logEvent("voice_match_call_start")
                CallManager.instance.joinCall(it, LorsaFenCallCallback(controller))
            }
        } else {
            controller.activity.findViewById<TextView>(R.id.voice_status)?.text = controller.activity.getString(com.weldeto.haitangjiaoyou.R.string.voice_match_call_connecting)
            // The callee answers with the response "accept".
            CallManager.instance.sendResponse(controller.otherUid, "accept")
        }
    }
}
