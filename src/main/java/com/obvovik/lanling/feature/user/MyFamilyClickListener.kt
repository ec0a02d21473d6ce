package com.obvovik.lanling.feature.user

import android.view.View
import com.obvovik.lanling.feature.family.model.Family

/** The family card of the viewed user. */
class MyFamilyClickListener(val activity: UserActivity, val familyInfo: Family) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onFamilyClick(familyInfo, v)
    }
}
