/*
 * Opens the user page for the current session user with the source my_profile; clicks are ignored
 * while the fragment has no activity.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.router.Router
import app.user.UserSession

class MyProfileClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        val activity = controller.fragment.activity ?: return
        Router.getInstance().openUserActivity(activity, UserSession.getInstance().user, "my_profile")
    }
}
