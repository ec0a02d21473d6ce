/*
 * Fills FamilyLeadYouJoinBottomDialog with the loaded family profile and dismisses it after a
 * successful join, acting only on events tagged with that dialog's requestTag.
 */
package app.family.room.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyApplyJoinEvent
import com.obvovik.lanling.event.family.FamilyProfileEvent
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyLeadYouJoinEventHandler(private val dialog: FamilyLeadYouJoinBottomDialog) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyProfileEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // Writes straight into the dialog's view binding, so the dialog's onCreateView must have
        // run before this event arrives.
        with(dialog.viewBinding) {
            with(avatar) {
                AvatarBinder.instance.bind(
                    this,
                    ImageRequestConfig.Builder().apply {
                        url(event.family.icon)
                        radius(12f)
                        width(96)
                        height(96)
                    }.build()
                )
            }
            name.text = event.family.name
            // The member count gets the 人 suffix, so memberNum 12 shows as "12人".
            peopleNum.text = "${event.family.memberNum}人"
            announcement.text = event.family.announcement
            // Keeps the family's chatId on the avatar view as its tag.
            CommonUtils.setViewTagSimple(avatar,event.family.chatId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyApplyJoinEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        if (event.result) {
            dialog.dismiss()
        }
    }
}
