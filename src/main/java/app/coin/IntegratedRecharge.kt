/*
 * Starts the recharge activity from the caller's activity and records where the request came from.
 */
package app.coin

import android.app.Activity
import android.content.Intent
import com.obvovik.lanling.feature.coin.activity.CoinProductListAndBalanceActivity

/**
 * Opens the coin recharge page (products and balance).
 */
object IntegratedRecharge {

    @JvmStatic
    fun startIntegratedRechargeActivity(activity: Activity, from: String) {
        Intent(activity, CoinProductListAndBalanceActivity::class.java).apply {
            putExtra("from", from)
            // Because an Activity starts it, no new-task flag is needed.
            activity.startActivity(this)
        }
    }
}
