/*
 * Handles a tap in the grab-group popup list by storing the chosen type on the fragment, showing
 * its desc in tv_grab_type and closing the popup.
 */
package app.torvilin.dialog

import android.widget.TextView
import app.torvilin.prompt.TorviLinPromptAdapter
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.torvilin.bean.SendTorviLinPrompBean

class GrabTypeSelectListener(private val fragment: SendRedPacketDialogFragment) : TorviLinPromptAdapter.OnItemClickListener {
    override fun onItemClick(canGrabGroupType: SendTorviLinPrompBean.CanGrabGroupType) {
        fragment.selectedGrabGroupType = canGrabGroupType
        fragment.view?.findViewById<TextView>(R.id.tv_grab_type)
            ?.setText(fragment.selectedGrabGroupType?.desc)
        fragment.popupWindow?.dismiss()
    }
}
