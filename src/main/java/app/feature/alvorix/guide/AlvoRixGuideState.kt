/*
 * Shared flags that the guide callbacks set while a guide is visible, plus per-user keys built
 * from the uid once, when the object first loads.
 */
package app.feature.alvorix.guide

import app.user.UserSession

object AlvoRixGuideState {
    var messagePageGuideShowing = false
    var quickGuideShowing = false
    val replyMessageGuideKey = "SHOW_REPLY_MESSAGE_GUIDE_KEY_" + UserSession.CurrentUserHolder.uid
    val replyChatGuideKey = "SHOW_REPLY_CHAT_GUIDE_KEY_" + UserSession.CurrentUserHolder.uid
}
