/*
 * Opens the controller's sourceTag as a link through LinkRouter; the tag is read before the
 * activity check, and nothing opens without an activity.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.router.LinkRouter
import app.mine.controller.MainMineViewController

class SourceTagNavigateListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {

    override fun invoke(view: View) {
        val tag = controller.sourceTag
        val activity = controller.fragment.activity ?: return
        LinkRouter.Navigator.open(activity, tag)
    }
}
