/*
 * Handles three events for the family member list screen, all on the main thread: a member click,
 * an appoint result and an update to the remaining at-count. What a click does depends on the
 * activity's actionType. A successful appoint takes the screen out of manage mode and down to the
 * member role. The count update writes both the label and a tag on the at-all row.
 */
package family.event

import android.widget.LinearLayout
import android.widget.TextView
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.family.FamilyAppointEvent
import com.obvovik.lanling.event.family.FamilyAtUserNumberEvent
import com.obvovik.lanling.event.family.FamilyMemberClickEvent
import com.obvovik.lanling.event.family.FamilyMemberManageClickEvent
import com.obvovik.lanling.feature.family.activity.FamilyMemberListActivity
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyMemberListEventHandler(val activity: FamilyMemberListActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyMemberClickEvent) {
        // With actionType 0 the click posts an at-mention for the clicked user and closes the
        // list, and with 1 it opens the user's page. Any other value ignores the click.
        when (activity.actionType) {
            0 -> {
                val chatUserAtEvent = ChatUserAtEvent(event.user, false)
                chatUserAtEvent.post()
                activity.finish()
            }
            1 -> {
                Router.getInstance().openUserActivity(activity, event.user)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyAppointEvent) {
        // The reply is matched against the shared FamilyData tag, not a tag owned by this
        // activity.
        if (event.isFromThisRequestTag(FamilyData.requestTag)) {
            if (event.result) {
                activity.manageMode = false
                activity.role = FamilyRole.MEMBER
                // Rebuilds the options menu so it reflects the new role and the end of manage
                // mode.
                activity.invalidateOptionsMenu()
                FamilyMemberManageClickEvent(false).post()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyAtUserNumberEvent) {
        val tvAtNumber = activity.findViewById<TextView>(R.id.tvAtNumber)
        tvAtNumber.text = "今日剩余 ${event.remainNum} 次"
        // The remaining count is also kept as the at-all row's view tag.
        CommonUtils.setViewTagSimple(activity.findViewById<LinearLayout>(R.id.llAtAllUser), event.remainNum)
    }

}
