/*
 * Handles the submit tap on the goddess application screen by checking the applicant's conditions
 * in order and sending the application only when all of them pass. Nothing happens until
 * applicantConditions is loaded. An unverified applicant gets a logged status and a dialog, too
 * few answered video calls get a logged status and a toast, and a missing photo gets a toast.
 * Otherwise photoUrl is sent as goddessCover to GODDESS_APPLY.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.view.View
import app.goddess.apply.GoddessApplyActivity
import androidx.appcompat.app.AlertDialog
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import app.request.EventRequestFactory
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.goddess.GoddessApplyEvent
import kotlin.jvm.functions.Function1

internal class ApplySubmitClickListener(private val activity: GoddessApplyActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val conditions = activity.applicantConditions ?: return

        // Verification is checked first, so an unverified applicant who also has too few calls is
        // reported only as unverified.
        if (!conditions.verified) {
            val bundleWrapper = CommonUtils.createBundleWrapper("goddess_page_apply_click")
            CommonUtils.putStringParam(bundleWrapper, "status", "live_person_verified_missing")
            CommonUtils.logBundleWrapper(bundleWrapper)

            AlertDialog.Builder(activity)
                    .setTitle(R.string.goddess_apply_not_verify_dialog_title)
                    .setMessage(R.string.goddess_apply_not_verify_dialog_message)
                    .setPositiveButton(R.string.goddess_apply_not_verify_dialog_posivite_button) { dialog, which -> GoddessApplyActivity.onApplyDialogConfirm(activity, dialog, which) }
                    .setNegativeButton(R.string.action_known) { dialog, which -> GoddessApplyActivity.onDialogDismiss(dialog, which) }
                    .show()
        } else if (conditions.videoCallNum < conditions.videoCallTaskNum) {
            // For example, videoCallNum 2 with videoCallTaskNum 5 lands here, while equal counts
            // pass this check.
            val bundleWrapper = CommonUtils.createBundleWrapper("goddess_page_apply_click")
            CommonUtils.putStringParam(bundleWrapper, "status", "call_picking_amount_missing")
            CommonUtils.logBundleWrapper(bundleWrapper)

            ToastHelper.getInstance().showToast("接听次数还不够哦～", true)
        } else {
            val photoUrl = activity.photoUrl
            // Null, empty and whitespace-only URLs are all rejected.
            if (photoUrl.isNullOrBlank()) {
                ToastHelper.getInstance().showToast("请上传头像～", true)
            } else {
                val request = EventRequestFactory.createRequest(
                    activity.lock,
                    "requestTag",
                    photoUrl,
                    "goddessCover",
                    activity.lock,
                    GoddessApplyEvent::class.java
                )
                EventRequestFactory.sendRequest(request.requestData, ApiUrls.GODDESS_APPLY, "goddessCover", photoUrl, request)
            }
        }
    }
}
