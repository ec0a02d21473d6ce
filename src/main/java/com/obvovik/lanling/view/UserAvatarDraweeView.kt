/*
 * Shows a user's avatar, opens that user's page on a tap and rebinds the image when an avatar
 * update arrives for the same user. showUserAvatar stores click data in view tags and installs a
 * debounced click listener shared by all instances, which reads those tags back. Attaching
 * registers the view on the app event bus and detaching unregisters it, so updates reach only
 * attached views.
 */
package com.obvovik.lanling.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.UserAvatarUpdateEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router

import app.image.AvatarBinder
import app.image.AvatarRequest
import app.image.AvatarRequest as ImageRequestConfig
import app.ui.debounce.DebouncedClickListener
import app.util.CommonUtils
import app.request.EventRequestFactory
import display.DisplayUtil

import org.greenrobot.eventbus.Subscribe

public class UserAvatarDraweeView : SimpleDraweeView {
    /**
     * When true, updates bind the non-circular bordered request of size 80 instead of the normal
     * one.
     */
    public var useAlternateBorder = false
    /**
     * Size handed to the normal update request; 0 unless the caller sets it.
     */
    public var avatarSize = 0
    /**
     * Passed as the source argument when the user's page opens.
     */
    public var source: String = "default"

    public constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy)

    public constructor(context: Context) : super(context)

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    public constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    public constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Tag 13 gets tagValue, 25 the extra and 26 the followed flag; an explicit null extra or
     * followed is stored as is, and the click handler reads it as an empty string or false.
     */
    public fun showUserAvatar(
        tagValue: String? = null,
        from: String = "default", extra: String? = "", followed: Boolean? = false
    ) {
        setOnClickListener(clickListener)
        source = from
        CommonUtils.setTagWithKeyAndIndex(this, 13, tagValue)
        CommonUtils.setTagWithKeyAndIndex(this, 25, extra)
        CommonUtils.setTagWithKeyAndIndex(this, 26, followed)
    }

    /** For a live room: the room id and whether the viewer came as a man from a live room go to the user's page. */
    public fun showUserAvatar(from: String, liveId: String, isFromLiveMale: Boolean?) =
        showUserAvatar(null, from, liveId, isFromLiveMale)

    /** In a family: the family id goes with the user's page as its extra. */
    public fun showUserAvatar(source: String, familyId: String) = showUserAvatar(null, source, familyId)

    /** Another user's avatar: a tap opens that user's page. */
    public fun setDecorations() = showUserAvatar()

    // Registers for avatar updates when the drawee view attaches
    override fun onAttach() {
        super.onAttach()
        // Registration follows attachment, so the bus does not keep delivering updates to a
        // detached view.
        AppEventBus.getInstance().register(this)
    }

    // Unregisters from avatar updates when the drawee view detaches
    override fun onDetach() {
        super.onDetach()
        AppEventBus.getInstance().unregister(this)
    }

    /**
     * Reacts only when the User in tag 11 equals the event's user; both requests are built, and
     * applyBorder picks one later.
     */
    @Subscribe
    public fun onEvent(event: UserAvatarUpdateEvent) {

        val user = CommonUtils.getTagWithKeyAndIndex(this, 11) as User?
        if (user == null || user != event.user) {
            return
        }

        val avatarRequest: AvatarRequest =
            ImageRequestConfig.Builder().setUserAvatarFit(event.user, avatarSize).build()

        val avatarRequest80: AvatarRequest = ImageRequestConfig.Builder()
            .setCircle(false)
            .setUseDefaultIcon(false)
            .setUserAvatarFit(event.user, 80)
            // border of about one physical pixel
            .setBorderWidth(DisplayUtil.dpToPx((1.0f / DisplayUtil.density + 0.5f).toInt()))
            .setBorderColor(CommonUtils.getColorRes(R.color.user_info_avatar_border))
            .build()

        // post defers binding to the view's UI thread, whatever thread delivered the event, and
        // useAlternateBorder is read only when the runnable runs.
        post {
            applyBorder(
                this@UserAvatarDraweeView,
                avatarRequest80,
                avatarRequest
            )
        }
    }

    public companion object {
        /**
         * One listener serves every instance by reading the user, extra and followed flag from the
         * clicked view's tags; it does nothing without a host activity or when the user is null or
         * isNobody() is true.
         */
        private val clickListener: DebouncedClickListener = object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val activity = EventRequestFactory.getHostActivity(v, "")
                if (activity == null) {
                    return
                }
                val user = CommonUtils.getTagWithKeyAndIndex(v, 11) as User?
                val extra = CommonUtils.getTagWithKeyAndIndex(v, 25) as String?
                val extraValue: String = extra ?: ""
                val followed = CommonUtils.getTagWithKeyAndIndex(v, 26) as Boolean?
                val followedValue = followed ?: false

                if (user != null && !user.isNobody()) {
                    Router.getInstance().openUserActivity(activity, user, false, (v as UserAvatarDraweeView).source, extraValue, followedValue)
                }
            }
        }

        private fun applyBorder(
            avatarDraweeView: UserAvatarDraweeView,
            avatarRequest80: AvatarRequest,
            avatarRequest: AvatarRequest
        ) {
            AvatarBinder.instance.bind(
                avatarDraweeView,
                if (avatarDraweeView.useAlternateBorder) avatarRequest80 else avatarRequest
            )
        }
    }
}
