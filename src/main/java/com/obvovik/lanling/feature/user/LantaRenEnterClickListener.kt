package com.obvovik.lanling.feature.user

import android.view.View
import com.obvovik.lanling.event.user.UserHomePageEvent

/** The entry into the chat room the viewed user is in. */
class LantaRenEnterClickListener(val event: UserHomePageEvent) : View.OnClickListener {
    override fun onClick(v: View) {
        (v.context as? UserActivity)?.onLantaRenClick(event, v)
    }
}
