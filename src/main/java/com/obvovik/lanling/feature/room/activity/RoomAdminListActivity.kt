/*
 * Lists a room's administrators and lets the user add or demote them. The room ID comes from the
 * key_room_id extra; without it the screen closes. initData requests the admin list tagged with
 * mRequestTag, and the bus handler fills the adapter when the matching RoomAdminListEvent arrives.
 * Adding goes through an edit dialog and RoomData.setupRole with role administrator, while a
 * RoomAddCancelClickEvent sets that user to member. Each SetRoleEvent answering this screen's tag
 * re-runs initData, so the list reloads after a role change.
 */
package com.obvovik.lanling.feature.room.activity

import android.os.Bundle
import androidx.annotation.Keep
import com.weldeto.haitangjiaoyou.R
import com.weldeto.haitangjiaoyou.databinding.ActivityAvRoomAdminListBinding
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.RoomAddCancelClickEvent
import com.obvovik.lanling.event.room.RoomAdminListEvent
import com.obvovik.lanling.event.room.action.SetRoleEvent
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalEditDialog
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import lib.app.main.feature.dialog.edit.builder.DialogBuilder
import app.room.adapter.AdminListViewHolder
import app.lantaren.match.UserAvatarItem
import app.base.dialog.ToolbarActivity
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.CommonUtils.onClick

/**
 * FileName: com.obvovik.lanling.feature.room.activity.RoomAdminListActivity.kt
 * Description: 房间管理
 */

@Keep
class RoomAdminListActivity : ToolbarActivity() {

    /**
     * Inflated without a parent on first use; onCreate hands its root to setContentView before the
     * other init steps read its views.
     */
    private val viewBinding: ActivityAvRoomAdminListBinding by lazy {
        ActivityAvRoomAdminListBinding.bind(
            layoutInflater.inflate(
                R.layout.activity_av_room_admin_list,
                null,
                false
            )
        )
    }

    /**
     * A fresh object per screen, so replies carrying another screen's tag are told apart by
     * identity and ignored.
     */
    private val mRequestTag = Any()

    private var mRoomId: String? = ""

    val adapter = MultiTypeAdapter<UserAvatarItem>()
    private fun initBind() {


        viewBinding.addAdmin.onClick {
            // The builder only holds the texts and listener; they are copied into the dialog's
            // arguments below.
            val dialogBuilder = DialogBuilder.instance()
            dialogBuilder.title = "输入海棠交友号"
            dialogBuilder.subtitle = ""
            dialogBuilder.cancelable = false
            dialogBuilder.hint = "请输入海棠交友 ID"
            dialogBuilder.primaryText = "确定添加"
            dialogBuilder.secondaryText = "我再想想"
            dialogBuilder.listener = object : LanLingNormalEditDialog.EditDialogListenerAdapter() {
                override fun onPrimary(inputContent: String) {
                    // Empty input sends nothing and only shows a toast asking for the ID.
                    if (inputContent.isNotEmpty()) {
                        // A SetRoleEvent carrying mRequestTag makes the handler below reload the
                        // list.
                        mRoomId?.let {
                            RoomData.setupRole(
                                mRequestTag,
                                it, inputContent,
                                "administrator"
                            )
                        }
                    } else {
                        ToastHelper.getInstance().showToast("请输入海棠交友 ID", true)
                    }
                }
            }

            val fragmentManager = supportFragmentManager
            val bundle = Bundle()
            bundle.putString("key_dialog_title", dialogBuilder.title)
            bundle.putString("key_dialog_subtitle", dialogBuilder.subtitle)
            bundle.putString("key_dialog_hint", dialogBuilder.hint)
            bundle.putString("key_dialog_positive_text", dialogBuilder.secondaryText)
            bundle.putString("key_dialog_negative_text", dialogBuilder.primaryText)
            bundle.putInt("key_dialog_content_gravity", dialogBuilder.contentGravity)
            val dialog = LanLingNormalEditDialog()
            dialog.arguments = bundle
            dialog.setOnCheckedChangeListener(dialogBuilder.listener)
            dialog.setOnDismissListener(null)
            dialog.isCancelable = dialogBuilder.cancelable
            dialog.show(fragmentManager, LanLingNormalEditDialog.TAG)
        }
    }

    private fun initData() {
        mRoomId = intent.getStringExtra("key_room_id") ?: ""
        // A missing or blank room ID closes the screen before any list request is sent.
        if (mRoomId.isNullOrBlank()) {
            this.finish()
            return
        }
        // Not null here, because the elvis above and the blank check rule it out.
        val roomId = mRoomId!!
        val request = JsonEventRequest(mRequestTag, RoomAdminListEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.ROOM_ADMIN_LIST_URL)
        requestData.addQueryData("roomId", roomId)
        request.enqueue()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RoomAdminListEvent) {
                if (event.isNotFromThisRequestTag(mRequestTag)) {
                    return
                }
                // Replaces the whole list, then redraws every row.
                adapter.setData(event.list)
                adapter.notifyDataSetChanged()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RoomAddCancelClickEvent) {
                val user = event.user
                mRoomId?.let {
                    RoomData.setupRole(
                        mRequestTag,
                        it, user.uid,
                        "member"
                    )
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: SetRoleEvent) {
                if (event.isNotFromThisRequestTag(mRequestTag)) {
                    return
                }
                // Re-reads the room ID and requests the list again, so the adapter shows the roles
                // after the change.
                initData()

            }
        })
    }

    private fun initView() {
        // Registers AdminListViewHolder for the items before the adapter is attached to adminList.
        adapter.register(
            0,
            null,
            AdminListViewHolder::class.java,
            20
        )
        viewBinding.adminList.adapter = adapter
    }

    /**
     * initEvent runs before initData, so the handler is bound before the list reply can arrive.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        title = "房间管理员"
        initView()
        initEvent()
        initBind()
        initData()
    }
}
