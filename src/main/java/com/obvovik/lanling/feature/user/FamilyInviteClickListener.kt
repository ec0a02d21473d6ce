package com.obvovik.lanling.feature.user

import android.view.View
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.feature.family.model.Family

/** The family button shown when the viewed user has no family yet. */
class FamilyInviteClickListener(val activity: UserActivity, val event: UserHomePageEvent, val familyInfo: Family) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onFamilyApplyClick(event, familyInfo, v)
    }
}
