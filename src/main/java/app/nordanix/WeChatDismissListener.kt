/*
 * Finishes the DeepLinkDialogActivity when the unlock-WeChat dialog shown by WeChatUnlockCallback
 * is dismissed.
 */
package app.nordanix

import app.base.dialog.PriorityDialogFragment
import com.obvovik.lanling.feature.nordanix.DeepLinkDialogActivity

public class WeChatDismissListener constructor(val activity: DeepLinkDialogActivity?) : PriorityDialogFragment.DismissListener {

    public override fun onDismiss() {
        activity!!.finish()
    }
}
