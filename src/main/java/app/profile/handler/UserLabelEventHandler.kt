/*
 * Sends label changes for a user-label edit screen one click at a time and reloads the screen when
 * the server replies. Each click rebuilds the choose and cancel sets, counts selected labels, and
 * posts an update request. The LabelsEvent reply, matched by secondRequestTag, triggers initData.
 */
package app.profile.handler

import android.text.TextUtils
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.event.user.label.UserLabelClickEvent
import com.obvovik.lanling.feature.profile.activity.UserLabelEditActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class UserLabelEventHandler(private val activity: UserLabelEditActivity) :
    SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserLabelClickEvent) {
        // Both sets are cleared first, so each request carries only the single clicked label ID,
        // either to choose or to cancel.
        activity.selectedLabels.clear()
        activity.labelSet.clear()
        if (event.isSelect) {
            activity.selectedLabels.add(event.item.id)
        } else {
            activity.labelSet.add(event.item.id)
        }
        // Counts the isSelect flags across every title's personalityLabels in the adapter, and the
        // count is 0 when the adapter or its items are null.
        var selectCount = 0
        activity.labelAdapter?.items?.forEach { title ->
            title.personalityLabels.forEach {
                if (it.isSelect) {
                    selectCount += 1
                }
            }
        }
        // With 15 or more selected, a select click shows a toast and sends nothing, while a
        // deselect click always goes through.
        if (selectCount >= 15 && event.isSelect) {
            ToastHelper.getInstance().showToast("最多可选15个标签！", true)
            return
        }
        val request = JsonEventRequest(activity.secondRequestTag, LabelsEvent::class.java)
        val postData = request.requestData
        postData.setRequestUrl(ApiUrls.USER_LABEL_UPDATE_URL)
        postData.addPostData("chooseLabelIds", TextUtils.join(",", activity.selectedLabels))
        postData.addPostData("cancelLabelIds", TextUtils.join(",", activity.labelSet))
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LabelsEvent) {
        // Only replies to this handler's own update request reload the data.
        if (event.isFromThisRequestTag(activity.secondRequestTag)) {
            activity.initData()
        }
    }
}
