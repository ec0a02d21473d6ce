/*
 * Opens the VIP product list with the source vip_center and an empty second argument, provided the
 * fragment is attached to an activity.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.router.Router

class VipCenterClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        val activity = controller.fragment.activity ?: return
        Router.getInstance().openVipProductList(activity, "vip_center", "")
    }
}
