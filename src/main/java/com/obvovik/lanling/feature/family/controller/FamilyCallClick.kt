/*
 * Starts an outgoing call from the chat screen once the audio permission check runs
 * handleCallClick. That method refuses when a call is already running, when the chat is a family
 * chat, or when there is no network. Each refusal logs a chat_call_icon_click event with the
 * reason. On success it hides the panels, logs success and shows the call-out dialog for the
 * chat's user.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lib_av.AudioStateManager
import app.chat.calldialog.ChatCallOutDialogFragment
import app.util.CommonUtils
import app.moment.photo.CollectionUtils
import e.i0.app.init.ToastHelper

internal class FamilyCallClick(private val controller: FamilyViewController) :
	Function1<View, Unit> {
	private companion object {
		private fun FamilyViewController.handleCallClick() {
			if (AudioStateManager.isCalling()) {
				with(CommonUtils.createBundleWrapper("chat_call_icon_click")) {
					CommonUtils.putStringParam(this, "result", "calling")
					CommonUtils.logBundleWrapper(this)
				}
				ToastHelper.getInstance().showToastRes(R.string.call_is_calling_toast)
				return
			}
			// With no intent model, nothing happens and nothing is logged.
			val intentModel = chatIntentModel ?: return
			if (intentModel.isFamily) {
				with(CommonUtils.createBundleWrapper("chat_call_icon_click")) {
					CommonUtils.putStringParam(this, "result", "is_group")
					CommonUtils.logBundleWrapper(this)
				}
				ToastHelper.getInstance()
					.showToastRes(R.string.chat_family_call_unavailable_toast)
				return
			}
			if (!CollectionUtils.isNetworkConnected(CommonUtils.getAppContext())) {
				with(CommonUtils.createBundleWrapper("chat_call_icon_click")) {
					CommonUtils.putStringParam(this, "result", "without_network")
					CommonUtils.logBundleWrapper(this)
				}
				// Unlike the other refusals, no toast is shown here, only the log.
				return
			}

			hidePanels()

			with(CommonUtils.createBundleWrapper("chat_call_icon_click")) {
				CommonUtils.putStringParam(this, "result", "success")
				CommonUtils.logBundleWrapper(this)
			}

			// Panels are hidden and success is logged before this check, so a null user still
			// records success but shows no dialog.
			val user = intentModel.user ?: return
			ChatCallOutDialogFragment.show(
				activity.supportFragmentManager,
				user,
				"chat"
			)
		}

		private fun handleWithoutPermission() {
			with(CommonUtils.createBundleWrapper("chat_call_icon_click")) {
				CommonUtils.putStringParam(this, "result", "without_permission")
				CommonUtils.logBundleWrapper(this)
			}
		}
	}

	override fun invoke(it: View) {
		controller.checkPermissionForAudio(Runnable { controller.handleCallClick() })
	}
}
