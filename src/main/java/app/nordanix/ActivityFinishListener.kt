/*
 * Finishes the held DeepLinkDialogActivity once the PriorityDialogFragment it listens to is
 * dismissed.
 */
package app.nordanix

import app.base.dialog.PriorityDialogFragment
import com.obvovik.lanling.feature.nordanix.DeepLinkDialogActivity

public class ActivityFinishListener constructor(val activity: DeepLinkDialogActivity?) : PriorityDialogFragment.DismissListener {

    public override fun onDismiss() {
        activity!!.finish()
    }
}
