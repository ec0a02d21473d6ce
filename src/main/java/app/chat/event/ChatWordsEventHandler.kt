/*
 * Handles results for the chat-words picker on the main thread. Category and search responses fill
 * the activity's two adapters, and a tag selection starts a new search. Sending a phrase logs the
 * click and closes the screen.
 */
package app.chat.event

import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.CategoryIdSearchEvent
import com.obvovik.lanling.event.chat.ChatSendWordsEvent
import com.obvovik.lanling.event.chat.ChatWordsCategoryEvent
import com.obvovik.lanling.event.chat.ChatWordsSearchEvent
import com.obvovik.lanling.feature.chat.activity.ChatWordsActivity
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class ChatWordsEventHandler(val activity: ChatWordsActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatSendWordsEvent) {
        // The send event is not filtered by request tag. Any ChatSendWordsEvent logs the current
        // talkType and chatSource and then finishes this activity.
        val talkType = activity.talkType
        val chatSource = activity.chatSource
        val bundle = CommonUtils.createBundleWrapper("Talk_script_click")
        CommonUtils.putStringParam(bundle, "from_page", talkType)
        CommonUtils.putStringParam(bundle, "from_last_page", chatSource)
        CommonUtils.logBundleWrapper(bundle)
        activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatWordsCategoryEvent) {
        // Responses carrying another request tag are ignored, so a list requested elsewhere cannot
        // overwrite this one.
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        activity.labelAdapter.setData(event.categoryLevel1List)
        activity.labelAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatWordsSearchEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        activity.chatWordsAdapter.setData(event.chatVOS)
        activity.chatWordsAdapter.notifyDataSetChanged()
        // The empty layout is refreshed after the new data is in the adapter, so it reflects the
        // latest result.
        activity.updateEmptyLayout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CategoryIdSearchEvent) {
        // chatSource is set before the search, so a later send click is logged with "Talk_tag" as
        // its last page.
        activity.chatSource = "Talk_tag"
        activity.search(event.categoryId)
    }
}
