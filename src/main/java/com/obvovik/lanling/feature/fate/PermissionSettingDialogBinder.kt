/*
 * Fills the permission-settings dialog's title, message and two buttons from string resources, and
 * wires the button clicks. The positive button sets the controller's needsLocationRefresh flag and
 * opens the app settings screen. The negative button only closes the dialog. Both buttons record
 * the click with ClickTracker before acting, and both dismiss the dialog.
 */
package com.obvovik.lanling.feature.fate

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.dialog.fullscreen.ViewActionDialogFragment
import app.track.ClickTracker
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router

internal class PermissionSettingDialogBinder(
	private val dialog: ViewActionDialogFragment,
	private val controller: MainFateWrapperController
) : (View) -> Unit {

	private fun onPositiveClick(dialog: ViewActionDialogFragment, controller: MainFateWrapperController, view: View) {
		ClickTracker.track(view)
		// With no current activity held, the flag stays unset and settings are not opened, but the
		// dialog is still dismissed below.
		ActivityHolder.getInstance().activity?.let { activity ->
			controller.needsLocationRefresh = true
			Router.getInstance().openAppSettings(activity)
		}
		dialog.dismiss()
	}

	private fun onNegativeClick(dialog: ViewActionDialogFragment, view: View) {
		ClickTracker.track(view)
		dialog.dismiss()
	}

	override fun invoke(view: View) {
		// Text comes from the haitangjiaoyou resource package, while the view ids come from the
		// lanling R class.
		view.findViewById<TextView>(R.id.head1).text =
			CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.fate_permission_setting_dialog_title)
		view.findViewById<TextView>(R.id.content).text =
			CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.fate_permission_setting_dialog_message)
		view.findViewById<Button>(R.id.buttonPositive).apply {
			text = CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.fate_permission_setting_dialog_positive_button)
			// The listener passes the clicked view on, so ClickTracker records that button.
			setOnClickListener { onPositiveClick(dialog, controller, it) }
		}
		view.findViewById<Button>(R.id.buttonNegative).apply {
			text = CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.action_cancel)
			setOnClickListener { onNegativeClick(dialog, it) }
		}
	}
}
