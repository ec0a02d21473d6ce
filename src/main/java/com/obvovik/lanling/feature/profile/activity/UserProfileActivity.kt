/*
 * Shows a user's profile and, when that user is the signed-in one, lets them edit it through
 * pickers, child edit screens, a reorderable photo album, a voice intro, a cover image and labels.
 * Each start runs initData, which requests the profile and voice with requestTag. The event-bus
 * handlers registered in initEvent pass the replies to showData, updatePhotos and updateVoice,
 * which redraw the views and refresh mProfile, mBirthday and the view tags that the click handlers
 * read. Edits are sent as requests whose results come back as events, so most views are redrawn
 * only when the reply arrives. Voice playback goes through the shared VoicePlayer instance: it is
 * paused on stop, resumed on start and stopped on destroy, but only when the player holds this
 * screen's voice.
 */
package com.obvovik.lanling.feature.profile.activity

import android.app.ProgressDialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.base.request.RequestBuilder
import e.i0.app.init.ToastHelper
import app.upload.UploadListener
import app.upload.UploadParam
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.user.item.AlbumPhotoHolder
import app.room.model.AvatarItem
import profile.avatar.AvatarGuideDialog
import app.user.label.item.LabelItemHolder
import profile.info.UserProfileInfo
import profile.info.VoiceInfo
import app.dialog.builder.NormalDialogBuilder
import app.picker.single.PickerSingleDialog
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.moment.photo.CollectionUtils
import app.room.effect.VoicePlayer
import app.dialog.list.DatePickerDialog
import app.dialog.list.ItemDragCallback
import app.itemmove.OnItemMoveListener
import app.itemmove.PhotoListAdapter
import app.room.effect.createBundleWrapper
import app.room.effect.logBundleWrapper
import com.google.android.flexbox.FlexboxLayoutManager
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyInviteEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.user.BindWechatEvent
import com.obvovik.lanling.event.user.UserDeletePhotoEvent
import com.obvovik.lanling.event.user.UserProfessionSettleEvent
import com.obvovik.lanling.event.user.UserProfileEvent
import com.obvovik.lanling.event.user.UserSetPhotoEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.event.user.UserUploadVoiceEvent
import com.obvovik.lanling.event.user.UserVoiceEvent
import com.obvovik.lanling.event.user.UserVoiceUpdateEvent
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.feature.alvorix.task2.enums.MissionEnum
import com.obvovik.lanling.feature.profile.data.UserInfoEditProvider
import com.obvovik.lanling.feature.user.data.AvatarRequestHandler
import com.obvovik.lanling.feature.user.data.PhotosRequestHandler
import com.obvovik.lanling.feature.user.data.UserInfoData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.util.upload.UploadCategory
import com.obvovik.lanling.view.UnTouchableRecyclerView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UnScrollableFlexboxLayoutManager
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import support.base.kit.util.callback.ResultCallback
import com.obvovik.base.utils.time.ServerTime
import app.list.MultiTypeAdapter
import app.util.CommonUtils.applySchedulers
import app.util.CommonUtils.dpToPx
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.isNotBlank
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick
import app.util.CommonUtils.mapList
import app.util.CommonUtils.compressImage
import app.util.CommonUtils.compressStrings
import app.util.CommonUtils.getBasicPreferences

/**
 * Implements OnItemMoveListener so that drag reorders made through itemDragCallback reach
 * onItemMoved, which saves the new album order.
 */
@Keep
class UserProfileActivity() : ToolbarActivity(), OnItemMoveListener {

    /**
     * These three handles hold the compress-and-upload chains started by
     * processMediaSelectorResult for the album, the avatar and the cover image. onDestroy disposes
     * each one so a finished upload cannot call back into a destroyed screen.
     */
    private var mPhotoDisposable: Disposable? = null
    private var mAvatarDisposable: Disposable? = null

    /**
     * Created lazily on first use, after the activity exists. One dialog serves every upload path.
     * Each showProgressDialog needs a matching dismiss, either from a failure branch or from the
     * set-profile or set-photo event handler.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this)
    }

    private var mGoddessAvatarDisposable: Disposable? = null
    /**
     * All fourteen pickers are lateinit and built in initView. initBind assigns their listeners,
     * so initView must run first or the first access throws.
     */
    private lateinit var heightPicker: PickerSingleDialog
    private lateinit var weightPicker: PickerSingleDialog
    private lateinit var sizePicker: PickerSingleDialog
    private lateinit var glamorPlacePicker: PickerSingleDialog
    private lateinit var annualIncomePicker: PickerSingleDialog
    private lateinit var educationDegreePicker: PickerSingleDialog
    private lateinit var emotionStatusPicker: PickerSingleDialog
    private lateinit var inhabitStatusPicker: PickerSingleDialog
    private lateinit var premaritalLivingPicker: PickerSingleDialog
    private lateinit var acceptDatesPicker: PickerSingleDialog
    private lateinit var houseDatesPicker: PickerSingleDialog
    private lateinit var carPicker: PickerSingleDialog
    private lateinit var drinkPicker: PickerSingleDialog
    private lateinit var cookLevelPicker: PickerSingleDialog
    /**
     * Built in initView, so it is null only before that runs; updateLabels uses safe calls.
     */
    private var mLabelsAdapter: MultiTypeAdapter<LabelsEvent.TextLabel>? = null

    /**
     * Must be declared before itemDragCallback because Kotlin runs property initializers top to
     * bottom and the callback captures this adapter. Its items are the album list that drag,
     * delete, add and uploadPhotos all read and change in place.
     */
    private val adapter = PhotoListAdapter<AvatarItem>(this)
    /**
     * Turning drag on lets ItemTouchHelper, attached in initBind, reorder album items by long
     * press.
     */
    private val itemDragCallback = ItemDragCallback(adapter).apply {
        dragEnabled = true
    }
    /**
     * A plain object used only for its identity. Every request this screen sends carries it, so
     * handlers that call isNotFromThisRequestTag drop replies to requests sent by other screens.
     */
    private val requestTag: Any = Any()
    /** 是否还允许主动滑动到锚点，只在第一次有效. */
    private var mAnchorAble: Boolean = true
    /**
     * Read from the intent in onCreate. showData matches "selfInfo", "labels" and "basic"; any
     * other value, including null, just turns off anchoring.
     */
    private var mAnchor: String? = ""
    /**
     * The last profile received, null until the first profile event. The pickers preselect from it
     * and the back-button check reads its mission flags.
     */
    private var mProfile: UserProfileInfo? = null
    /**
     * Set by showData and parsed by showTimePicker to preselect the stored birthday.
     */
    private var mBirthday: String? = ""
    /**
     * Holds the once-a-second countdown started by updatePlayLayout. Every pause, stop or
     * completion path disposes it so the text stops changing.
     */
    private var mVoicePlayerDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, before the app-init callback, so mAnchor is set before the first showData can
        // use it.
        mAnchor = this.intent.getStringExtra("anchor")
    }

    /**
     * setContentView must come before any findViewById. initView must precede initBind because
     * initBind sets listeners on the lateinit pickers. initEvent runs last, so replies are only
     * handled once every view and adapter exists.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(com.weldeto.haitangjiaoyou.R.layout.activity_user_profile)
        initToolbar()
        initView()
        initAdapter()
        initBind()
        initEvent()
    }

    private fun initAdapter() {
        // Registers the album photo holder as the only view type, so every AvatarItem is drawn as
        // an album photo.
        adapter.registerViewType(0, null, AlbumPhotoHolder::class.java, 10)
        val albumRecyclerview = findViewById<RecyclerView>(R.id.album_recyclerview)
        albumRecyclerview.adapter = adapter
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        // Reloads the profile and voice on every start, so changes made in child edit screens
        // appear on return. resumeVoice then resumes a voice that onStop paused.
        initData()
        resumeVoice()
    }

    override fun onStop() {
        super.onStop()
        // Pauses only this screen's voice and leaves any other voice the shared player holds
        // alone.
        pauseVoice()
    }

    override fun onDestroy() {
        super.onDestroy()
        // destroyVoice stops the shared player only when it holds this screen's voice, and it
        // disposes the countdown.
        destroyVoice()
        mAvatarDisposable?.dispose()
        mGoddessAvatarDisposable?.dispose()
        mPhotoDisposable?.dispose()
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // Every completed move sends the whole reordered list, so n moves produce n requests, each
        // with the full order.
        uploadPhotos()
    }

    private fun initView() {
        // Each picker is filled once with its fixed option list from UserInfoEditProvider. Opening
        // it later only preselects the current value.
        heightPicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.heightList)
        }
        weightPicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.weightList)
        }
        sizePicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.sizeList)
        }
        glamorPlacePicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.glamorPlaceList)
        }
        annualIncomePicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.annualIncomeList)
        }
        educationDegreePicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.educationDegreeList)
        }
        emotionStatusPicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.emotionStatusList)
        }
        inhabitStatusPicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.inhabitStatusList)
        }
        premaritalLivingPicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.premaritalLivingList)
        }
        acceptDatesPicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.acceptDatesList)
        }
        houseDatesPicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.houseList)
        }
        carPicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.carList)
        }
        drinkPicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.drinkList)
        }
        cookLevelPicker = PickerSingleDialog(this).apply {
            wheelView.setData(UserInfoEditProvider.cookLevelList)
        }

        val flexboxLayoutManager: FlexboxLayoutManager = UnScrollableFlexboxLayoutManager(this)
        // In the Flexbox library 1 is FlexWrap.WRAP, so labels flow onto new lines instead of
        // staying on one row.
        flexboxLayoutManager.setFlexWrap(1)
        // Label rows are drawn by LabelItemHolder. updateLabels replaces the items on each profile
        // reply.
        mLabelsAdapter = MultiTypeAdapter<LabelsEvent.TextLabel>()
            .apply { registerViewType(0, null, LabelItemHolder::class.java, 15) }
        findViewById<UnTouchableRecyclerView>(R.id.user_labels_recycler_view).apply {
            adapter = mLabelsAdapter
            layoutManager = flexboxLayoutManager
        }
    }

    private fun initEvent() {
        // Binds one handler object to this activity's lifetime. Each method runs on the main
        // thread, so they can touch views directly.
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserProfileEvent) {
                // Profile loads are tag-filtered, so a profile fetched by another screen cannot
                // replace the one shown here.
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }

                // showData redraws every section and updates mProfile and mBirthday.
                showData(event.profile)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserSetProfileEvent) {
                // Set-profile results are not filtered by tag. Any result closes the dialog, and a
                // successful one from any request redraws from the returned profile.
                dismissProgressDialog()
                if (event.isFailed) {
                    return
                }
                showData(event.profile)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: BindWechatEvent) {
                // After a successful binding, the whole screen is reloaded so the bound account
                // text updates.
                if (event.isFailed) {
                    return
                }

                initData()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserSetPhotoEvent) {
                // Only album saves sent from this screen close the dialog and redraw the album.
                // The list comes from the reply, which replaces any order held locally.
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                dismissProgressDialog()
                updatePhotos(event.photos)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: MediaSelectorResultEvent) {
                // Video or empty selections are ignored here, so processMediaSelectorResult only
                // ever sees image results.
                if (event.isMediaEmpty || event.type != "image") {
                    return
                }
                processMediaSelectorResult(event)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserDeletePhotoEvent) {
                // Not tag-filtered. The item is removed from the local list first, and then the
                // shortened list is sent as the new album.
                adapter.items.remove(event.item)
                adapter.notifyDataSetChanged()
                uploadPhotos()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserVoiceEvent) {
                // Only this screen's own voice query is accepted. Upload and update events below
                // are not filtered, so a recording made in UserVoiceRecordActivity redraws this
                // screen.
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }

                updateVoice(event.voiceModel)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserUploadVoiceEvent) {
                updateVoice(event.voiceModel)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserVoiceUpdateEvent) {
                updateVoice(event.voiceModel)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserProfessionSettleEvent) {
                // A sub-profession chosen in the profession editor is sent to the server with this
                // screen's tag.
                updateProfession(event.subProfessionName)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyInviteEvent) {
                // Shows a success or failure toast depending on the invite result.
                if (event.result) ToastHelper.getInstance().showToast("邀请消息发送成功！", true)
                else ToastHelper.getInstance().showToast("邀请好友失败!", true)
            }

        })
    }

    private fun initBind() {

        // Leaving may first show a reward reminder. When mProfile is still null, the check counts
        // no mission as complete.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // 没有完成任何资料任务时，离开前提示奖励，24 小时内最多提示一次
            val lastShowTime = getBasicPreferences().getLong("profile_edit_complete_show_time", 0L)
            // Both times are in seconds. For example, now 1000000 and last 900000 gives 100000 /
            // 3600 = 27 hours, so the popup may show. The default 0 makes the first check always
            // pass. Integer division means 24 h 59 min counts as 24, which does not pass.
            val hours = (ServerTime.getInstance().getCurrentDate().time / 1000 - lastShowTime) / 60 / 60
            val profile = mProfile
            val anyMissionComplete = profile != null && (profile.photoAlbumComplete || profile.transcribeVoiceComplete
                    || profile.basicInfoComplete || profile.addLabelComplete || profile.selfInfoComplete)
            // The show time is saved before the dialog appears, so the 24-hour window starts even
            // if the user dismisses it without choosing.
            if (!anyMissionComplete && hours > 24L) {
                getBasicPreferences()
                    .edit().putLong(
                        "profile_edit_complete_show_time",
                        ServerTime.getInstance().getCurrentDate().time / 1000
                    ).apply()
                logBundleWrapper(createBundleWrapper("exit_stay_popup"))
                val builder = NormalDialogBuilder.create()
                builder.setTitle("你还有金币未领取")
                builder.setContent("继续完善资料，可获得更多奖励哦")
                builder.setPrimaryText("继续编辑")
                builder.setSecondaryText("放弃奖励")
                builder.cancelable = true
                builder.contentGravity = 1
                builder.setButtonClickListener(object : LanLingNormalDialog.DialogListenerAdapter() {
                    // Continuing only logs the choice; the activity stays open.
                    override fun primaryTextClick() {
                        logBundleWrapper(
                            createBundleWrapper(
                                "exit_stay_popup_click",
                                "type",
                                "stay"
                            )
                        )
                    }

                    // Giving up logs the choice and then closes the screen.
                    override fun secondaryTextClick() {
                        logBundleWrapper(
                            createBundleWrapper(
                                "exit_stay_popup_click",
                                "type",
                                "type"
                            )
                        )
                        this@UserProfileActivity.finish()
                    }
                })
                builder.show(this@UserProfileActivity.supportFragmentManager)


            } else
                this@UserProfileActivity.finish()
        }

        findViewById<ImageView>(R.id.album_add).onClick {
            // The tag is the photo list set by updatePhotos. Before the first load there is no
            // tag, so up to 10 images may be picked.
            val photos = it.getTagCached<List<AvatarItem>>() ?: emptyList()
            // Asks for only the free slots, for example 7 photos allow 3 more. The third argument,
            // 4, is the value processMediaSelectorResult handles in its album branch.
            MediaSelector.getInstance().selectImages(10 - photos.size, false, 4, false)
        }
        findViewById<TextView>(R.id.voice_retry_record).onClick {
            Router.getInstance().openActivityClass(this, UserVoiceRecordActivity::class.java)
        }

        findViewById<TextView>(R.id.voice).onClick {
            // Clicks before the voice reply arrives do nothing, because updateVoice sets the tag.
            val voiceInfo = it.getTagCached<VoiceInfo>() ?: return@onClick
            // A voice under review cannot be played or re-recorded from here. One with a URL
            // toggles playback; without one, the click opens the recorder.
            if (voiceInfo.verifyStatus == "verifying") {
                return@onClick
            } else if (voiceInfo.voiceUrl.isNotEmpty()) {
                this@UserProfileActivity.playVoice(voiceInfo.voiceUrl)
            } else {
                Router.getInstance().openActivityClass(this, UserVoiceRecordActivity::class.java)
            }
        }

        findViewById<RelativeLayout>(R.id.avatar_layout).onClick {
            // Opens AvatarGuideDialog, which handles changing the avatar.
            AvatarGuideDialog.show(supportFragmentManager)
        }

        findViewById<RelativeLayout>(R.id.name_layout).onClick {
            Router.getInstance().openActivityClass(this, UserNameEditActivity::class.java)
        }

        // Opens the date picker bounded by the age rules in showTimePicker.
        findViewById<RelativeLayout>(R.id.birthday_layout).onClick { showTimePicker() }
        findViewById<RelativeLayout>(R.id.profession_layout).onClick {
            Router.getInstance().openActivityClass(it.context, UserProfessionEditActivity::class.java)
        }

        findViewById<RelativeLayout>(R.id.height_layout).onClick {
            heightPicker.run {
                // Height and weight preselect by name, while every other picker below preselects
                // by value. With no profile loaded, null is passed.
                selectByName(mProfile?.height)
                show()
            }
        }

        findViewById<RelativeLayout>(R.id.weight_layout).onClick {
            weightPicker.run {
                selectByName(mProfile?.weight)
                show()
            }
        }

        findViewById<RelativeLayout>(R.id.size_layout).onClick {
            sizePicker.run {
                selectByValue(mProfile?.size)
                show()
            }
        }

        findViewById<RelativeLayout>(R.id.glamor_place_layout).onClick {
            glamorPlacePicker.run {
                selectByValue(mProfile?.glamorPlace)
                show()
            }
        }
        findViewById<RelativeLayout>(R.id.annual_income_layout).onClick {
            annualIncomePicker.run {
                selectByValue(mProfile?.annualIncome)
                show()
            }
        }
        findViewById<RelativeLayout>(R.id.education_degree_layout).onClick {
            educationDegreePicker.run {
                selectByValue(mProfile?.educationDegree)
                show()
            }
        }
        findViewById<RelativeLayout>(R.id.emotion_status_layout).onClick {
            emotionStatusPicker.run {
                selectByValue(mProfile?.emotionStatus)
                show()
            }
        }
        findViewById<RelativeLayout>(R.id.inhabit_status_layout).onClick {
            inhabitStatusPicker.run {
                selectByValue(mProfile?.inhabitStatus)
                show()
            }
        }
        findViewById<RelativeLayout>(R.id.premarital_living_layout).onClick {
            premaritalLivingPicker.run {
                selectByValue(mProfile?.premaritalLiving)
                show()
            }
        }
        findViewById<RelativeLayout>(R.id.accept_dates_layout).onClick {
            acceptDatesPicker.run {
                selectByValue(mProfile?.acceptDates)
                show()
            }
        }
        findViewById<RelativeLayout>(R.id.house_layout).onClick {
            houseDatesPicker.run {
                selectByValue(mProfile?.house)
                show()
            }
        }
        findViewById<RelativeLayout>(R.id.car_layout).onClick {
            carPicker.run {
                selectByValue(mProfile?.car)
                show()
            }
        }
        findViewById<RelativeLayout>(R.id.drink_layout).onClick {
            drinkPicker.run {
                selectByValue(mProfile?.drink)
                show()
            }
        }
        findViewById<RelativeLayout>(R.id.cook_level_layout).onClick {
            cookLevelPicker.run {
                selectByValue(mProfile?.cookLevel)
                show()
            }
        }

        findViewById<RelativeLayout>(R.id.soliloquy_layout)?.onClick {
            val content = mProfile?.soliloquy
            // Passes the current text so the editor opens prefilled. The new text arrives through
            // the next profile reload on start.
            val intent = Intent(this@UserProfileActivity, UserSoliloquyEditActivity::class.java)
            intent.putExtra(
                "key_user_profile_soliloquy",
                content
            )
            startActivity(intent)
        }

        findViewById<RelativeLayout>(R.id.bind_wechat_layout).onClick {
            Router.getInstance().openBindWechat(this, "setting")
        }
        findViewById<RelativeLayout>(R.id.goddess_layout).onClick {
            // The cover row and its image both ask for one image with 10, the value the cover
            // branch of processMediaSelectorResult handles.
            MediaSelector.getInstance().selectImages(1, false, 10, false)
        }
        findViewById<UserAvatarDraweeView>(R.id.goddess).onClick {
            MediaSelector.getInstance().selectImages(1, false, 10, false)
        }
        findViewById<ConstraintLayout>(R.id.labels_layout).onClick {
            Router.getInstance().openActivityClass(this, UserLabelEditActivity::class.java)
        }
        // Each picker sends only the chosen option's key under its server field name, with this
        // screen's tag. The row text is not changed here; it changes when a profile reply redraws
        // it.
        heightPicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "height",
                model.key
            )
        }
        weightPicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "weight",
                model.key
            )
        }
        sizePicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "size",
                model.key
            )
        }
        glamorPlacePicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "glamorPlace",
                model.key
            )
        }
        annualIncomePicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "annualIncome",
                model.key
            )
        }
        educationDegreePicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "educationDegree",
                model.key
            )
        }
        emotionStatusPicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "emotionStatus",
                model.key
            )
        }
        inhabitStatusPicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "inhabitStatus",
                model.key
            )
        }
        premaritalLivingPicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "premaritalLiving",
                model.key
            )
        }
        acceptDatesPicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "acceptDates",
                model.key
            )
        }
        houseDatesPicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "house",
                model.key
            )
        }
        carPicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "car",
                model.key
            )
        }
        drinkPicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "drink",
                model.key
            )
        }
        cookLevelPicker.onSelectListener = PickerSingleDialog.OnSelectListener { model ->
            UserInfoData.setProfileField(
                requestTag,
                "cookLevel",
                model.key
            )
        }

        // Attaches drag support to the album list; moves reach onItemMoved through the adapter.
        ItemTouchHelper(itemDragCallback).attachToRecyclerView(findViewById<View>(R.id.album_recyclerview) as RecyclerView)
    }

    private fun initData() {
        // A user passed in the intent is shown; otherwise the session user is shown. The avatar,
        // name and sex are drawn at once from it, before the full profile arrives.
        val user =
            (this.intent.getSerializableExtra("key_user") as? User)
                ?: UserSession.getInstance().user

        showUser(user)
        // Your own profile gets the edit title; another user's shows that user's remark.
        title =
            if (user.isSelf) getStringRes(com.weldeto.haitangjiaoyou.R.string.user_info_edit_title) else user.remark
        initUIForOther(user.isSelf)
        // The reply comes back as a UserProfileEvent carrying requestTag, which the first handler
        // in initEvent accepts.
        val request = JsonEventRequest(requestTag, UserProfileEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.USER_PROFILE)
        request.requestData.addQueryData("uid", user.uid)
        request.enqueue()
        // The voice section exists only for your own profile, so the voice is fetched only then.
        getVoiceForSelf(user.isSelf)
    }

    /**
     * For another user, the album, account-binding and voice sections and every edit arrow are
     * hidden, and the edit rows are disabled. For your own profile, all of these are shown and
     * enabled again.
     */
    private fun initUIForOther(self: Boolean) {
        val visibility = if (self) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.album_title).visibility = visibility
        findViewById<LinearLayout>(R.id.album_layout).visibility = visibility
        findViewById<RelativeLayout>(R.id.bind_wechat_layout).visibility = visibility

        findViewById<TextView>(R.id.voice_title).visibility = visibility
        findViewById<LinearLayout>(R.id.voice_layout).visibility = visibility

        findViewById<RelativeLayout>(R.id.avatar_layout).isEnabled = self
        findViewById<ImageView>(R.id.avatar_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.name_layout).isEnabled = self
        findViewById<ImageView>(R.id.name_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.birthday_layout).isEnabled = self
        findViewById<ImageView>(R.id.birthday_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.profession_layout).isEnabled = self
        findViewById<ImageView>(R.id.profession_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.height_layout).isEnabled = self
        findViewById<ImageView>(R.id.height_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.weight_layout).isEnabled = self
        findViewById<ImageView>(R.id.weight_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.size_layout).isEnabled = self
        findViewById<ImageView>(R.id.size_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.glamor_place_layout).isEnabled = self
        findViewById<ImageView>(R.id.glamor_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.annual_income_layout).isEnabled = self
        findViewById<ImageView>(R.id.annual_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.education_degree_layout).isEnabled = self
        findViewById<ImageView>(R.id.education_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.emotion_status_layout).isEnabled = self
        findViewById<ImageView>(R.id.emotion_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.inhabit_status_layout).isEnabled = self
        findViewById<ImageView>(R.id.inhabit_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.premarital_living_layout).isEnabled = self
        findViewById<ImageView>(R.id.premarital_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.accept_dates_layout).isEnabled = self
        findViewById<ImageView>(R.id.accept_dates_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.house_layout).isEnabled = self
        findViewById<ImageView>(R.id.house_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.car_layout).isEnabled = self
        findViewById<ImageView>(R.id.car_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.drink_layout).isEnabled = self
        findViewById<ImageView>(R.id.drink_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.cook_level_layout).isEnabled = self
        findViewById<ImageView>(R.id.cook_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.soliloquy_layout).isEnabled = self
        findViewById<ImageView>(R.id.soliloquy_arrow).visibility = visibility

        findViewById<ConstraintLayout>(R.id.labels_layout).isEnabled = self
        findViewById<ImageView>(R.id.labels_arrow).visibility = visibility

    }

    private fun uploadPhotos() {
        // The album order is the adapter's current item order, so a drag, delete or add is saved
        // exactly as shown.
        val urlList = mapList(adapter.items) { item -> item.url }
        val requestBuilder = RequestBuilder.create(UserSetPhotoEvent::class.java)
        requestBuilder.requestData.setRequestUrl(ApiUrls.SET_PHOTOS)
        // URLs are joined with commas, for example ["a","b"] becomes "a,b".
        requestBuilder.requestData.addQueryData("photos", TextUtils.join(",", urlList))
        // The handler receives this screen's tag and the URL list; the result comes back as the
        // UserSetPhotoEvent that the set-photo handler accepts.
        requestBuilder.request.setRequestHandler(PhotosRequestHandler(requestTag, urlList))
        requestBuilder.request.enqueue()
    }

    private fun showData(profile: UserProfileInfo) {
        // These fields are stored first, because the pickers, the date picker and the back check
        // read them.
        mProfile = profile
        mBirthday = profile.birthday
        showUser(profile.user)

        // A cover user with an image gets a visible 48-by-48 preview. A cover user without an
        // image gets the row with nothing bound, so the row can be tapped to add one. Everyone
        // else has the row hidden.
        if (profile.isGoddess && profile.goddessCover?.isNotEmpty() == true) {
            findViewById<RelativeLayout>(R.id.goddess_layout).visibility = View.VISIBLE
            AvatarBinder.bind(
                findViewById<UserAvatarDraweeView>(R.id.goddess), ImageRequestConfig.Builder().apply {
                    setUrl(profile.goddessCover)
                    setWidth(48)
                    setHeight(48)
                }.build()
            )
            findViewById<RelativeLayout>(R.id.goddess_layout).setViewTagSimple(profile.user)
            findViewById<UserAvatarDraweeView>(R.id.goddess).setViewTagSimple(profile.user)
        } else if (profile.isGoddess && profile.goddessCover.isNullOrEmpty()) {

            findViewById<RelativeLayout>(R.id.goddess_layout).visibility = View.VISIBLE

            findViewById<RelativeLayout>(R.id.goddess_layout).setViewTagSimple(profile.user)
            findViewById<UserAvatarDraweeView>(R.id.goddess).setViewTagSimple(profile.user)
        } else {
            findViewById<RelativeLayout>(R.id.goddess_layout).visibility = View.GONE
        }
        // The birthday text and the constellation are shown together, separated by one space.
        findViewById<TextView>(R.id.birthday).setText(profile.birthday + " " + profile.constellation)
        // Province, city and county fill one format string.
        findViewById<TextView>(R.id.location).setText(
            getString(
                com.weldeto.haitangjiaoyou.R.string.user_profile_edit_location, profile.province,
                profile.city, profile.county
            )
        )
        findViewById<TextView>(R.id.tv_bind_wechat).setText(profile.wechat)
        findViewById<TextView>(R.id.profession).setText(profile.profession)
        findViewById<TextView>(R.id.height).setText(profile.height)
        findViewById<TextView>(R.id.weight).setText(profile.weight)
        findViewById<TextView>(R.id.size).setText(profile.size)
        findViewById<TextView>(R.id.glamor_place).setText(profile.glamorPlace)
        findViewById<TextView>(R.id.annual_income).setText(profile.annualIncome)
        findViewById<TextView>(R.id.education_degree).setText(profile.educationDegree)
        findViewById<TextView>(R.id.emotion_status).setText(profile.emotionStatus)
        findViewById<TextView>(R.id.inhabit_status).setText(profile.inhabitStatus)
        findViewById<TextView>(R.id.premarital_living).setText(profile.premaritalLiving)
        findViewById<TextView>(R.id.accept_dates).setText(profile.acceptDates)
        findViewById<TextView>(R.id.house).setText(profile.house)
        findViewById<TextView>(R.id.car).setText(profile.car)
        findViewById<TextView>(R.id.drink).setText(profile.drink)
        findViewById<TextView>(R.id.cook_level).setText(profile.cookLevel)
        findViewById<TextView>(R.id.soliloquy).setText(profile.soliloquy)

        val photos: List<AvatarItem> = profile.photos
        // The album, row visibility, labels and mission hints are all redrawn from the same
        // profile.
        updatePhotos(photos)
        updateUI(profile)
        updateLabels(profile.labels)
        updateMissionInfo(profile)

        // Scrolling happens at most once. The first profile either scrolls to the requested
        // section or turns anchoring off.
        if (mAnchorAble) {
            when (mAnchor) {
                "selfInfo" -> scrollToAnchor(findViewById<LinearLayout>(R.id.self_layout))
                "labels" -> scrollToAnchor(findViewById<ConstraintLayout>(R.id.labels_layout))
                "basic" -> scrollToAnchor(findViewById<LinearLayout>(R.id.basic_layout))
                else -> mAnchorAble = false
            }
        }
    }

    /**
     * 滑动到需要显示的锚点.
     *
     * @param moveToView 锚点.
     * @param offset 偏移量.
     */
    private fun scrollToAnchor(moveToView: View, offset: Int = 0) {
        // Cleared first, so later profile replies never scroll again, even when no scroll was
        // needed.
        mAnchorAble = false
        val scrollView = findViewById<NestedScrollView>(R.id.scrollView)
        val location = IntArray(2)
        scrollView.getLocationOnScreen(location)
        val scrollTop = location.get(1)
        val anchorLocation = IntArray(2)
        moveToView.getLocationOnScreen(anchorLocation)
        val anchorTop = anchorLocation.get(1)
        // Both values are on-screen Y positions. For example, a scroll view top of 200 and an
        // anchor top of 1400 scroll by 1200 pixels, minus offset.
        val disY: Int = anchorTop - scrollTop
        val scrollY: Int = disY - offset
        if (disY == 0) {
            return
        }
        scrollView.smoothScrollBy(0, scrollY)
    }

    private fun updateMissionInfo(profile: UserProfileInfo) {
        // Mission hints apply only to your own profile; for others these views are left untouched.
        if (!profile.user.isSelf) {
            return
        }
        // Each of the five missions works the same way: when it is complete the hint is hidden,
        // otherwise the server's mission text is shown.
        if (profile.photoAlbumComplete) {
            findViewById<TextView>(R.id.album_complete).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.album_complete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.album_complete).text = profile.photoAlbumMissionText
        }

        if (profile.transcribeVoiceComplete) {
            findViewById<TextView>(R.id.voice_complete).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.voice_complete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.voice_complete).text = profile.transcribeVoiceMissionText
        }

        if (profile.basicInfoComplete) {
            findViewById<TextView>(R.id.basic_complete).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.basic_complete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.basic_complete).text = profile.basicInfoMissionText
        }

        if (profile.addLabelComplete) {
            findViewById<TextView>(R.id.labels_complete).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.labels_complete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.labels_complete).text = profile.addLabelMissionText
        }

        if (profile.selfInfoComplete) {
            findViewById<TextView>(R.id.self_complete).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.self_complete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.self_complete).text = profile.selfInfoMissionText
        }
    }

    private fun updateVoice(voiceInfo: VoiceInfo) {

        // If the player holds the previously shown voice, it is stopped before the new voice
        // replaces it, so an old recording does not keep playing under a new one.
        if (findViewById<TextView>(R.id.voice)?.getTagCached<VoiceInfo>()
                ?.let {
                    VoicePlayer.Holder.INSTANCE
                        .isCurrentVoice(it.voiceUrl)
                } == true
        ) {
            destroyVoice()
        }

        // There are three states. Under review, it shows the verifying look with no re-record
        // link. With a URL, it shows the duration and a re-record link. With neither, it shows the
        // unverified look with no link.
        if (voiceInfo.verifyStatus == "verifying") {
            findViewById<TextView>(R.id.voice)?.run {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    com.weldeto.haitangjiaoyou.R.drawable.icon_user_profile_voice_verifying,
                    0,
                    0,
                    0
                )
                setText(com.weldeto.haitangjiaoyou.R.string.user_profile_voice_verifying)
                setTextColor(getColorRes(com.weldeto.haitangjiaoyou.R.color.colorThirdText))
                setBackgroundResource(com.weldeto.haitangjiaoyou.R.drawable.shape_user_profile_voice_verifying_background)
            }
            findViewById<TextView>(R.id.voice_retry_record).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.voice)?.run {
                setBackgroundResource(com.weldeto.haitangjiaoyou.R.drawable.shape_user_profile_voice_background)
                setTextColor(getColorRes(com.weldeto.haitangjiaoyou.R.color.user_profile_voice))
            }

            if (voiceInfo.voiceUrl.isNotEmpty()) {
                findViewById<TextView>(R.id.voice)?.run {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        com.weldeto.haitangjiaoyou.R.drawable.icon_user_profile_voice_success,
                        0,
                        0,
                        0
                    )
                    // The server's duration, in seconds, fills the success text.
                    text = getString(
                        com.weldeto.haitangjiaoyou.R.string.user_profile_voice_success, voiceInfo
                            .voiceDuration.toString()
                    )
                }

                findViewById<TextView>(R.id.voice_retry_record).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.voice)?.run {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        com.weldeto.haitangjiaoyou.R.drawable.icon_user_profile_voice_unverified,
                        0,
                        0,
                        0
                    )
                    setText(com.weldeto.haitangjiaoyou.R.string.user_profile_voice_unverified)
                }
                findViewById<TextView>(R.id.voice_retry_record).visibility = View.GONE
            }
        }
        // Tagged last. The click handler, pause, resume and destroy all read this tag to check
        // whether the shared player holds this voice.
        findViewById<TextView>(R.id.voice)?.setViewTagSimple(voiceInfo)
    }

    private fun destroyVoice() {
        // The countdown is disposed even when the player holds another voice.
        mVoicePlayerDisposable?.dispose()
        findViewById<TextView>(R.id.voice)?.let {
            val voiceInfo = it.getTagCached<VoiceInfo>()
            // Only this screen's voice is stopped; the shared player may be holding one from
            // elsewhere.
            if (voiceInfo != null && VoicePlayer.Holder.INSTANCE
                    .isCurrentVoice(voiceInfo.voiceUrl)
            ) {
                VoicePlayer.Holder.INSTANCE
                    .stop()
            }
        }
    }

    private fun resumeVoice() {
        findViewById<TextView>(R.id.voice)?.let {
            val voiceInfo = it.getTagCached<VoiceInfo>()
            // Resumes only when the player still holds this voice, then restarts the playing icon
            // and countdown.
            if (voiceInfo != null && VoicePlayer.Holder.INSTANCE
                    .isCurrentVoice(voiceInfo.voiceUrl)
            ) {
                VoicePlayer.Holder.INSTANCE
                    .resume()
                updatePlayLayout()
            }
        }
    }

    private fun pauseVoice() {
        mVoicePlayerDisposable?.dispose()
        findViewById<TextView>(R.id.voice)?.let {
            val voiceInfo = it.getTagCached<VoiceInfo>()
            // Pauses only when the player is playing this voice and its MediaPlayer really is
            // playing. The playing flag is cleared so playVoice's next click resumes instead of
            // pausing again.
            if (voiceInfo != null && VoicePlayer.Holder.INSTANCE
                    .isPlayingVoice(voiceInfo.voiceUrl)
            ) {
                val player = VoicePlayer.Holder.INSTANCE
                val mediaPlayer = player.mediaPlayer
                if (mediaPlayer != null && mediaPlayer.isPlaying) {
                    player.playing = false
                    player.mediaPlayer.pause()
                }
            }
        }
        // The icon is reset to the idle look in every case, even when nothing was paused.
        findViewById<TextView>(R.id.voice)?.run {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                com.weldeto.haitangjiaoyou.R.drawable.icon_user_profile_voice_success,
                0,
                0,
                0
            )
        }
    }

    /**
     * Passed to the player on each new play. It keeps the voice row in step with playback.
     */
    private val onStatusListener = object : VoicePlayer.VoicePlayerListener {
        override fun onStart(player: MediaPlayer?) {
            updatePlayLayout()
        }

        override fun onPause(player: MediaPlayer?) {
        }

        override fun onCompletion(player: MediaPlayer?) {
            // On completion the text goes back to the full length. For example, 15300 ms shows 15.
            player?.let { mp ->
                findViewById<TextView>(R.id.voice).run {
                    text = getString(
                        com.weldeto.haitangjiaoyou.R.string.user_profile_voice_success,
                        (mp.duration / 1000).toString()
                    )
                }
            }

            findViewById<TextView>(R.id.voice).run {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    com.weldeto.haitangjiaoyou.R.drawable.icon_user_profile_voice_success,
                    0,
                    0,
                    0
                )
            }
            mVoicePlayerDisposable?.dispose()
        }


        override fun onStopped(bubbleId: String?, voiceUrl: String?) {
            // When the player stops this voice, the idle icon returns and the countdown ends.
            findViewById<TextView>(R.id.voice).run {
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    com.weldeto.haitangjiaoyou.R.drawable.icon_user_profile_voice_success,
                    0,
                    0,
                    0
                )
            }
            mVoicePlayerDisposable?.dispose()

        }
    }


    private fun playVoice(voiceUrl: String) {

        val player = VoicePlayer.Holder.INSTANCE
        // A click while anything plays pauses. A click on this voice while it is paused resumes
        // it. Any other click starts this URL fresh.
        val playing = player.playing
        if (playing) {
            pauseVoice()
        } else if (!playing && player
                .isCurrentVoice(voiceUrl)
        ) {
            resumeVoice()
        } else {
            VoicePlayer.Holder.INSTANCE
                .play(voiceUrl, onStatusListener)
        }

    }

    private fun updatePlayLayout() {
        findViewById<TextView>(R.id.voice)?.run {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                com.weldeto.haitangjiaoyou.R.drawable.icon_user_profile_voice_playing,
                0,
                0,
                0
            )
        }

        // 实时更新语音状态.
        mVoicePlayerDisposable?.dispose()
        // Fires at once and then every second, with the update delivered through applySchedulers.
        mVoicePlayerDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
            .compose(ObservableTransformer<Long, Long> { applySchedulers(it) })
            .subscribe(
                { _ ->
                    val player = VoicePlayer.Holder.INSTANCE
                    // Remaining whole seconds. For example, a duration of 15300 ms at position
                    // 4200 shows 11.
                    val deltaTime =
                        (player.mediaPlayer.duration - player.mediaPlayer.currentPosition) / 1000
                    findViewById<TextView>(R.id.voice)?.run {
                        text = getString(
                            com.weldeto.haitangjiaoyou.R.string.user_profile_voice_success,
                            deltaTime.toString()
                        )
                    }
                }, { throwable -> throwable.printStackTrace() })
    }

    /**
     * Draws the avatar at 48, the name and the sex description. It is used both for the first draw
     * and for each profile reply.
     */
    private fun showUser(user: User) {

        AvatarBinder.bindUser(findViewById<UserAvatarDraweeView>(R.id.avatar), user, 48)
        findViewById<UserNameTextView>(R.id.name).setUser(user)
        findViewById<TextView>(R.id.sex).text = user.sexDesc
    }

    private fun updatePhotos(photos: List<AvatarItem>) {
        val addIv = findViewById<ImageView>(R.id.album_add)
        // The add button stays visible while fewer than 10 photos exist, so 9 shows it and 10
        // hides it.
        addIv.visibility = if (photos.size < 10) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.album_title).text =
            getString(com.weldeto.haitangjiaoyou.R.string.user_info_edit_photo_desc, photos.size.toString())
        adapter.items = photos
        adapter.notifyDataSetChanged()

        // Tagged with the current list so the add button can compute the remaining slots.
        findViewById<ImageView>(R.id.album_add).setViewTagSimple(photos)

        val missionCode = intent.getStringExtra("code")
        // When the screen was opened for the upload-photos mission, the picker opens on the first
        // album draw.
        if (isNotBlank(missionCode) && missionCode == MissionEnum.UPLOAD_PHOTOS.code) {
            MediaSelector.getInstance().selectImages(10 - photos.size, false, 4, false)
            // The intent is emptied afterwards, so later updatePhotos calls from reloads or album
            // saves do not open the picker again.
            intent.replaceExtras(Bundle())
            intent.action = ""
            intent.data = null
            intent.flags = 0
        }
    }

    private fun updateProfession(subProfessionName: String) {
        // Forwards the chosen sub-profession with this screen's tag.
        UserInfoData.setProfession(requestTag, subProfessionName)
    }

    private fun updateUI(profile: UserProfileInfo) {
        val user = profile.user

        findViewById<RelativeLayout>(R.id.location_layout).visibility =
            getVisibility(user, profile.province + profile.city)
        findViewById<RelativeLayout>(R.id.profession_layout).visibility =
            getVisibility(user, profile.profession)
        findViewById<RelativeLayout>(R.id.height_layout).visibility =
            getVisibility(user, profile.height)
        findViewById<RelativeLayout>(R.id.weight_layout).visibility =
            getVisibility(user, profile.weight)
        findViewById<RelativeLayout>(R.id.size_layout).visibility =
            getVisibility(user, profile.size)
        findViewById<RelativeLayout>(R.id.glamor_place_layout).visibility =
            getVisibility(user, profile.glamorPlace)
        findViewById<RelativeLayout>(R.id.annual_income_layout).visibility =
            getVisibility(user, profile.annualIncome)
        findViewById<RelativeLayout>(R.id.education_degree_layout).visibility =
            getVisibility(user, profile.educationDegree)
        // This row is hidden for every profile, including your own.
        findViewById<RelativeLayout>(R.id.emotion_status_layout).visibility =
            View.GONE
        findViewById<RelativeLayout>(R.id.inhabit_status_layout).visibility =
            getVisibility(user, profile.inhabitStatus)
        findViewById<RelativeLayout>(R.id.premarital_living_layout).visibility =
            getVisibility(user, profile.premaritalLiving)
        findViewById<RelativeLayout>(R.id.accept_dates_layout).visibility =
            getVisibility(user, profile.acceptDates)
        findViewById<RelativeLayout>(R.id.house_layout).visibility =
            getVisibility(user, profile.house)
        findViewById<RelativeLayout>(R.id.car_layout).visibility =
            getVisibility(user, profile.car)
        findViewById<RelativeLayout>(R.id.drink_layout).visibility =
            getVisibility(user, profile.drink)
        findViewById<RelativeLayout>(R.id.cook_level_layout).visibility =
            getVisibility(user, profile.cookLevel)
        findViewById<RelativeLayout>(R.id.soliloquy_layout).visibility =
            getVisibility(user, profile.soliloquy)
    }

    private fun getVisibility(user: User, field: String): Int {
        // Your own rows always stay visible so empty fields can be filled in. Another user's row
        // is hidden only when its text is empty.
        return if ((!user.isSelf) && field.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * 处理 media selector 选择结果.
     */
    private fun processMediaSelectorResult(result: MediaSelectorResultEvent) {
        // The dialog is shown before the branch runs. The branch for 10 returns early when no
        // media path exists.
        showProgressDialog()
        when (result.fromType) {

            //头像
            2 -> {
                // Only the first selected path is used. Compression and upload both run on the io
                // scheduler.
                mAvatarDisposable = compressImage(result.imagePathList.get(0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        // uploadSync blocks on the io thread and returns the uploaded avatar path,
                        // which is then posted to the profile endpoint.
                        val avatarPath = UploadParam(
                            it, UploadCategory.AVATAR,
                            "IMAGE", "", 1
                        )
                            .uploadSync()

                        val requestBuilder = RequestBuilder.create(UserSetProfileEvent::class.java)
                        requestBuilder.requestData.setRequestUrl(ApiUrls.SET_PROFILE)
                        // Failures also post UserSetProfileEvent, and that handler dismisses the
                        // dialog either way.
                        requestBuilder.request.setPostEventWhenFail(true)
                        requestBuilder.request.setRequestHandler(AvatarRequestHandler(requestTag))
                        requestBuilder.requestData.addPostData("avatar", avatarPath)
                        requestBuilder.request.enqueue()

                        dismissProgressDialog()
                    }, { exception ->
                        exception.printStackTrace()
                        runOnUiThread { dismissProgressDialog() }
                    })
            }

            //相册
            4 -> {
                // Every selected image is compressed, then all are uploaded together.
                mPhotoDisposable = compressStrings(result.imagePathList)
                    .compose(SingleTransformer<Array<String>, Array<String>> { applySchedulers(it) })
                    .subscribe({ compressPaths ->

                        UploadParam.uploadBatch(
                            compressPaths.toList(),
                            UploadCategory.ALBUM, "IMAGE", "", 1, object :
                                ResultCallback<List<String>>() {
                                override fun onSuccess(urls: List<String>) {
                                    // Each returned URL becomes a new album item appended after
                                    // the existing ones.
                                    val photos = mapList(urls) { url -> AvatarItem(url) }
                                    adapter.items.addAll(photos)
                                    adapter.notifyDataSetChanged()
                                    // The dialog stays up until the UserSetPhotoEvent for this
                                    // save arrives and closes it.
                                    uploadPhotos()
                                }

                                override fun onError(e: Throwable) {
                                    dismissProgressDialog()
                                    e.printStackTrace()

                                }


                            })
                    }, { exception ->
                        exception.printStackTrace()
                        dismissProgressDialog()
                    })
            }

            10 -> {
                if (result.mediaPathList.isEmpty()) {
                    return
                }
                if (result.type == "image") {

                    // One image is compressed and uploaded as the cover.
                    mGoddessAvatarDisposable = compressImage(result.imagePathList.get(0))
                        .compose(SingleTransformer<String, String> { applySchedulers(it) })
                        .subscribe({
                            UploadParam(
                                it,
                                UploadCategory.GODDESS,
                                "IMAGE",
                                "",
                                2
                            ).upload(object : UploadListener() {
                                override fun onSuccess(url: String) {

                                    // The preview is bound at once with 8 dp rounded corners,
                                    // before the server confirms the change.
                                    AvatarBinder.bind(
                                        findViewById<UserAvatarDraweeView>(R.id.goddess),
                                        ImageRequestConfig.Builder().apply {
                                            setUrl(url)
                                            setWidth(48)
                                            setHeight(48)
                                            radius = dpToPx(8).toFloat()
                                        }.build()
                                    )
                                    // This request carries requestTag. Failures also post the
                                    // event, which closes the dialog.
                                    val request = JsonEventRequest(requestTag, UserSetProfileEvent::class.java)
                                    val requestData = request.requestData
                                    requestData.setRequestUrl(ApiUrls.SET_PROFILE)
                                    request.setPostEventWhenFail(true)
                                    requestData.addPostData("goddessCover", url)
                                    request.enqueue()
                                }

                                override fun onFailure(exception: Exception) {
                                    // Upload failures close the dialog on the main thread.
                                    runOnUiThread { dismissProgressDialog() }
                                }
                            })
                        }, { exception ->
                            exception.printStackTrace()
                            dismissProgressDialog()
                        })
                }
            }
            else -> dismissProgressDialog()
        }
    }

    private fun showTimePicker() {

        // A stored birthday split into three parts preselects that date.
        val split: List<String>? = mBirthday?.split("-")
        val c: Calendar = Calendar.getInstance()
        var yearMax: Int = c.get(Calendar.YEAR)
        val monthMax: Int = c.get(Calendar.MONTH)
        var dayMax: Int = c.get(Calendar.DAY_OF_MONTH)


        // The default selection is 23 years back, on January 1 (month index 0).
        var yearCurrent = yearMax - 23
        var monthCurrent = 0
        var dayCurrent = 1
        if (split != null && split.size == 3) {

            yearCurrent = split[0].toInt()
            // The stored month is 1-based, so 5 becomes index 4.
            monthCurrent = split[1].toInt() - 1
            dayCurrent = split[2].toInt()
        }

        // The newest allowed date is exactly 18 years ago today.
        yearMax -= 18
        if (!isLeapYear(yearMax) && monthMax == 1 && dayMax == 29) {
            // 今天是 2 月 29 日而 yearMax 不是闰年时，改为 28 日.
            --dayMax
        }

        // The oldest allowed is January 1, 72 years before the newest year. For a current year Y,
        // the range is Y−90 to Y−18.
        val yearMin = yearMax - 72
        val dialog = DatePickerDialog(this)
        dialog.builder.setTitle(getStringRes(com.weldeto.haitangjiaoyou.R.string.register_birthday_dialog_title))
        dialog.setCurrentDate(yearCurrent, monthCurrent, dayCurrent)
        dialog.setMaxDate(yearMax, monthMax, dayMax)
        dialog.setMinDate(yearMin, 0, 1)
        // The chosen date is formatted, shown at once and posted as birthday with this screen's
        // tag. Failures also post UserSetProfileEvent.
        dialog.onDateSetListener = { year, month, day ->
            c.set(year, month, day)
            val birthdayString = CollectionUtils.formatDate(c.time)
            findViewById<TextView>(R.id.birthday).text = birthdayString
            val requestBuilder = RequestBuilder(requestTag, UserSetProfileEvent::class.java)
            requestBuilder.requestData.setRequestUrl(ApiUrls.SET_PROFILE)
            requestBuilder.request.setPostEventWhenFail(true)
            requestBuilder.requestData.addPostData("birthday", birthdayString)
            requestBuilder.request.enqueue()
        }

        dialog.show()
    }

    private fun isLeapYear(year: Int): Boolean {
        // The GregorianCalendar instance serves only to run its leap-year rule on the given year.
        val calendar = GregorianCalendar.getInstance() as GregorianCalendar
        return calendar.isLeapYear(year)
    }


    private fun showProgressDialog() {
        // Sets the loading text before each show.
        progressDialog.setMessage(getStringRes(com.weldeto.haitangjiaoyou.R.string.common_loading_please_wait))
        progressDialog.show()
    }

    private fun dismissProgressDialog() {
        progressDialog.dismiss()
    }


    private fun getVoiceForSelf(isSelf: Boolean) {
        if (!isSelf) {
            return
        }
        // The session uid is used, which matches the shown user, since this call only runs for
        // your own profile.
        val uid = UserSession.getInstance().uid
        val request = JsonEventRequest(requestTag, UserVoiceEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.USER_VOICE)
        request.requestData.addQueryData("uid", uid)
        request.enqueue()
    }

    private fun updateLabels(labels: List<LabelsEvent.TitleLabel>) {
        val mLabels = arrayListOf<LabelsEvent.TextLabel>()
        // Each title group's personality labels are flattened into one list, in the order the
        // groups arrive.
        for (label in labels) {
            mLabels.addAll(label.personalityLabels)
        }
        // With no groups, the empty hint is shown and the old labels are cleared, so labels from
        // an earlier reply do not linger.
        if (labels.isEmpty()) {
            findViewById<TextView>(R.id.labels_empty).visibility = View.VISIBLE
            findViewById<UnTouchableRecyclerView>(R.id.user_labels_recycler_view).visibility =
                View.GONE
            mLabelsAdapter?.items?.clear()
            mLabelsAdapter?.notifyDataSetChanged()
        } else {
            // INVISIBLE keeps the hint's space in the layout while the label list is shown.
            findViewById<TextView>(R.id.labels_empty).visibility = View.INVISIBLE
            findViewById<UnTouchableRecyclerView>(R.id.user_labels_recycler_view).visibility =
                View.VISIBLE
            mLabelsAdapter?.setData(mLabels)
            mLabelsAdapter?.notifyDataSetChanged()
        }
    }
}
