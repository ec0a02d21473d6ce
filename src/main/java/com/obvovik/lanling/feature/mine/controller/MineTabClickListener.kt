/*
 * Opens the human verification screen with the source mine_tab, but only after the controller has
 * a mine event.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.router.Router

class MineTabClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        // Clicks made before the mine event loads are ignored.
        if (controller.mineEvent != null) {
            val activity = controller.fragment.activity ?: return
            Router.getInstance().openVerifyHuman(activity, "mine_tab")
        }
    }
}
