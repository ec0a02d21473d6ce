/*
 * Sets up the shipping address form from a ReceiveInfoEvent. A complete saved address is shown
 * with the form disabled, and anything less leaves the form editable.
 */
package app.chat.event

import android.view.View
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.intimacy.ReceiveInfoEvent
import com.obvovik.lanling.feature.chat.activity.ShippingAddressActivity
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class ShippingAddressEventHandler(val activity: ShippingAddressActivity): SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveInfoEvent) {
        val binding = ShippingAddressActivity.peekViewBinding(activity)
        // All three fields must be non-empty. If, say, only the phone is missing, none of the
        // saved values are filled in and the form opens for editing.
        if (event.userName.isNotEmpty() && event.phone.isNotEmpty() && event.address.isNotEmpty()) {
            binding.inputAddress.setText(event.address)
            binding.inputPhone.setText(event.phone)
            binding.inputName.setText(event.userName)
            ShippingAddressActivity.setFormEnabled(activity, false)
        } else {
            // The cancel text is hidden only in this edit branch; the filled branch leaves its
            // visibility unchanged.
            binding.cancelText.visibility = View.GONE
            // 修改地址
            ShippingAddressActivity.setFormEnabled(activity, true)
        }
    }
}
