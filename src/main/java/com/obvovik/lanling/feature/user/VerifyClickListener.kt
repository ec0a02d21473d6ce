package com.obvovik.lanling.feature.user

import android.view.View

/** The verify entry on one's own profile. */
class VerifyClickListener(val activity: UserActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onSelfEntryClick(v)
    }
}
