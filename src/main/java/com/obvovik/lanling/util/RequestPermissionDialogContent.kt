/*
 * Fills an inflated permission dialog view with location-permission texts and wires its two
 * buttons, logging each click with ClickTracker first. The positive button passes the activity to
 * Router's openAppSettings, and the negative button dismisses the dialog passed in. Each ID looked
 * up must exist in the given layout.
 */
package com.obvovik.lanling.util

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dialog.fullscreen.ViewActionDialogFragment
import app.util.CommonUtils
import app.track.ClickTracker
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router

internal class RequestPermissionDialogContent(private val activity: FragmentActivity, private val dialog: ViewActionDialogFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        view.findViewById<TextView>(R.id.head1).text = CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.app_tip)
        view.findViewById<TextView>(R.id.head2).text = CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.app_permission_location)
        // Made visible explicitly so the location line shows whatever visibility the layout starts
        // with.
        view.findViewById<TextView>(R.id.head2).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.content).text = CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.fate_permission_setting_dialog_message)
        view.findViewById<Button>(R.id.buttonPositive).text = CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.app_go_to_open)
        view.findViewById<Button>(R.id.buttonPositive).setOnClickListener {
            ClickTracker.trackClick(it)
            // The dialog stays open here; only the negative button dismisses it.
            Router.getInstance().openAppSettings(activity)
        }
        view.findViewById<Button>(R.id.buttonNegative).text = CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.app_reject)
        view.findViewById<Button>(R.id.buttonNegative).setOnClickListener {
            ClickTracker.trackClick(it)
            dialog.dismiss()
        }
    }
}
