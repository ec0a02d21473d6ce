/*
 * Runs one screen for both creating a family and editing its name, icon and announcement, with
 * edit mode chosen when the intent holds a Family under "key_family". The current icon URL and
 * announcement are kept as tags on submit_button, key 14 for the icon and key 21 for the
 * announcement, and the submit handler reads them back from there. Create goes through a confirm
 * dialog and then submitCreate, while edit sends FAMILY_EDIT_PROFILE_URL straight away. Both paths
 * show a progress dialog, and the reply events go to FamilyProfileEditEventHandler, which can
 * close the dialog through hideLoading or dismissLoading.
 */
package com.obvovik.lanling.feature.family.activity

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyCreateEvent
import com.obvovik.lanling.event.family.edit.FamilyEditProfileEvent
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.media.selector.MediaSelector

import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import family.event.FamilyProfileEditEventHandler
import e.i0.app.config.ApiUrls
import app.image.ImageRequestConfig
import app.image.AvatarBinder

import kotlinx.android.synthetic.main.family_profile_edit_activity.*

class FamilyProfileEditActivity : ToolbarActivity() {

    // Shared by the create and edit requests so their result events can be tied to this screen.
    val requestTag = Any()
    // Made lazily on the first showLoadingProgress call and reused afterwards.
    var progressDialog: ProgressDialog? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.family_profile_edit_activity)
        initToolbar()
        setTitle(getString(R.string.family_update_title))

        // A missing extra or one of another type both fall back to create mode.
        val family = intent.getSerializableExtra("key_family") as? Family
        if (family == null) {
            // 创建家族，默认使用当前用户头像
            updateIcon(UserSession.getInstance().user.avatar)
        } else {
            updateIcon(family.icon)
            edit_text.setText(family.name)
            // Stores the announcement under tag 21 so submit and the announcement editor can read
            // it without a field.
            CommonUtils.setTagWithKeyAndIndex(submit_button, 21, family.announcement)
        }

        CommonUtils.setOnClickListener(icon) {
            // Only starts image picking; this screen shows no code that reads the picked image
            // back.
            MediaSelector.getInstance().selectImage(true, 12)
        }

        announcement_layout?.let { view ->
            CommonUtils.setOnClickListener(view) {
                val familyId = intent.getStringExtra("key_family_id")
                // It is null in create mode, and also in edit mode when the family has no
                // announcement.
                val announcement = CommonUtils.getTagWithKeyAndIndex(submit_button, 21) as String?
                val editIntent = Intent(this, FamilyAnnouncementEditActivity::class.java)
                editIntent.putExtra("key_family_id", familyId)
                editIntent.putExtra("key_family_announcement", announcement)
                startActivity(editIntent)
            }
        }

        CommonUtils.setOnClickListener(submit_button) { view ->
            val icon = CommonUtils.getTagWithKeyAndIndex(view, 14) as String?
            val announcement = CommonUtils.getTagWithKeyAndIndex(view, 21) as String?
            val name = edit_text.text.toString()
            // Icon and name are both required, but the announcement may be null and is sent as it
            // is. For example, an empty name shows the toast and nothing is sent.
            if (icon.isNullOrEmpty() || name.isNullOrEmpty()) {
                ToastHelper.getInstance().showToastRes(R.string.family_create_empty_info_toast)
                return@setOnClickListener
            }

            // 创建和修改公用的界面，通过intent中是否有family信息来区别
            val family = intent.getSerializableExtra("key_family") as? Family
            // Creating needs the user to confirm first, but editing submits at once.
            if (family == null) {
                showConfirmDialog(icon, name, announcement)
            } else {
                showLoadingProgress(getString(R.string.process_dialog_message))
                val request = JsonEventRequest(requestTag, FamilyEditProfileEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.FAMILY_EDIT_PROFILE_URL)
                requestData.addQueryData("icon", icon)
                requestData.addQueryData("name", name)
                requestData.addQueryData("announcement", announcement)
                // The edit request also sends the family id, which create has no need of.
                requestData.addQueryData("familyId", family.id)
                request.enqueue()
            }
        }

        AppEventBus.bindContainerAndHandler(this, FamilyProfileEditEventHandler(this))
    }

    // Binds a 100x100 image with 8dp rounded corners and a fallback drawable if loading fails,
    // then records the URL under tag 14 as the icon to submit.
    fun updateIcon(url: String) {
        val config = ImageRequestConfig.Builder().apply {
            setUrl(url)
            setWidth(100)
            setHeight(100)
            failedDrawable = R.drawable.family_create_upload_icon_tip_icon
            radius = CommonUtils.dpToPx(8).toFloat()
        }.build()
        AvatarBinder.bind(icon, config)
        CommonUtils.setTagWithKeyAndIndex(submit_button, 14, url)
    }

    fun showConfirmDialog(icon: String, name: String, announcement: String?) {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(R.string.family_create_confirm_dialog_title)
        dialogBuilder.setMessage(R.string.family_create_confirm_dialog_message)
        // Only a positive button is set, so leaving the dialog any other way sends nothing.
        dialogBuilder.setPositiveButton(R.string.action_confirm) { dialog, which ->
            submitCreate(icon, name, announcement, dialog, which)
        }
        dialogBuilder.show()
    }

    fun submitCreate(icon: String, name: String, announcement: String?, dialog: DialogInterface, which: Int) {
        val bundleWrapper = CommonUtils.createBundleWrapper("family_create_request_start")
        CommonUtils.logBundleWrapper(bundleWrapper)

        val request = JsonEventRequest(requestTag, FamilyCreateEvent::class.java)
        val requestData = request.requestData
        // The failure is posted as an event too, so the handler also hears about failed creates.
        request.setPostEventWhenFail(true)
        requestData.setRequestUrl(ApiUrls.FAMILY_CREATE_URL)
        requestData.addQueryData("icon", icon)
        requestData.addQueryData("name", name)
        requestData.addQueryData("announcement", announcement)
        request.enqueue()
        // The progress dialog opens after the request is queued, and it is skipped if the activity
        // is below STARTED.
        showLoadingProgress(getString(R.string.process_dialog_message))
    }

    fun showLoadingProgress(message: String) {
        // 判断一下生命周期，未到 STARTED 时不弹窗
        val state = lifecycle.currentState
        // Below STARTED no dialog is shown, so a submit made while the activity is stopping runs
        // without a progress indicator.
        if (!state.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        // The message is set only when the dialog is created, so later calls with another message
        // still show the first one.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.setMessage(message)
            progressDialog!!.setCancelable(false)
        }
        progressDialog!!.show()
    }

    fun hideLoading() = dismissLoading()

    fun dismissLoading() {
        // 判断一下生命周期，未到 STARTED 时不关闭
        val state = lifecycle.currentState
        // Below STARTED this returns without dismissing, so a dialog already shown stays open
        // until a later call.
        if (!state.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
}
