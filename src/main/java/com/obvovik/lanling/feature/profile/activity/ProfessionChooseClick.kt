/*
 * Starts UserProfessionChooseActivity from the activity that ActivityHolder currently holds,
 * without using the clicked view; when no activity is held, the click does nothing.
 */
package com.obvovik.lanling.feature.profile.activity

import android.content.Intent
import android.view.View
import e.i0.app.init.ActivityHolder
import com.obvovik.lanling.router.Router

internal object ProfessionChooseClick : (View) -> Unit {
    override fun invoke(view: View) {
        Router.getInstance()
        val activity = ActivityHolder.getInstance()?.activity ?: return
        activity.startActivity(Intent(activity, UserProfessionChooseActivity::class.java))
    }
}
