package com.obvovik.lanling.feature.user

import android.view.View
import com.obvovik.lanling.event.user.UserHomePageEvent

/** The entry into the chat room the viewed user is in. */
class LantaRenEnterClickListener(val activity: UserActivity, val event: UserHomePageEvent) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onLantaRenClick(event, v)
    }
}
