/*
 * Opens the URL kept in the UserExtra base setting config through LinkRouter.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.router.LinkRouter
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.feature.user.model.UserExtra

class UserExtraUrlClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        // Either a null url or a detached fragment ends the click without navigating.
        val url: String = UserExtra.getInstance().baseSetting.config.url ?: return
        val activity = controller.fragment.activity ?: return
        LinkRouter.Navigator.open(activity, url)
    }
}
