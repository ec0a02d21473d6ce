/*
 * Chooses which coin-purchase dialog to show, for the given source page, from the result of a
 * leftover-coin lookup.
 */
package network

import com.obvovik.lanling.event.coin.UserLeftCoinEvent
import app.user.experiment.UserExperiments
import app.feature.firstcharge.CoinLackDialog
import app.feature.firstcharge.NewUserFirstChargeCoinDialog
import com.obvovik.lanling.feature.nordanix.NewUserNordaNixDialog
import callback.ResultCallback

class CoinCallback(val source: String) : ResultCallback<UserLeftCoinEvent> {

    /**
     * On failure there is no coin data, so the new-user dialog gets false and 0 in place of
     * getFreeCoin and result.
     */
    override fun onError(e: Throwable) {
        if(UserExperiments.isFirstChargePopupEnabled()){
            NewUserFirstChargeCoinDialog.show(source)
        } else {
            NewUserNordaNixDialog.show(source, false, 0)
        }
    }

    override fun onSuccess(event: UserLeftCoinEvent) {
        // A third-coin shortage takes priority over the experiment check and shows CoinLackDialog
        // instead.
        if(event.thirdCoinNotEnough) {
            CoinLackDialog.show(source, event.result)
        } else {
            if (UserExperiments.isFirstChargePopupEnabled()) {
                NewUserFirstChargeCoinDialog.show(source, event.getFreeCoin, event.result)
            } else {
                NewUserNordaNixDialog.show(source, event.getFreeCoin, event.result)
            }
        }
    }
}
