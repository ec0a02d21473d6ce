/*
 * Lets the user fill in or edit a room's cover, name, announcement, tag, game model, mic mode and
 * visibility, then sends them to the room-profile endpoint. Startup runs initView, initEvent and
 * initData in that order, so the adapters and event handlers exist before the first request goes
 * out. Responses arrive as event-bus events on the main thread. The room-info response triggers
 * the tag request and filters the model list, and the tag list then fills the form through
 * showData, which only then attaches the click handlers. The selected tag and the cover URL are
 * kept as view tags, which editRoom and the random-name button read back.
 */
package com.obvovik.lanling.feature.room.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiEditText
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.room.RoomEditProfileEvent
import com.obvovik.lanling.event.room.RoomModelClickEvent
import com.obvovik.lanling.event.room.RoomRandomNameEvent
import com.obvovik.lanling.event.room.RoomTagClickEvent
import com.obvovik.lanling.event.room.RoomTagsEvent
import com.obvovik.lanling.event.room.RoomVOEvent
import com.obvovik.lanling.feature.room.model.RoomInfo
import com.obvovik.lanling.feature.room.model.RoomModel
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.lanling.util.upload.UploadCategory
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.upload.UploadListener
import app.upload.UploadParam
import app.base.dialog.ToolbarActivity
import app.databinding.EmojiEditBinding
import e.i0.app.config.ApiUrls
import app.room.share.adapter.RoomModelTagHolder
import app.room.share.adapter.RoomTagHolder
import app.room.enter.RoomEntryChecker
import app.image.ImageRequestConfig
import app.image.AvatarBinder
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class RoomProfileEditActivity : ToolbarActivity() {
    /**
     * Built on first access. Each required view is looked up in turn, and the first one not found
     * makes the run block return its name, which skips building the binding and ends in the
     * NullPointerException below.
     */
    private val viewBinding: EmojiEditBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_av_room_profile_edit, null, false)
        // Binds every required view; the first one missing from the layout is reported
        val missingId: String = run {
            val cover = view.findViewById<SimpleDraweeView>(R.id.cover) ?: return@run "cover"
            val editAnnouncementText = view.findViewById<EmojiEditText>(R.id.edit_announcement_text) ?: return@run "editAnnouncementText"
            val editNameText = view.findViewById<EmojiEditText>(R.id.edit_name_text) ?: return@run "editNameText"
            val freeModeSwitch = view.findViewById<SwitchCompat>(R.id.free_mode_switch) ?: return@run "freeModeSwitch"
            val nameRandomButton = view.findViewById<TextView>(R.id.name_random_button) ?: return@run "nameRandomButton"
            val recyclerViewModels = view.findViewById<RecyclerView>(R.id.recycler_view_models) ?: return@run "recyclerViewModels"
            val recyclerViewTags = view.findViewById<RecyclerView>(R.id.recycler_view_tags) ?: return@run "recyclerViewTags"
            val submitButton = view.findViewById<Button>(R.id.submit_button) ?: return@run "submitButton"
            val voiceStatusSwitch = view.findViewById<SwitchCompat>(R.id.voice_status_switch) ?: return@run "voiceStatusSwitch"
            // Only reached when all nine lookups succeeded. return@lazy leaves the whole
            // initializer, so the throw after run never executes in that case.
            return@lazy EmojiEditBinding(
                view as ConstraintLayout, cover, editAnnouncementText, editNameText,
                freeModeSwitch, nameRandomButton, recyclerViewModels, recyclerViewTags, submitButton, voiceStatusSwitch
            )
        }
        throw NullPointerException("Missing required view with ID: $missingId")
    }
    /**
     * Its items carry the isSelected flag that editRoom reads as the chosen tag.
     */
    private val tagAdapter = MultiTypeAdapter<RoomTagsEvent.RoomTag>()
    /**
     * Its items use enabled as the selection flag, which selectModel sets and editRoom reads.
     */
    private val modelAdapter = MultiTypeAdapter<RoomModel>()
    /**
     * Identity object passed to every request here. The RoomVOEvent and RoomEditProfileEvent
     * handlers compare against it to ignore responses to other requests.
     */
    private val mRequestTag = Any()
    /**
     * Empty until initData reads the intent. showData later overwrites it with the roomId from the
     * room info.
     */
    private var mRoomId = ""
    var mRoomInfo: RoomInfo? = null
    /**
     * Set once in initData from whether an id was passed, and not changed when showData stores a
     * room id.
     */
    private var isCreate = true
    /**
     * The three game models. The RoomVOEvent handler shows either the wedding one alone or the
     * other two.
     */
    val modelsList : ArrayList<RoomModel> by lazy {
        arrayListOf(
            RoomModel(RoomModel.RoomModelEnum.COMMON_GAME),
            RoomModel(RoomModel.RoomModelEnum.AUCTION_GAME),
            RoomModel(RoomModel.RoomModelEnum.WEDDING_GAME)
        )
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // viewBinding is first touched here, so a missing view throws during creation.
        setContentView(viewBinding.root)

        initToolbar()
        setTitle("房间信息")

        initView()
        initEvent()

        // Must run after initEvent, because the ROOM_INFO response is delivered through the
        // handlers registered there.
        initData()
    }

    private fun editRoom() {
        // With no tags loaded, showData has not filled the form yet, so submitting does nothing at
        // all.
        if (tagAdapter.list.size > 0) {
            // The URL stored by loadCover: the room's current icon, or a newly uploaded image.
            val cover = CommonUtils.getTagCached(viewBinding.avatarView) as String?

            val tagSelected = tagAdapter.list.firstOrNull {
                it.isSelected
            }
            val tagName = tagSelected?.name

            // The first enabled model counts as chosen. With none enabled, modelDesc is null.
            val modelSelected = modelAdapter.list.firstOrNull {
                it.enabled
            }

            val modelDesc = modelSelected?.model?.type

            val roomName = viewBinding.bioInput.text.toString().trim()
            val roomAnnouncement = viewBinding.nameInput.text.toString().trim()

            val roomMode = viewBinding.firstSwitch.isChecked
            val roomShowStatus = viewBinding.secondSwitch.isChecked

            // The name must be non-blank, a tag must be selected and the announcement must be
            // non-empty after trimming. Cover, model and switches are not checked.
            if (roomName.isNotBlank() && roomName.isNotEmpty() &&
                !tagName.isNullOrBlank() &&
                roomAnnouncement.isNotEmpty()
            ) {
                if (isCreate) {
                    // Logged only when the screen was opened without a room id.
                    CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("room_create_request_start"))
                }
                // A checked mic switch maps to free mode and an unchecked one to queue mode.
                // Likewise a checked visibility switch maps to SECRET_ROOM.
                val roomMode = if (roomMode) "MIC_MODE_FREEDOM" else "MIC_MODE_QUEUE"
                val roomShowStatus = if (roomShowStatus) "SECRET_ROOM" else "GENERAL_ROOM"
                val request = JsonEventRequest(mRequestTag, RoomEditProfileEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.ROOM_EDIT_PROFILE)
                requestData.addQueryData("tag", tagName)
                requestData.addQueryData("name", roomName)
                requestData.addQueryData("announcement", roomAnnouncement)
                requestData.addQueryData("coverUrl", cover)
                requestData.addQueryData("mode", roomMode)
                requestData.addQueryData("subType", roomShowStatus)
                // Empty when creating, unless showData already replaced it with the room info's
                // id.
                requestData.addQueryData("roomId", mRoomId)
                requestData.addQueryData("game", modelDesc)
                request.enqueue()
            } else {
                ToastHelper.getInstance().showToast("请完善房间信息", true)
                // A name made only of spaces is cleared, so the field shows as empty again.
                if (roomName.isBlank() || roomName.isEmpty()) {
                    viewBinding.bioInput.setText("")
                }
            }
        }
    }

    private fun initBind() {
        CommonUtils.setOnClickListener(viewBinding.avatarView) {
            // Request code 11 is what the MediaSelectorResultEvent handler matches. Results with
            // any other fromType are ignored.
            MediaSelector.instance.selectImage(true, 11)
        }

        CommonUtils.setOnClickListener(viewBinding.titleText) {
            // The view tag holds the selected tag name. With none set, the click does nothing.
            val tag = CommonUtils.getTagCached(it) as String? ?: return@setOnClickListener
            val request = JsonEventRequest(mRequestTag, RoomRandomNameEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.ROOM_RANDOM_NAME)
            request.requestData.addQueryData("tag", tag)
            request.enqueue()
        }

        CommonUtils.setOnClickListener(viewBinding.submitButton) {
            editRoom()
        }
    }


    private fun initData() {
        // A missing extra becomes an empty string, which marks this as room creation.
        mRoomId = intent.getStringExtra("key_room_id").orEmpty()
        isCreate = mRoomId.isEmpty()

        val request = JsonEventRequest(mRequestTag, RoomVOEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.ROOM_INFO)
        // Sent even when the id is empty.
        request.requestData.addQueryData("roomId", mRoomId)
        request.enqueue()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(noteEvent: MediaSelectorResultEvent) {
                if (noteEvent.fromType != 11) {
                    return
                }
                if (!noteEvent.isMediaEmpty && noteEvent.imagePathList.isNotEmpty() && noteEvent.type == "image") {
                    // Only the first picked image is compressed and then uploaded as a room cover.
                    // The chain is handed to disposeOnLifecycleOwner together with this activity.
                    CommonUtils.disposeOnLifecycleOwner(
                        CommonUtils
                            .compressImage(noteEvent.imagePathList[0])
                            .compose<String> { CommonUtils.applySchedulers(it) }
                            .subscribe({ path ->
                                UploadParam(
                                    path,
                                    UploadCategory.AVROOM_COVER,
                                    "IMAGE",
                                    "",
                                    1
                                )
                                    .upload(object : UploadListener() {
                                        override fun onSuccess(value: String) {
                                            // Shows the uploaded image and stores its URL for the
                                            // next submit.
                                            loadCover(value)
                                        }
                                    })
                            }, {
                                it.printStackTrace()
                            }),
                        this@RoomProfileEditActivity
                    )
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RoomRandomNameEvent){
                // Not filtered by request tag, so any RoomRandomNameEvent on the bus replaces the
                // name field.
                viewBinding.bioInput.setText(event.name)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(tagEvent: RoomTagsEvent) {
                // Tags that arrive before room info are dropped, since the form cannot be filled
                // without it.
                val roomInfo = mRoomInfo
                if (roomInfo != null) {
                    showData(roomInfo, tagEvent)
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(roomEvent: RoomVOEvent) {
                if (roomEvent.isNotFromThisRequestTag(mRequestTag)) {
                    return
                }
                // Tags are requested only once room info has arrived.
                val request = JsonEventRequest(mRequestTag, RoomTagsEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.ROOM_TAGS)
                request.enqueue()
                mRoomInfo = roomEvent.roomVO
                val roomInfo = mRoomInfo
                if (roomInfo != null){
                    // For example, roomGame "WEDDING_GAME" leaves only the wedding model. Any
                    // other value leaves the common and auction models.
                    if (roomInfo.roomGame == "WEDDING_GAME"){
                        modelAdapter.setData(modelsList.filter { it.model.type == "WEDDING_GAME" })
                    }else{
                        modelAdapter.setData(modelsList.filter { it.model.type != "WEDDING_GAME" })
                    }
                    modelAdapter.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(editProfileEvent: RoomEditProfileEvent) {
                if (editProfileEvent.isNotFromThisRequestTag(mRequestTag)) {
                    return
                }
                // Runs the room-entry check with the id from the response, then closes this
                // screen.
                RoomEntryChecker.getInRoomCheck(mRequestTag, editProfileEvent.roomVO.roomId, "enter_family_page")
                finish()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RoomTagClickEvent) {
                selectTag(event.roomTag.name)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RoomModelClickEvent){
                selectModel(event.roomModel.model.type)
            }
        })

    }

    private fun initView() {
        tagAdapter.register(RoomTagHolder::class.java)
        viewBinding.secondList.adapter = tagAdapter

        modelAdapter.register(RoomModelTagHolder::class.java)
        viewBinding.firstList.adapter = modelAdapter
    }

    private fun loadCover(url: String) {
        val builder = ImageRequestConfig.Builder()
        builder.url(url)
        builder.width(100)
        builder.height(100)
        builder.rotationAngle = R.drawable.family_create_upload_icon_tip_icon
        // An 8dp corner radius converted to pixels.
        builder.radius = CommonUtils.dpToPx(8).toFloat()
        val config = builder.build()
        AvatarBinder.bind(viewBinding.avatarView, config)
        // Kept on the view so editRoom can read the URL back without a separate field.
        CommonUtils.setViewTagSimple(viewBinding.avatarView, url)
    }

    private fun showData(roomInfo: RoomInfo, tagEvent: RoomTagsEvent) {
        mRoomId = roomInfo.roomId
        val icon = roomInfo.icon
        loadCover(icon)
        viewBinding.bioInput.setText(roomInfo.name)
        viewBinding.nameInput.setText(roomInfo.announcement)

        val mode = roomInfo.micMode
        // Only the two known values move the switch. Any other micMode leaves it as it was, and
        // the same holds for showStatus below.
        if (mode == "MIC_MODE_FREEDOM") {
            viewBinding.firstSwitch.isChecked = true
        } else if (mode == "MIC_MODE_QUEUE") {
            viewBinding.firstSwitch.isChecked = false
        }

        val showStatus = roomInfo.showStatus
        if (showStatus == "SECRET_ROOM") {
            viewBinding.secondSwitch.isChecked = true
        } else if (showStatus == "GENERAL_ROOM") {
            viewBinding.secondSwitch.isChecked = false
        }

        val room_game = roomInfo.roomGame
        if (room_game == "WEDDING_GAME"){
            // A wedding room can only use the ROMANTIC_WEDDING tag. Other rooms get every tag
            // except that one.
            tagAdapter.setData(tagEvent.tags.filter { it.name == "ROMANTIC_WEDDING" })
        }else{
            tagAdapter.setData(tagEvent.tags.filter { it.name != "ROMANTIC_WEDDING" })
        }
            tagAdapter.notifyDataSetChanged()
            // Set before selectTag, so the random-name button has a tag even if roomInfo.tag
            // matches no listed tag.
            CommonUtils.setViewTagSimple(viewBinding.titleText, roomInfo.tag)
            selectTag(roomInfo.tag)

            selectModel(roomInfo.roomGame)
            // Click handlers are attached only here, after the form holds data, so submit and
            // random name cannot fire earlier. A repeated RoomTagsEvent calls this again.
            initBind()
    }

    /**
     * For example, tags [A, B] and roomTagDesc "B" leave A unselected, B selected, and the title
     * text's tag set to "B". With no match, every tag is cleared and the view tag keeps its
     * previous value.
     */
    private fun selectTag(roomTagDesc: String) {
        tagAdapter.list.forEach {
            it.isSelected = it.name.equals(roomTagDesc)
            if (it.isSelected) {
                CommonUtils.setViewTagSimple(viewBinding.titleText, it.name)
            }
        }
        tagAdapter.notifyDataSetChanged()
    }

    private fun selectModel(roomModelDesc: String){
        modelAdapter.list.forEach {
            // Matching types become enabled and all others disabled. With no match, none stays
            // enabled, and editRoom then sends a null game.
            it.enabled = it.model.type.equals(roomModelDesc)
        }
        modelAdapter.notifyDataSetChanged()
    }
}
