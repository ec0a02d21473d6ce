/*
 * Opens the current user's profile from the top activity, passing the item's code as the source.
 * Nothing opens when there is no top activity.
 */
package com.obvovik.lanling.feature.alvorix.task2.mission

import android.content.Context
import androidx.annotation.Keep
import e.i0.app.init.ActivityHolder
import app.user.UserSession
import e.i0.d.j.k0.v.mission.data.MissionItemData
import com.obvovik.lanling.router.Router

@Keep
class UploadPhotosMission(context: Context, mission: MissionItemData) : BaseMission(context, mission) {
    override fun action() {
        super.action()
        var top = ActivityHolder.getInstance().activity
        if (top != null) {
            Router.getInstance().openUserProfile(top, UserSession.getInstance().user, from = mission.code)
        }
    }
}
