/*
 * Handles the result of the new-user gift bag claim. On success it posts ShowGiftBagEvent and
 * dismisses the dialog passed to its constructor; on error it does nothing, so that dialog stays
 * open.
 */
package app.gift.dialog

import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.lanling.feature.gift.model.ShowGiftBagEvent
import callback.ResultCallback

/**
 * 領取新手大禮包
 */
class NewUserGiftBagCallback(private val dialog: ReceiveNewUserGiftDialog) : ResultCallback<NoReceiverJsonEvent> {

    override fun onSuccess(event: NoReceiverJsonEvent) {
        ShowGiftBagEvent().post()
        dialog.dismiss()
    }
    override fun onError(e: Throwable) {

    }

}
