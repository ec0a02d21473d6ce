/*
 * Handles the success dialog's mission tap by logging the click and dismissing the dialog. If the
 * user has newUserConfig set and the dialog has hasInviteHint, it also opens the remotely
 * configured invite URL with a from parameter appended to its query.
 */
package com.obvovik.lanling.feature.checkin

import android.text.TextUtils
import android.view.View
import app.router.LinkRouter.Navigator
import app.util.CommonUtils
import checkin.dialog.CheckInSuccessDialogFragment
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.feature.user.model.UserExtra
import java.net.URI

class CheckInSuccessMissionClick(private val fragment: CheckInSuccessDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // A null activity means the fragment is not attached, so nothing is logged or dismissed.
        if (fragment.activity == null) return
        CommonUtils.logBundleWrapper(
            CommonUtils.createBundleWrapper("check_in_success_dialog_mission_click")
        )
        fragment.dismissDialog()

        if (UserExtra.getInstance().newUserConfig && fragment.hasInviteHint) {
            val inviteFriendPopupUrl =
                RemoteConfigClient.instance.config.data
                    .optString("inviteFriendPopupUrl", "") ?: ""
            // A missing or empty config value stops here, after the dialog is already dismissed.
            if (TextUtils.isEmpty(inviteFriendPopupUrl)) {
                return
            }
            val context = fragment.context ?: return
            // Append the "from" parameter to the existing query, if any
            val uri = try {
                URI(inviteFriendPopupUrl)
            } catch (e: Exception) {
                // A malformed URL is skipped silently.
                return
            }
            var query = uri.rawQuery
            query = if (query != null) "$query&from=sign_in_popue" else "from=sign_in_popue"
            val url = URI(uri.scheme, uri.authority, uri.path, null, null).toString() + "?" + query +
                (uri.rawFragment?.let { f -> "#$f" } ?: "")
            Navigator.open(context, url)
        }
    }
}
