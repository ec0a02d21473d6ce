package family.redpacket.ui

import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.fragment.redpacket.RedPacketDialogOpenClick

/**
 * Opens the red packet shown by the dialog: the request goes out tagged with the dialog's lock
 * and the open animation starts.
 */
class RedPacketDataOpen(private val lock: Any, private val fragment: RedPacketDialogFragment) {
    fun enqueue() {
        RedPacketDialogOpenClick(fragment).invoke(fragment.requireView().findViewById(R.id.open_button))
    }
}
