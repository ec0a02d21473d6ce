/*
 * Listens to the message-page guide: showing it sets messagePageGuideShowing and logs an analytics
 * event. Dismissing it clears the flag and opens the chat whose id is stored in the anchor view's
 * tag.
 */
package app.feature.alvorix.guide

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.util.CommonUtils
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.widget.guideview.GuideBuilder
import display.AnalyticsManager

class MessageGuideCallback(val view: View) : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
        AlvoRixGuideState.messagePageGuideShowing = true
        val bundle = Bundle()
        AnalyticsManager.getInstance().tracker?.logEvent("new_girl_guide_message_page", bundle)
        AnalyticsManager.getInstance().flush()
    }

    override fun onDismiss() {
        AlvoRixGuideState.messagePageGuideShowing = false
        // The tag under key 100 must be a String or absent; a null or empty value skips opening
        // the chat.
        val conversationId = CommonUtils.getTagWithKeyAndIndex(view, 100) as String?
        if (!TextUtils.isEmpty(conversationId)) {
            Router.getInstance().openChat("", conversationId, "chat")
        }
    }
}
