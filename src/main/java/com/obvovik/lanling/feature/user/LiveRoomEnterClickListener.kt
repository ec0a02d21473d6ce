package com.obvovik.lanling.feature.user

import android.view.View
import com.obvovik.lanling.event.user.UserHomePageEvent

/** The entry into the room the viewed user is live in. */
class LiveRoomEnterClickListener(val event: UserHomePageEvent) : View.OnClickListener {
    override fun onClick(v: View) {
        (v.context as? UserActivity)?.onSelfLantaRenClick(event, v)
    }
}
