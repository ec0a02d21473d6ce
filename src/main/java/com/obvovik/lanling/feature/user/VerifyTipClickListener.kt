package com.obvovik.lanling.feature.user

import android.view.View

/** The verify tip on one's own profile. */
class VerifyTipClickListener(val activity: UserActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onSelfEntryIconClick(v)
    }
}
