/*
 * Click handler that opens the coin product list with the source label mine, provided the fragment
 * is attached to an activity.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.router.Router

class MineClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        val activity = controller.fragment.activity ?: return
        Router.getInstance().openCoinProductList(activity, "mine")
    }
}
