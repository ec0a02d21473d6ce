/*
 * Turns event replies into updates on the views and fields of one UserActivity profile screen.
 * Each @Subscribe handler runs on the main thread. Most handlers first drop events whose request
 * tag differs from the activity's, so replies to requests from other screens are ignored. The
 * UserHomePageEvent handler does the full bind: it stores the user on the activity, queues the
 * voice request whose UserVoiceEvent reply is handled further down, rebuilds the photo pager and
 * its auto-scroll timer, and stores the event as a tag on several views for later handlers and
 * click listeners. Several smaller events only call UserActivity.reloadUserHomePage.
 */
package app.user.profile

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGAImageView
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R
import com.obvovik.lanling.event.charming.CharmingLevelUpEvent
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.family.FamilyInviteEvent
import com.obvovik.lanling.event.generosity.GenerosityLevelUpEvent
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.guard.GiveUpGuardEvent
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import com.obvovik.lanling.event.user.BlackUserEvent
import com.obvovik.lanling.event.user.IntimacyRemindUserEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.event.user.UserChangeRingEvent
import com.obvovik.lanling.event.user.UserDismissRelation
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.event.user.UserMomentViewEvent
import com.obvovik.lanling.event.user.UserVoiceEvent
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lanling.feature.user.VerifyClickListener
import com.obvovik.lanling.feature.user.VerifyTipClickListener
import com.obvovik.lanling.feature.user.LantaRenEnterClickListener
import com.obvovik.lanling.feature.user.LiveRoomEnterClickListener
import com.obvovik.lanling.feature.user.MyFamilyClickListener
import com.obvovik.lanling.feature.user.FamilyInviteClickListener
import com.obvovik.lanling.feature.view.FamilyDecorationLayout
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import app.util.CommonUtils
import app.storage.MmkvStore
import app.request.EventRequestFactory
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.room.effect.SvgaHelper
import app.dialog.list.BoardPagerAdapter
import app.user.album.PhotoAlbumFragment
import app.sollatix.launcher.SollatixDialogLauncher
import app.init2.GiftAnimManager
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.room.effect.NameStyler
import executor.MainHandler
import executor.AsyncTaskRunner
import net.lucode.hackware.magicindicator.ViewPagerHelper
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds no state of its own apart from the activity. Every handler reads and writes fields on that
 * activity, including user, requestDisposable, refreshDisposable, officialAnnounceDisposable and
 * the adapters, so each handler's work depends on what earlier handlers left there.
 */
class UserActivityEventHandler(private val activity: UserActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserHomePageEvent) {
        // Same request-tag filter as most handlers below. A home page reply belonging to another
        // UserActivity's request changes nothing here.
        if (event.isNotFromThisRequestTag(activity.requestTag)) return

        // A cancelled account gets only the unregistered view. None of the profile binding below
        // runs, and activity.user is not updated.
        if (event.cancellation == "cancelled") {
            // The back button sits in the unregistered layout under the status bar. Its top margin
            // comes from the stored notch height, and falls back to the system status bar height
            // when that key is absent.
            val back = activity.findViewById<ImageButton>(R.id.back).layoutParams as? ViewGroup.MarginLayoutParams
            back?.apply {
                // getIdentifier returns 0 when the platform has no status_bar_height dimen. In
                // that case the fallback margin is 0 px, not a lookup of resource id 0.
                val statusBarHeightId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
                topMargin = MmkvStore.getDefaultKv().getInt(
                    "key_notch_height",
                    if (statusBarHeightId > 0) Resources.getSystem().getDimensionPixelSize(statusBarHeightId) else 0
                )
            }
            activity.findViewById<RelativeLayout>(R.id.unregisterView).visibility = View.VISIBLE
            activity.findViewById<CoordinatorLayout>(R.id.defaultView).visibility = View.GONE
        } else {
            // activity.user must be assigned before the reads of activity.user further on (id,
            // remark, isSelf, isMale for the gift wall and family titles). Otherwise those reads
            // would still see the previous user or null.
            activity.user = event.user

            activity.findViewById<TextView>(R.id.id).text = activity.getString(R.string.user_id_title, activity.user?.uid)
            activity.findViewById<UserNameTextView>(R.id.name).text = activity.user?.remark
            activity.findViewById<TextView>(R.id.soliloquy).isEnabled = activity.user?.isSelf == true

            //录音
            activity.user?.let {
                // The voice request carries the activity's request tag, so its UserVoiceEvent
                // reply passes the tag check in the voice handler below.
                val request = JsonEventRequest(activity.requestTag, UserVoiceEvent::class.java)
                EventRequestFactory.enqueueWithParam(request.requestData, ApiUrls.USER_VOICE, "uid", it.uid, request)
            }

            /**聊天室样式控制**/
            val isSelf = event.user.isSelf
            // A chat room takes priority over a live room. If both flags are true, only the chat
            // room entry, its background and its click listener are applied.
            if (event.lantaRenOpen) {
                // While the ViewStub is still in the hierarchy, setting it VISIBLE inflates it and
                // replaces it. After that, a lookup of the stub id returns null and the else-if
                // branch finds the inflated view instead.
                if (activity.findViewById<ViewStub>(R.id.vsLantaRenEnter) != null) {
                    activity.findViewById<ViewStub>(R.id.vsLantaRenEnter).visibility = View.VISIBLE
                } else if (activity.findViewById<ConstraintLayout>(R.id.voice_room_enter) != null) {
                    activity.findViewById<ConstraintLayout>(R.id.voice_room_enter).visibility = View.VISIBLE
                }
                activity.findViewById<ConstraintLayout>(R.id.voice_room_enter).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.voice_room_text1).text = "ta正在玩聊天室"
                activity.findViewById<ConstraintLayout>(R.id.voice_room_enter).setBackgroundResource(R.drawable.shape_user_voice_room_enter)
                CommonUtils.setOnClickListener(activity.findViewById<ConstraintLayout>(R.id.voice_room_enter), LantaRenEnterClickListener(event))
            } else {
                if (event.liveRoomOpen) {
                    if (activity.findViewById<ViewStub>(R.id.vsLantaRenEnter) != null) {
                        activity.findViewById<ViewStub>(R.id.vsLantaRenEnter).visibility = View.VISIBLE
                    } else if (activity.findViewById<ConstraintLayout>(R.id.voice_room_enter) != null) {
                        activity.findViewById<ConstraintLayout>(R.id.voice_room_enter).visibility = View.VISIBLE
                    }
                    activity.findViewById<ConstraintLayout>(R.id.voice_room_enter).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.voice_room_text1).text = "ta正在直播"
                    activity.findViewById<ConstraintLayout>(R.id.voice_room_enter).setBackgroundResource(R.drawable.shape_user_live_room_enter)
                    CommonUtils.setOnClickListener(activity.findViewById<ConstraintLayout>(R.id.voice_room_enter), LiveRoomEnterClickListener(event))
                } else {
                    // The entry is hidden only once the stub has been inflated. If the stub was
                    // never inflated, nothing has been shown, so there is nothing to hide.
                    if (activity.findViewById<ViewStub>(R.id.vsLantaRenEnter) == null && activity.findViewById<ConstraintLayout>(R.id.voice_room_enter) != null)
                        activity.findViewById<ConstraintLayout>(R.id.voice_room_enter).visibility = View.GONE
                }
            }

            /**处理头像和相册**/
            val photoUrls = mutableListOf<String>()
            // The avatar is always page 0, followed by the album photos. Example: an avatar plus
            // two photos gives three pages titled "0", "1" and "2".
            photoUrls.add(event.user.avatar)
            photoUrls.addAll(event.photos)
            val photosTitles = mutableListOf<CharSequence>()
            val photos = mutableListOf<Fragment>()
            photoUrls.forEachIndexed { index, _ ->
                photosTitles.add("${index}")
                val photoAlbumFragment = PhotoAlbumFragment()
                val intent = Bundle()
                intent.putString("url", photoUrls[index])
                // The cast succeeds because mutableListOf builds a java.util.ArrayList. Every page
                // receives its own url together with the whole list of urls.
                intent.putStringArrayList("key_photo_image_url_list", photoUrls as ArrayList<String>)
                photoAlbumFragment.arguments = intent
                photos += photoAlbumFragment
            }
            val viewPageCount = photoUrls.size
            val photosAdapter = BoardPagerAdapter(activity.supportFragmentManager, photos, photosTitles)
            activity.findViewById<ViewPagerCompat>(R.id.album_view_pager).adapter = photosAdapter
            // With the limit equal to the page count, no album page is destroyed and recreated
            // while swiping.
            activity.findViewById<ViewPagerCompat>(R.id.album_view_pager).offscreenPageLimit = photos.size
            activity.findViewById<ViewPagerCompat>(R.id.album_view_pager).currentItem = 0
            // With a single image (the avatar alone), swiping is turned off.
            activity.findViewById<ViewPagerCompat>(R.id.album_view_pager).setPagingEnabled(viewPageCount > 1)

            // Removes the listener stored on the activity, if there is one, before the new one for
            // this adapter is added.
            activity.pageChangeListener?.run {
                activity.findViewById<ViewPagerCompat>(R.id.album_view_pager).removeOnPageChangeListener(this)
            }
            activity.findViewById<ViewPagerCompat>(R.id.album_view_pager).addOnPageChangeListener(ProfilePageChangeListener(activity, photosAdapter))

            // The indicator draws one circle per page. Tapping a circle jumps the pager to that
            // position through UserActivity.setAlbumPage.
            ScaleCircleNavigator(activity).apply {
                setCircleCount(photos.size)
                setNormalCircleColor(CommonUtils.getColorRes(R.color.user_view_pager_indicator_normal))
                setSelectedCircleColor(CommonUtils.getColorRes(R.color.user_view_pager_indicator_selected))
                setCircleClickListener { position -> UserActivity.setAlbumPage(activity, position) }
                activity.findViewById<MagicIndicator>(R.id.view_pager_indicator).navigator = this
            }
            ViewPagerHelper.bind(activity.findViewById<MagicIndicator>(R.id.view_pager_indicator), activity.findViewById<ViewPagerCompat>(R.id.album_view_pager))

            // Auto-scroll is allowed only with two or more pages. Example: an avatar plus one
            // photo gives size 2, so it is enabled.
            activity.isAutoScrollEnabled = photoUrls.size >= 2

            // The previous timer is disposed first. Without this, every repeated home page event
            // would add one more interval advancing the same pager.
            CommonUtils.disposeAll(activity.requestDisposable)
            // Ticks every 3000 ms. onBackpressureDrop discards ticks the subscriber can't keep up
            // with. The filter skips ticks whenever UserActivity.canAutoScrollAlbum says no. Each
            // tick that passes advances the pager by one page.
            activity.requestDisposable = Flowable.interval(3000, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(CommonUtils::applySchedulers)
                .filter { UserActivity.canAutoScrollAlbum(activity, it) }
                .subscribe(Consumer {
                    UserActivity.advanceAlbumPage(activity, it)
                }, Consumer { UserActivity.errorHandler(it) })

            /**个人信息**/
            val isOfficialUser = UserSession.isGoddess(event.user.uid)

            activity.findViewById<SimpleDraweeView>(R.id.vip_icon).visibility = if (event.vipInfo.isVip) View.VISIBLE else View.GONE
            AvatarBinder.getInstance().bind(activity.findViewById<SimpleDraweeView>(R.id.vip_icon), event.vipInfo.imageLoadParamWithName)

            // Without a membership label URL the label view is hidden. Otherwise Glide loads the
            // URL into it.
            if (TextUtils.isEmpty(event.user.membershipLabel)) {
                activity.findViewById<ImageView>(R.id.user_iv_label).visibility = View.GONE
            } else {
                activity.findViewById<ImageView>(R.id.user_iv_label).visibility = View.VISIBLE
                Glide.with(activity).load(event.user.membershipLabel).into(activity.findViewById<ImageView>(R.id.user_iv_label))
            }

            activity.findViewById<TextView>(R.id.user_moment_title).text = CommonUtils.getStringRes(R.string.user_profile_moment_title, event.feedCount)

            activity.findViewById<TextView>(R.id.toolbar_edit).visibility = if (activity.user?.isSelf == true) View.VISIBLE else View.GONE
            // The more button is hidden for official users and for the user's own profile. The
            // icon below is still set in both cases.
            activity.findViewById<ImageButton>(R.id.toolbar_more).visibility = if (isOfficialUser || event.user.isSelf) View.GONE else View.VISIBLE
            activity.findViewById<ImageButton>(R.id.toolbar_more).setImageResource(if (event.user.isSelf) R.drawable.icon_user_info_eidt else R.drawable.icon_toolbar_action_more_dark)
            activity.findViewById<TextView>(R.id.userOnlineStatus).text = event.onlineInfo.statusText
            NameStyler.applyNameStyle(activity.findViewById<UserNameTextView>(R.id.name), event.user.nicknameColor)
            activity.findViewById<UserNameTextView>(R.id.name).setUser(event.user)
            activity.findViewById<UserSexAgeTextView>(R.id.sex_and_age).apply {
                // The male flag picks the icon, background and text colour together. Any user who
                // is not male gets the female set.
                setCompoundDrawablesRelativeWithIntrinsicBounds(if (event.user.isMale) R.drawable.user_sex_male_icon else R.drawable.user_sex_female_icon,
                    0, 0, 0)
                background = activity.getDrawable(if (event.user.isMale) R.drawable.user_sex_male_background_shape else R.drawable.user_sex_female_background_shape)
                text = event.age.toString()
                setTextColor(CommonUtils.getColorRes(if (event.user.isMale) R.color.user_sex_male else R.color.user_sex_female))
            }
            activity.findViewById<TextView>(R.id.verify).visibility = if (isOfficialUser) View.GONE else View.VISIBLE
            CommonUtils.setViewGoneOrVisible(activity.findViewById<ImageView>(R.id.imgOffical), isOfficialUser)

            /**认证信息**/
            val user = event.user
            val verify = event.verify
            // Verify states: "success" is selected and not clickable; "verifying" is neither. Any
            // other value is clickable only on the user's own profile, and only there is the
            // verify tip shown and the click listeners attached.
            when (verify) {
                "success" -> {
                    activity.findViewById<TextView>(R.id.verify).isSelected = true
                    activity.findViewById<TextView>(R.id.verify).isEnabled = false
                    // The tip is hidden only after its stub has been inflated. While the stub is
                    // still present, nothing has been shown.
                    if (activity.findViewById<ViewStub>(R.id.vsVerifyTip) == null && activity.findViewById<FrameLayout>(R.id.verify_tip) != null)
                        activity.findViewById<FrameLayout>(R.id.verify_tip).visibility = View.GONE
                }
                "verifying" -> {
                    activity.findViewById<TextView>(R.id.verify).isSelected = false
                    activity.findViewById<TextView>(R.id.verify).isEnabled = false
                    if (activity.findViewById<ViewStub>(R.id.vsVerifyTip) == null && activity.findViewById<FrameLayout>(R.id.verify_tip) != null)
                        activity.findViewById<FrameLayout>(R.id.verify_tip).visibility = View.GONE
                }
                else -> {
                    activity.findViewById<TextView>(R.id.verify).isSelected = false
                    activity.findViewById<TextView>(R.id.verify).isEnabled = user.isSelf
                    if (user.isSelf) {
                        // The first time, the stub is inflated by making it VISIBLE. Later events
                        // find the inflated tip view by id instead.
                        if (activity.findViewById<ViewStub>(R.id.vsVerifyTip) != null) {
                            activity.findViewById<ViewStub>(R.id.vsVerifyTip).visibility = View.VISIBLE
                        } else if (activity.findViewById<FrameLayout>(R.id.verify_tip) != null) {
                            activity.findViewById<FrameLayout>(R.id.verify_tip).visibility = View.VISIBLE
                        }
                    } else {
                        if (activity.findViewById<ViewStub>(R.id.vsVerifyTip) == null && activity.findViewById<FrameLayout>(R.id.verify_tip) != null)
                            activity.findViewById<FrameLayout>(R.id.verify_tip).visibility = View.GONE
                    }
                    if (user.isSelf) {
                        CommonUtils.setOnClickListener(activity.findViewById<TextView>(R.id.verify), VerifyClickListener(activity))
                        CommonUtils.setOnClickListener(activity.findViewById<FrameLayout>(R.id.verify_tip), VerifyTipClickListener(activity))
                    }
                }
            }

            /**距离**/
            activity.findViewById<TextView>(R.id.distance).visibility = if (!event.user.isSelf && event.distance.isNotEmpty() && !(event.distance.toDouble() <= 0.0)) View.VISIBLE else View.GONE
            // The text is set even when the view is hidden, so the view always holds the latest
            // value.
            activity.findViewById<TextView>(R.id.distance).text = activity.getString(R.string.user_distance_desc, event.distance)

            /**内心独白**/
            val soliloquyView = activity.findViewById<TextView>(R.id.soliloquy)
            val soliloquyText = event.soliloquy
            // An empty or null soliloquy hides the view. Any text shows the view with that text.
            if (!TextUtils.isEmpty(soliloquyText)) {
                soliloquyView?.visibility = View.VISIBLE
                soliloquyView?.text = soliloquyText
            } else {
                soliloquyView?.visibility = View.GONE
            }

            /**性格标签**/
            val labels = mutableListOf<LabelsEvent.TextLabel>()
            // map is used only for its side effect. The personality labels of every label group
            // are flattened into one list, keeping the groups' order.
            event.labels.map {
                labels.addAll(it.personalityLabels)
            }
            // The whole list is replaced, and then the adapter is told everything changed.
            activity.labelAdapter.list = labels
            activity.labelAdapter.adapter.notifyDataSetChanged()

            /**标签**/
            activity.tagAdapter.list = event.tags
            activity.tagAdapter.adapter.notifyDataSetChanged()

            /**单人动态预览**/
            MainHandler.getInstance().post {
                UserActivity.onFeedImagesLoaded(activity, event)
            }
            activity.findViewById<RecyclerView>(R.id.feed_overview_recyclerview).visibility = if (event.feedImages.isEmpty()) View.GONE else View.VISIBLE

            /**底部按钮**/
            activity.findViewById<NestedScrollView>(R.id.nested_scroll_view).setPaddingRelative(0, 0, 0, if (isOfficialUser || isSelf) 0 else CommonUtils.dpToPx(56).toInt())
            activity.findViewById<ConstraintLayout>(R.id.bottom_layout).visibility = if (isOfficialUser || isSelf) View.GONE else View.VISIBLE

            /**魅力值、贡献值**/
            MainHandler.getInstance().post {
                UserActivity.applyCharmingGenerosity(activity, event)
            }

            /**守护榜**/
            AvatarBinder.getInstance().bind(activity.findViewById<UserAvatarDraweeView>(R.id.guarder_avatar), event.guardInfo.guardAvatarLoadParam)
            AvatarBinder.getInstance().bind(activity.findViewById<SimpleDraweeView>(R.id.guarder_level), event.guardInfo.guardLevelLoadParam)

            /**礼物墙*/
            activity.findViewById<ViewGroup>(R.id.gift_wall_layout).visibility = if (event.giftWallList.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Title choice: own profile first, then male, and any other user gets the female
            // wording.
            if (activity.user?.isSelf == true) {
                activity.findViewById<TextView>(R.id.gift_wall_title).text = "我收到的礼物"
            } else if (activity.user?.isMale == true) {
                activity.findViewById<TextView>(R.id.gift_wall_title).text = "为他点亮礼物墙"
            } else {
                activity.findViewById<TextView>(R.id.gift_wall_title).text = "为她点亮礼物墙"
            }
            activity.findViewById<TextView>(R.id.gift_lighten_number).text = event.giftWallLightUp
            // The gift panel button goes through UserActivity.onChatClick.
            activity.findViewById<View>(R.id.enterGiftPanel).setOnClickListener { UserActivity.onChatClick(activity, it) }
            activity.giftWallAdapter.list = event.giftWallList
            activity.giftWallAdapter.adapter.notifyDataSetChanged()

            /**订阅状态**/
            if (!isSelf) {
                activity.updateSubscribeButton(event.subscribe)
            }

            val isGoddessMode = activity.isGoddessMode
            // In goddess mode the separate call button is hidden, and the main button changes its
            // text and icon to video. Otherwise the call button shows and the main button uses the
            // sollatix text and icon.
            if (isGoddessMode) {
                activity.findViewById<AppCompatTextView>(R.id.av_call).visibility = View.GONE
                activity.findViewById<AppCompatTextView>(R.id.main_action_button).text = "视频聊"
                activity.findViewById<AppCompatTextView>(R.id.main_action_button).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_profile_video, 0, 0, 0)
            } else {
                activity.findViewById<AppCompatTextView>(R.id.av_call).visibility = View.VISIBLE
                activity.findViewById<AppCompatTextView>(R.id.main_action_button).text = activity.getString(R.string.user_bottom_sollatix)
                activity.findViewById<AppCompatTextView>(R.id.main_action_button).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_profile_sollatix_icon,
                    0, 0, 0)
            }


            /**家族**/
            val familyInfo = event.familyInfo
            // Same self, male, otherwise order as the gift wall title.
            if (activity.user?.isSelf == true) {
                activity.findViewById<TextView>(R.id.family_info_title).text = "我的家族"
            } else if (activity.user?.isMale == true) {
                activity.findViewById<TextView>(R.id.family_info_title).text = "他的家族"
            } else {
                activity.findViewById<TextView>(R.id.family_info_title).text = "她的家族"
            }
            // Only "hide", "normal" and "invited" are handled. Any other status leaves the family
            // layout as the previous event left it.
            when (event.familyStatus) {
                "hide" -> {
                    activity.findViewById<ConstraintLayout>(R.id.family_info_layout).visibility = View.GONE
                }
                "normal" -> {
                    activity.findViewById<ConstraintLayout>(R.id.family_info_layout).visibility = View.VISIBLE
                    activity.findViewById<SimpleDraweeView>(R.id.family_avatar).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.family_invite).visibility = View.GONE
                    // In the "normal" state familyInfo must be non-null, because the !! throws a
                    // NullPointerException otherwise. The later accesses in this branch rely on
                    // that smart cast.
                    AvatarBinder.getInstance().bind(activity.findViewById<SimpleDraweeView>(R.id.family_avatar), familyInfo!!.myFamilyLoadParam)

                    // The decoration is loaded and shown only when a dress-up is present. Without
                    // one, its visibility stays as the previous event left it.
                    familyInfo.familyDressUp?.let {
                        activity.findViewById<FamilyDecorationLayout>(R.id.family_decoration).loadDecoration(it)
                        activity.findViewById<FamilyDecorationLayout>(R.id.family_decoration).visibility = View.VISIBLE
                    }

                    // The family level icon is requested at 20 by 20. It comes from
                    // event.levelIcon, not from familyInfo.
                    AvatarBinder.getInstance().bind(
                        activity.findViewById<SimpleDraweeView>(R.id.family_icon),
                        ImageRequestConfig.Builder().setUrl(event.levelIcon).setWidth(20).setHeight(20).build())
                    activity.findViewById<TextView>(R.id.family_name).text = familyInfo.name
                    activity.findViewById<TextView>(R.id.family_member_desc).text = familyInfo.desc
                    CommonUtils.setOnClickListener(activity.findViewById<QMUIConstraintLayout>(R.id.my_family_root), MyFamilyClickListener(activity, familyInfo))

                    // The medal is hidden when its URL is empty. Otherwise it is loaded at a fixed
                    // 48 by 10 size.
                    if (TextUtils.isEmpty(familyInfo.medalIcon)) {
                        activity.findViewById<SimpleDraweeView>(R.id.ivMedalIcon).visibility = View.GONE
                    } else {
                        activity.findViewById<SimpleDraweeView>(R.id.ivMedalIcon).visibility = View.VISIBLE
                        AvatarBinder.getInstance().bind(activity.findViewById<SimpleDraweeView>(R.id.ivMedalIcon),
                            ImageRequestConfig.Builder().setUrl(familyInfo.medalIcon).setWidth(48).setHeight(10).build())
                    }
                }
                "invited" -> {
                    // The invite state hides the avatar and decoration and shows the invite
                    // button. The invite listener gets both the event and familyInfo.
                    activity.findViewById<ConstraintLayout>(R.id.family_info_layout).visibility = View.VISIBLE
                    activity.findViewById<SimpleDraweeView>(R.id.family_avatar).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.family_invite).visibility = View.VISIBLE
                    activity.findViewById<FamilyDecorationLayout>(R.id.family_decoration).visibility = View.GONE
                    if (activity.user?.isMale == true) {
                        activity.findViewById<TextView>(R.id.family_name).text = "他还没加入家族"
                    } else {
                        activity.findViewById<TextView>(R.id.family_name).text = "她还没加入家族"
                    }
                    activity.findViewById<TextView>(R.id.family_member_desc).text = "快邀请他加入自己家族吧～"
                    CommonUtils.setOnClickListener(activity.findViewById<TextView>(R.id.family_invite), FamilyInviteClickListener(activity, event, familyInfo))
                }
            }

            // Storing the event as a tag lets click handlers and later events read it back. The
            // IntimacyRemindUserEvent handler, for example, reads the one on toolbar_more.
            CommonUtils.setViewTagSimple(activity.findViewById<ImageButton>(R.id.toolbar_more), event)
            CommonUtils.setViewTagSimple(activity.findViewById<TextView>(R.id.toolbar_edit), event)
            CommonUtils.setViewTagSimple(activity.findViewById<UserAvatarDraweeView>(R.id.guarder_avatar), event)
            CommonUtils.setViewTagSimple(activity.findViewById<LinearLayout>(R.id.charming_layout), event)
            CommonUtils.setViewTagSimple(activity.findViewById<LinearLayout>(R.id.generosity_layout), event)


            // The official announcement block is hidden unless officialStatus is true. When it is
            // true, it shows the day count and the two partners' avatars.
            if (!event.officialStatus) {
                activity.findViewById<ConstraintLayout>(R.id.rlOfficialAnnounce).visibility = View.GONE
            } else {
                activity.findViewById<TextView>(R.id.officialText).text = buildString { append("官宣在一起 ").append(event.proposeDay).append(" 天") }
                activity.findViewById<ConstraintLayout>(R.id.rlOfficialAnnounce).visibility = View.VISIBLE

                val officialRingPic = event.officialRingPic
                // Any earlier SVGA load is disposed, and the view is hidden until the new one
                // arrives. This keeps a slower earlier load from appearing after the current one.
                activity.officialAnnounceDisposable?.dispose()
                activity.findViewById<SVGAImageView>(R.id.ivOfficialAnnounce).visibility = View.GONE
                // When loading succeeds, UserActivity.showOfficialAnnounce receives the loaded
                // animation. When it fails, the error goes to assetErrorHandler.
                activity.officialAnnounceDisposable = GiftAnimManager.getInstance().loadSvga(officialRingPic)
                    .compose(CommonUtils::applySchedulers)
                    .subscribe(Consumer {
                        UserActivity.showOfficialAnnounce(activity, it)
                    }, Consumer { UserActivity.assetErrorHandler(it) })

                // Both avatars are requested at 30 by 30 with progressive rendering.
                AvatarBinder.getInstance().bind(activity.findViewById<SimpleDraweeView>(R.id.manAvatar),
                    ImageRequestConfig.Builder().setUrl(event.manUser.avatar).setWidth(30).setHeight(30).setProgressiveRendering(true).build())
                AvatarBinder.getInstance().bind(activity.findViewById<SimpleDraweeView>(R.id.womenAvatar),
                    ImageRequestConfig.Builder().setUrl(event.womanUser.avatar).setWidth(30).setHeight(30).setProgressiveRendering(true).build())

                // The man's avatar opens onRingInfoClick, while the woman's avatar opens
                // onRingClick. Both handlers receive this event.
                activity.findViewById<SimpleDraweeView>(R.id.manAvatar).setOnClickListener {
                    UserActivity.onRingInfoClick(activity, event, it)
                }

                activity.findViewById<SimpleDraweeView>(R.id.womenAvatar).setOnClickListener {
                    UserActivity.onRingClick(activity, event, it)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinSollatixEvent) {
        // Failed sollatix replies show no animation.
        if (event.isNotFromThisRequestTag(activity.requestTag) || event.isFailed) return

        // The current animation subscription is disposed before a new one may be assigned.
        activity.refreshDisposable?.dispose()
        // giftKey names the SVGA asset that is loaded for the animation.
        val queen = event.giftKey
        val eyeSvga = activity.findViewById<SVGAImageView>(R.id.sollatix_svga)
        // the animation receives the disposable held before this one is assigned
        val previousDisposable = activity.refreshDisposable
        // The animation plays only when the reply names a gift and the sollatix_svga view exists.
        // Otherwise no disposable is held.
        activity.refreshDisposable = if (queen != null && eyeSvga != null) {
            // The asset is loaded through GiftAnimManager. SvgaHelper.showSvga plays it on the
            // sollatix_svga view, and failures go to SvgaHelper.logError.
            GiftAnimManager.getInstance()
                .loadSvga(queen)
                .compose(CommonUtils::applySchedulers)
                .subscribe(Consumer { SvgaHelper.showSvga(eyeSvga, previousDisposable, it) }, SvgaHelper::logError)
        } else null

        // Records the sollatix result so the verify and voice dialog can follow.
        if (event.showVerifyAndVoiceDialog) {
            SollatixDialogLauncher.record("personal_homepage_sollatix", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserDismissRelation) {
        // Dismissing a relation changes nothing on screen here. The page is reloaded instead.
        // There is no request-tag check.
        UserActivity.reloadUserHomePage(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserChangeRingEvent) {
        // Changing a ring reloads the page in the same way, with no tag check.
        UserActivity.reloadUserHomePage(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        // A toast appears only when a subscribe succeeds. The button is updated for both subscribe
        // and unsubscribe.
        if (event.subscribe) {
            ToastHelper.getInstance().showToast("关注成功", true)
        }
        activity.updateSubscribeButton(event.subscribe)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntimacyRemindUserEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        // A toast appears only when the result is true.
        if (event.result) {
            ToastHelper.getInstance().showToast("已为你打开专属上线通知", true)
        }
        // The home page event stored on toolbar_more is read back. If no event has been stored
        // yet, the handler stops here without changing anything.
        val homePageEvent = CommonUtils.getTagCached(activity.findViewById<ImageButton>(R.id.toolbar_more)) as UserHomePageEvent? ?: return
        // Writes the reminder result into onlineInfo.isOnline of the stored event, so later
        // readers of that tag see it.
        homePageEvent.onlineInfo.isOnline = event.result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlackUserEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        // Blocking or unblocking reloads the page.
        UserActivity.reloadUserHomePage(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserVoiceEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return

        // Voice states: "verifying" shows the pending text and icon. An empty URL makes the view
        // INVISIBLE, which keeps its layout space. Otherwise the view shows the duration. Example:
        // a duration of 12 is formatted as "12" into the success string.
        if (event.voiceModel.verifyStatus == "verifying") {
            activity.findViewById<AppCompatTextView>(R.id.voice).visibility = View.VISIBLE
            activity.findViewById<AppCompatTextView>(R.id.voice).setText(R.string.user_profile_voice_verifying)
            activity.findViewById<AppCompatTextView>(R.id.voice)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_voice_verifying, 0, 0, 0)
        } else if (event.voiceModel.voiceUrl.isEmpty()) {
            activity.findViewById<AppCompatTextView>(R.id.voice).visibility = View.INVISIBLE
        } else {
            activity.findViewById<AppCompatTextView>(R.id.voice).visibility = View.VISIBLE
            activity.findViewById<AppCompatTextView>(R.id.voice).text =
                activity.getString(R.string.user_profile_voice_success, event.voiceModel.voiceDuration.toString())
            activity.findViewById<AppCompatTextView>(R.id.voice)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_user_voice_success, 0, 0, 0)
        }

        // The voice model is stored as a tag for the view's click handling and then passed to
        // toggleVoicePlayback.
        CommonUtils.setViewTagSimple(activity.findViewById<AppCompatTextView>(R.id.voice), event.voiceModel)
        UserActivity.toggleVoicePlayback(activity, event.voiceModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveGiftAndSendMessageEvent) {
        // Only gifts sent from the user page are handled.
        if (event.from != "user") return

        // While a gift animation is playing, each gift is queued on the activity. Otherwise it is
        // handed to onGiftSent at once. Gifts from one event can therefore split between the two
        // paths if the first one starts an animation.
        event.gifts.forEach { gift ->
            if (activity.isGiftAnimating) {
                activity.giftQueue.offer(gift)
            } else {
                activity.onGiftSent(gift)
            }
        }

        // The page is reloaded after every gift event from the user page.
        UserActivity.reloadUserHomePage(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveUpGuardEvent) {
        // Only events about the displayed user are handled. Equality uses the user class's equals.
        // A failed give-up is ignored.
        if (event.user != activity.user) return

        if (!event.result) return

        UserActivity.reloadUserHomePage(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserMomentViewEvent) {
        // Replaces the moment list through AsyncTaskRunner.runOnMain, even though the subscription
        // already runs on the main thread. There is no request-tag check.
        AsyncTaskRunner.runOnMain { updateMomentList(activity, event) }
    }

    /**
     * Replaces the feed list and refreshes all rows.
     */
    private fun updateMomentList(activity: UserActivity, event: UserMomentViewEvent) {
        activity.feedAdapter.list = event.list
        activity.feedAdapter.adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CharmingLevelUpEvent) {
        // Level-up updates apply only when the event's user equals the displayed user.
        if (event.data.user != activity.user) return
        activity.updateCharmingLevel(event.data.levelIconLoadParam, event.data.charmingLevelUpInfo.num)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GenerosityLevelUpEvent) {
        // Same user check as the charm level-up handler.
        if (event.data.user != activity.user) return
        activity.updateGenerosity(event.data.levelIconLoadparam, event.data.num)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UsetPrivacySettingEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        // With the guard switch hidden, the level badge gives way to the privacy icon. Otherwise
        // the reverse.
        if (event.hideGuardSwitch) {
            activity.findViewById<SimpleDraweeView>(R.id.guarder_level).visibility = View.GONE
            activity.findViewById<SimpleDraweeView>(R.id.guard_privacy).visibility = View.VISIBLE
        } else {
            activity.findViewById<SimpleDraweeView>(R.id.guarder_level).visibility = View.VISIBLE
            activity.findViewById<SimpleDraweeView>(R.id.guard_privacy).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyInviteEvent) {
        // Opens a chat with the displayed user and uses nothing from the event. If no user has
        // been bound yet, nothing happens.
        activity.user?.let {
            Router.getInstance().openChat(it.uid, "", "userInfo")
        }
    }
}
