/*
 * Click handler that opens CoinIncomeActivity through Router, starting from the activity that
 * hosts the controller's fragment.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.feature.coin.activity.CoinIncomeActivity
import com.obvovik.lanling.router.Router

class CoinIncomeClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        // A fragment that is not attached has no activity, so the click is ignored.
        val activity = controller.fragment.activity ?: return
        Router.getInstance().openActivityClass(activity, CoinIncomeActivity::class.java)
    }
}
