/*
 * Handles taps on the prize dialog's do-not-remind check view by sending a user-setting request
 * and then flipping the view's selected state.
 */
package com.obvovik.lanling.feature.prize

import android.view.View
import android.widget.ImageView
import app.prize.PrizeDialogFragment
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import com.obvovik.lanling.R
import com.obvovik.lanling.event.user.UserSettingEvent
import com.obvovik.lanling.feature.user.model.UserExtra

class PrizeDoNotRemindClick(
    val fragment: PrizeDialogFragment
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Each tap builds its request with a new tag object.
        val tag = Any()
        // The current check state is sent before it is toggled below.
        val muteMatch = fragment.rootView?.findViewById<ImageView>(R.id.do_not_remind_check_view)!!.isSelected
        // The AV-match push flag is sent again exactly as it is stored in UserExtra's base
        // settings.
        val avMatch = UserExtra.getInstance().baseSetting.isAvMatchPush
        EventRequestFactory
            .create(tag, "requestTag", tag, UserSettingEvent::class.java)
            .apply {
                requestData.apply {
                    setRequestUrl(ApiUrls.USER_SETTING_URL)
                    addQueryData("cupidAndSollatixSwitch", muteMatch)
                    addQueryData("avMatchPush", avMatch)
                }
                enqueue()
            }

        // Example: an unselected view sends cupidAndSollatixSwitch=false and then becomes
        // selected. The !! throws if rootView or the check view is missing.
        fragment.rootView?.findViewById<ImageView>(R.id.do_not_remind_check_view)!!.isSelected =
            !fragment.rootView?.findViewById<ImageView>(R.id.do_not_remind_check_view)!!.isSelected
    }
}
