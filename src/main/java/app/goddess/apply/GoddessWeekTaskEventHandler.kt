/*
 * Fills GoddessWeekActivity when a weekly-task reply tagged with its requestTag arrives on the
 * main thread. The task list goes into the activity's adapter, the avatar loads with progressive
 * rendering, and the title shows the period's start and end times.
 */
package app.goddess.apply

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.goddess.GoddessWeeklyTaskEvent
import com.obvovik.lanling.feature.goddess.activity.GoddessWeekActivity
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoddessWeekTaskEventHandler(private val activity: GoddessWeekActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessWeeklyTaskEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        with(activity.viewBinding) {
            list.run {
                // The adapter is reassigned on every reply, then given the new task list and fully
                // redrawn.
                adapter = activity.taskAdapter
            }
            activity.taskAdapter.run {
                setList(event.task)
                notifyDataSetChanged()
            }
            AvatarBinder.bind(avatar, ImageRequestConfig.Builder().apply {
                setUrl(event.avater)
                progressiveRendering = true
            }.build())
            titleText.text = "本期时间：${event.startTime} -${event.endTime}"
        }
    }
}
