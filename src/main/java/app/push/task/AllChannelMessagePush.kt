/*
 * Shows a server push in the all-channel message queue, but only when the user's config matches
 * every visibility key. If visibleConditionEmpty is set or there is no config, the filter is
 * skipped. Otherwise any mismatched key finishes the action without showing anything.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.chat.AllChannelMessageEnqueueEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class AllChannelMessagePush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        val entity = UserExtra.getInstance().config
        // 不满足可见条件时不展示
        if(!visibleConditionEmpty && entity != null){
            for (key in visibleCondition.keys()){
                if(visibleCondition[key] != entity[key]){
                    finish()
                    return
                }
            }
        }
        val bean = AllChannelMessageItem(jsonData)
        // A message whose countdown has already expired by server time is dropped, but finish
        // still runs.
        if(!bean.countDown.isExpiredByServers){
            AllChannelMessageEnqueueEvent(bean).post()
        }
        finish()
    }
}
