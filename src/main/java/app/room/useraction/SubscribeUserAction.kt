/*
 * Offers a subscribe or unsubscribe entry for one user, where subscribed tells the current state.
 * Unsubscribing asks for confirmation first, while subscribing sends at once. Both send a
 * SubscribeUserEvent request to the subscribe URL with subscribe set to the opposite of the
 * current state.
 */
package app.room.useraction

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.user.SubscribeUserEvent
import im.chat.message.SessionMappingCache

class SubscribeUserAction(context: Context, val requestTag: Any, val targetUid: String, val subscribed: Boolean) : UserAction(context) {
    val conversationId=SessionMappingCache.getIdByTarget(targetUid)
    override fun getTitle(): CharSequence {
        return context.getString(if (subscribed) {
            R.string.user_more_action_unsubscribe
        } else {
            R.string.user_more_action_subscribe
        })
    }

    override fun execute() {
        if (subscribed) {
            AlertDialog.Builder(context).apply {
                // The outer context is named explicitly because inside apply, a bare context would
                // resolve to the dialog builder's own context.
                setMessage(this@SubscribeUserAction.context.getString(R.string.user_unsubscribe_dialog_message))
                // Only confirm sends the unsubscribe request; cancel records the click and does
                // nothing more.
                setPositiveButton(R.string.action_confirm, DialogInterface.OnClickListener { dlg, which ->
                    ClickTracker.onDialogClick(dlg, which)
                    EventRequestFactory.createJsonEventRequest(requestTag, "requestTag", targetUid, "uid", requestTag, SubscribeUserEvent::class.java)
                            .apply {
                                this.requestData.run {
                                    requestUrl = ApiUrls.subscribeUrl
                                    addQueryData("uid", targetUid)
                                    addQueryData("subscribe", false)
                                }
                            }.enqueue()
                })
                setNegativeButton(R.string.action_cancel, DialogInterface.OnClickListener(ClickTracker::onDialogClick))
                show()
            }
        } else {
            // Not yet subscribed: subscribe=true is sent without any dialog.
            EventRequestFactory.createJsonEventRequest(requestTag, "requestTag", targetUid, "uid", requestTag, SubscribeUserEvent::class.java)
                    .apply {
                        this.requestData.run {
                            requestUrl = ApiUrls.subscribeUrl
                            addQueryData("uid", targetUid)
                            addQueryData("subscribe", true)
                        }
                    }.enqueue()
        }
    }
}
