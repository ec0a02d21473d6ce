/*
 * Handles main-thread event-bus results for the second register fragment, filtered by the
 * fragment's requestTag. The first screen's next-click event is stored on the fragment and starts
 * a random avatar request for the chosen sex. The random avatar, an uploaded picked image and the
 * address result are all kept as view tags on the next button, at index 14 for the avatar URL and
 * index 18 for the address. The profile-save response follows the same path as on the first
 * screen, and app state is refreshed before the main tab opens.
 */
package app.register.basic

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.data.AppStateData
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.register.RandomAvatarEvent
import com.obvovik.lanling.event.register.RegisterFirstNextButtonClickEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.util.upload.UploadCategory

import app.util.CommonUtils
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.register.RegisterRequests
import app.storage.MmkvStore
import app.upload.UploadParam
import app.upload.UploadListener
import app.report.conversion.ReportCallback
import app.user.UserSession
import display.AnalyticsManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterSecondEventHandler(private val fragment: RegisterSecondFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RegisterFirstNextButtonClickEvent) {
        // The fragment keeps this event so that later steps can still read the first screen's
        // choices.
        fragment.firstNextClickEvent = event
        RegisterRequests.requestRandomAvatar(fragment.requestTag, event.sex)
        // For "MAN", the four disabled demo avatars are hidden; for any other sex value they are
        // shown.
        val visibility = if (event.sex == "MAN") View.GONE else View.VISIBLE
        fragment.view?.findViewById<ImageView>(R.id.avatar_demo_disable_1)!!.visibility = visibility
        fragment.view?.findViewById<ImageView>(R.id.avatar_demo_disable_2)!!.visibility = visibility
        fragment.view?.findViewById<ImageView>(R.id.avatar_demo_disable_3)!!.visibility = visibility
        fragment.view?.findViewById<ImageView>(R.id.avatar_demo_disable_4)!!.visibility = visibility
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        if (event.fromType != 1) {
            return
        }

        if (!event.isMediaEmpty && event.type == "image") {
            val imagePath = event.imagePathList[0]
            // The path goes through an Rx chain with the shared schedulers, and the Disposable is
            // kept on the fragment's avatarSubscription.
            fragment.avatarSubscription = CommonUtils.just(imagePath)
                    .compose(CommonUtils::applySchedulers).subscribe({
                        val type = UploadCategory.AVATAR
                        // The picked file is uploaded in the avatar category as an image.
                        val uploadParam = UploadParam(it, type, "IMAGE", "",
                                1)
                        uploadParam.upload(object : UploadListener() {
                            override fun onSuccess(url: String) {

                                val builder = ImageRequestConfig.Builder()
                                builder.setUrl(url)
                                builder.setWidth(96)
                                builder.setHeight(96)
                                builder.radius = CommonUtils.dpToPx(8).toFloat()
                                val imageConfig = builder.build()
                                // The avatar view and the URL tag change only inside onSuccess, so
                                // nothing on screen changes until the upload finishes.
                                AvatarBinder.bind(fragment.view?.findViewById<SimpleDraweeView>(R.id.avatar), imageConfig)
                                // This overwrites any random avatar URL already held at tag index
                                // 14.
                                CommonUtils.setTagWithKeyAndIndex(fragment.view?.findViewById<View>(R.id.next), 14, url)
                            }
                        })


                    }, { it.printStackTrace() })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RandomAvatarEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // The same 96 by 96 image with an 8 dp radius as the uploaded avatar, but with a local
        // placeholder.
        val builder = ImageRequestConfig.Builder()
        builder.useLocalPlaceholder = true
        builder.setUrl(event.avatar)
        builder.setWidth(96)
        builder.setHeight(96)
        builder.radius = CommonUtils.dpToPx(8).toFloat()
        val imageConfig = builder.build()
        AvatarBinder.bind(fragment.view?.findViewById<SimpleDraweeView>(R.id.avatar), imageConfig)
        // If an uploaded image's URL is written here later, it replaces this random one.
        CommonUtils.setTagWithKeyAndIndex(fragment.view?.findViewById<View>(R.id.next), 14, event.avatar)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // The button is enabled again whatever the outcome, so a failed save can be retried.
        fragment.view?.findViewById<Button>(R.id.next)!!.isEnabled = true
        if (event.isFailed) {
            val extras = Bundle()
            val error = event.failData?.exception
            extras.putString("error", Log.getStackTraceString(error))
            AnalyticsManager.getInstance().tracker?.track("register_error", extras)
            return
        }
        // The has-profile flag is stored per uid, even when hasSetProfile is false.
        MmkvStore.openSingleProcessKv(UserSession.getInstance().uid).putBoolean("key_has_profile", event.hasSetProfile)
        UserExtra.getInstance().updateBasicInfo(event.jsonData)
        UserSession.getInstance().updateUserInfo(event.jsonData)
        if (event.hasSetProfile) {
            if (AnalyticsManager.getInstance().channel == "vivo") {
                AnalyticsManager.getInstance().report(ReportCallback("REGISTER"))
            }
            val user = event.profile.user
            // Maps "MAN" to boy and "WOMAN" to girl; any other value gives an empty string.
            AnalyticsManager.getInstance().setUserProperty("sex", if (user.sex == "MAN") "boy" else if (user.sex == "WOMAN") "girl" else "")
            val extras = Bundle()
            extras.putString("loginType", fragment.activity?.intent?.getStringExtra("key_login_type") ?: "")
            AnalyticsManager.getInstance().tracker?.track("register_complete", extras)
            AnalyticsManager.getInstance().flush()

            // App state is refreshed after registration completes and before navigation.
            AppStateData.getInstance().refreshIfEnabled()

            // If the fragment is detached, navigation is skipped after tracking has already been
            // sent.
            val activity = fragment.activity ?: return
            Router.getInstance().openMainTab(activity, 0)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // The whole AddressEvent object, not only its text, is kept on the button under tag index
        // 18.
        CommonUtils.setTagWithKeyAndIndex(fragment.view?.findViewById<View>(R.id.next), 18, event)
    }
}
