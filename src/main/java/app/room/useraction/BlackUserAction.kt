/*
 * Offers a block or unblock entry for one user, where black tells whether the user is blocked now.
 * Unblocking sends its request at once, while blocking asks for confirmation in a dialog first.
 * Either path sends a BlackUserEvent request to the block URL with black set to the opposite of
 * the current state. It then sets the local conversation flag to match through
 * ConversationManager, without waiting for the server reply.
 */
package app.room.useraction

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.user.BlackUserEvent
import im.chat.message.ConversationManager
import im.chat.message.SessionMappingCache

class BlackUserAction(context: Context, val requestTag: Any, val targetUid: String, val black: Boolean) : UserAction(context) {
    override fun getTitle(): CharSequence {
        return if (black) {
            context.getString(R.string.user_more_action_unblack)
        } else {
            context.getString(R.string.user_more_action_black)
        }
    }

    /**
     * Looked up once at construction from targetUid; the same id is used for both the flag update
     * and the refresh.
     */
    val conversationId = SessionMappingCache.getIdByTarget(targetUid)
    override fun execute() {
        if (black) {
            // Already blocked: the request sends black=false and the conversation flag is cleared
            // to match, with no dialog.
            EventRequestFactory.createJsonEventRequest(requestTag, "requestTag", targetUid, "uid", requestTag, BlackUserEvent::class.java)
                    .apply {
                        this.requestData.run {
                            requestUrl = ApiUrls.blackUserUrl
                            addQueryData("uid", targetUid)
                            addQueryData("black", false)
                        }
                    }.enqueue()
            ConversationManager.runThenRefresh(conversationId) {
                ConversationManager.updateFlag(conversationId,false)
            }
        } else {
            AlertDialog.Builder(context).run {
                setMessage(R.string.user_black_dialog)
                setNegativeButton(R.string.action_cancel, DialogInterface.OnClickListener(ClickTracker::onDialogClick))
                // Only the confirm button sends the block request and sets the conversation flag;
                // cancel just records the click.
                setPositiveButton(R.string.action_confirm, DialogInterface.OnClickListener { dlg, which ->
                    ClickTracker.onDialogClick(dlg, which)
                    EventRequestFactory.createJsonEventRequest(requestTag, "requestTag", targetUid, "uid", requestTag, BlackUserEvent::class.java)
                            .apply {
                                this.requestData.run {
                                    requestUrl = ApiUrls.blackUserUrl
                                    addQueryData("uid", targetUid)
                                    addQueryData("black", true)
                                }
                            }.enqueue()
                    ConversationManager.runThenRefresh(conversationId) {
                        ConversationManager.updateFlag(conversationId,true)
                    }
                })
                show()
            }
        }
    }

}
