/*
 * Decides which coin dialog to show for a chat after a coin-balance request. On failure it picks
 * the first-charge or NordaNix dialog, depending on the experiment flag. On success, a third-coin
 * shortage shows CoinLackDialog; otherwise the same flag picks between the other two, which then
 * also get the free-coin value and the result.
 */
package app.chat.listener2

import app.feature.firstcharge.CoinLackDialog
import app.feature.firstcharge.NewUserFirstChargeCoinDialog
import com.obvovik.lanling.feature.nordanix.NewUserNordaNixDialog
import app.user.experiment.UserExperiments
import com.obvovik.lanling.event.coin.UserLeftCoinEvent
import callback.ObjectResultCallback

internal class CoinCallback(private val chatId: String) : ObjectResultCallback {
    override fun onError(e: Throwable) {
        if (UserExperiments.isFirstChargePopupEnabled()) {
            NewUserFirstChargeCoinDialog.show(chatId)
        } else {
            NewUserNordaNixDialog.show(chatId, false, 0)
        }
    }

    /**
     * thirdCoinNotEnough is checked before the experiment flag, so a shortage always shows
     * CoinLackDialog.
     */
    override fun onSuccess(result: Any?) {
        val event = result as UserLeftCoinEvent
        if (event.thirdCoinNotEnough) {
            CoinLackDialog.show(chatId, event.result)
        } else if (UserExperiments.isFirstChargePopupEnabled()) {
            NewUserFirstChargeCoinDialog.show(chatId, event.getFreeCoin, event.result)
        } else {
            NewUserNordaNixDialog.show(chatId, event.getFreeCoin, event.result)
        }
    }
}
