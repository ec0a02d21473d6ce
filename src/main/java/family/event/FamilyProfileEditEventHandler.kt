/*
 * Drives the family profile edit screen from bus events on the main thread. An image picked in the
 * selector is compressed on the scheduler that applySchedulers sets, then uploaded as the family
 * icon and passed to the activity through updateIcon. Create and edit replies hide loading and
 * close the screen on success, and a successful create also opens the new family. Both
 * announcement events store the announcement text on the submit button's tag.
 */
package family.event

import android.widget.Button
import app.upload.UploadListener
import app.upload.UploadParam
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyCreateEvent
import com.obvovik.lanling.event.family.edit.FamilyCreateAnnouncementEvent
import com.obvovik.lanling.event.family.edit.FamilyEditAnnouncementEvent
import com.obvovik.lanling.event.family.edit.FamilyEditProfileEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.feature.family.activity.FamilyProfileEditActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.util.upload.UploadCategory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyProfileEditEventHandler(private val activity: FamilyProfileEditActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Only selector results with fromType 12 are handled. Within those, only the first path of
        // a non-empty image result is used.
        if (event.fromType == 12) {
            if (event.isMediaEmpty || event.imagePathList.isEmpty() || event.type != "image") return
            val verifyPhotoPath = event.imagePathList[0]
            // The subscription is tied to the activity's lifecycle. Errors are only printed, so a
            // failed compression leaves the icon unchanged.
            CommonUtils.disposeOnLifecycleOwner(CommonUtils.compressImage(verifyPhotoPath)
                    .compose { CommonUtils.applySchedulers(it) }
                    .subscribe({
                        uploadFamilyIcon(activity, it)
                    }, {
                        it.printStackTrace()
                    }), activity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyCreateEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        // Loading is hidden before the failure check, so the spinner clears even when the request
        // failed.
        activity.hideLoading()
        if (event.isFailed) return
        if (event.result) {
            Router.getInstance().openFamily(event.chatId, event.familyId, "family_create")
            activity.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyEditProfileEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        activity.hideLoading()
        if (event.isFailed) return
        if (event.result) {
            activity.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyEditAnnouncementEvent) {
        // Both announcement events write to key 21 on the same button, so the one that arrives
        // last wins. Neither checks a request tag.
        CommonUtils.setTagWithKeyAndIndex(activity.findViewById<Button>(R.id.submit_button), 21, event.announcement)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyCreateAnnouncementEvent) {
        CommonUtils.setTagWithKeyAndIndex(activity.findViewById<Button>(R.id.submit_button), 21, event.announcement)
    }

    private fun uploadFamilyIcon(activity: FamilyProfileEditActivity, path: String) {
        val uploadParam = UploadParam(path, UploadCategory.FAMILY_ICON, "IMAGE", "", 1)
        // Only success is overridden, so a failed upload makes no icon update.
        uploadParam.upload(object : UploadListener() {
            override fun onSuccess(url: String) {
                activity.updateIcon(url)
            }
        })
    }
}
