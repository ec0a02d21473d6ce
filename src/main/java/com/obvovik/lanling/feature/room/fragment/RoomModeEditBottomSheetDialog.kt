/*
 * Shows a full-screen dialog of room settings: a mic-mode switch, a room-status switch, an entry
 * to the admin list and a cancel button. The view is built lazily the first time viewBinding is
 * read. onViewCreated then binds an event handler, requests the room's current info under
 * requestTag and wires the clicks. The companion switch handlers take the dialog as an argument,
 * read its roomId and send updates to ROOM_UPDATE_URL under the same tag. roomId comes from the
 * arguments in onCreate, and the update requests are skipped when it is absent.
 */
package com.obvovik.lanling.feature.room.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import e.i0.app.init.ToastHelper
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.databinding.SwitchSettingBinding
import app.room.event.RoomModeEditEventHandler
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.RoomVOEvent
import com.obvovik.lanling.feature.room.activity.RoomAdminListActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.util.ext.createLazy

class RoomModeEditBottomSheetDialog : BaseFragment() {

    /**
     * Read from the "roomId" argument in onCreate and stays null when that argument is missing;
     * every update request guarded on it is then skipped.
     */
    var roomId: String? = null

    /**
     * Built on first access, which in practice is onCreateView. Each required child is looked up
     * in turn, and the first one missing is named in the thrown exception, so the layout must hold
     * all four ids under a LinearLayout root.
     */
    val viewBinding: SwitchSettingBinding by createLazy {
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container here.
        val view = layoutInflater.inflate(R.layout.fragment_room_edit_mode, null, false)
        val cancel = view.findViewById<TextView>(R.id.cancel)
        val missingId: String
        if (cancel != null) {
            val freeModeSwitch = view.findViewById<SwitchCompat>(R.id.freeModeSwitch)
            if (freeModeSwitch != null) {
                val roomAdmin = view.findViewById<ConstraintLayout>(R.id.roomAdmin)
                if (roomAdmin != null) {
                    val voiceStatusSwitch = view.findViewById<SwitchCompat>(R.id.voiceStatusSwitch)
                    if (voiceStatusSwitch != null) {
                        return@createLazy SwitchSettingBinding(view as LinearLayout, cancel, freeModeSwitch, roomAdmin, voiceStatusSwitch)
                    }
                    missingId = "voiceStatusSwitch"
                } else {
                    missingId = "roomAdmin"
                }
            } else {
                missingId = "freeModeSwitch"
            }
        } else {
            missingId = "cancel"
        }
        // Reached only after a failed lookup; for example, a layout without roomAdmin passes the
        // first two checks and the message ends in "roomAdmin".
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    /**
     * One identity object carried by every request this dialog sends, including those built in the
     * companion handlers.
     */
    val requestTag = Any()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.DialogFullScreenDimStyle)
        // The key here is "roomId", while the admin-list intent below carries the id under
        // "key_room_id".
        roomId = arguments?.getString("roomId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns the lazily built root, so inflation happens on this first call; the inflater
        // passed in is not used.
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound before the room-info request is enqueued, so the handler is in place when that
        // request goes out.
        AppEventBus.bindContainerAndHandler(this, RoomModeEditEventHandler(this))
        val request = JsonEventRequest(requestTag, RoomVOEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.ROOM_INFO_URL)
        requestData.addQueryData("roomId", roomId)
        request.enqueue()
        // Opens the admin list only when the clicked view has a context and roomId is known.
        CommonUtils.setOnClickListener(viewBinding.roomAdmin) {
            val context = it.context
            if (context != null) {
                // Copied to a local so the null check gives a smart cast; the property itself is
                // mutable and could not be smart-cast.
                val roomId = roomId
                if (roomId != null) {
                    val intent = Intent(context, RoomAdminListActivity::class.java)
                    intent.putExtra("key_room_id", roomId)
                    context.startActivity(intent)
                }
            }
        }
        CommonUtils.setOnClickListener(viewBinding.cancel) {
            dismiss()
        }
    }

    /**
     * The switch callbacks are static and take the dialog explicitly; each one first records the
     * change through ClickTracker.
     */
    companion object {

        // Turning free mic off asks for confirmation first; turning it on is applied right away.
        @JvmStatic
        fun onFreeModeCheckedChanged(dialog: RoomModeEditBottomSheetDialog, button: CompoundButton, isChecked: Boolean) {
            ClickTracker.trackCheckedChanged(button)
            // Unchecking shows a confirmation. Cancel and the negative button set the switch back
            // on, and only the positive button sends MIC_MODE_QUEUE.
            if (!isChecked) {
                LanLingNormalDialog.show(dialog.childFragmentManager, "",
                        "\u7981\u6b62\u540e\uff0c\u7528\u6237\u4e0a\u9ea6\u9700\u8981\u7ecf\u8fc7\u4f60\u7684\u5141\u8bb8\uff0c\u786e\u5b9a\u7981\u6b62\uff1f",
                        "\u53d6\u6d88", "\u7981\u6b62", object : LanLingNormalDialog.OnDialogClickListener {
                    override fun onCancel() {
                        dialog.viewBinding.freeModeSwitch.isChecked = true
                    }

                    override fun onNegativeClick() {
                        dialog.viewBinding.freeModeSwitch.isChecked = true
                    }

                    override fun onPositiveClick() {
                        val roomId = dialog.roomId
                        if (roomId != null) {
                            val request = JsonEventRequest(dialog.requestTag, NoReceiverJsonEvent::class.java)
                            val requestData = request.requestData
                            requestData.setRequestUrl(ApiUrls.ROOM_UPDATE_URL)
                            requestData.addQueryData("roomId", roomId)
                            requestData.addQueryData("mode", "MIC_MODE_QUEUE")
                            request.enqueue()
                        }
                    }
                }, 17)
            }
            // A separate if rather than an else; the two conditions exclude each other, so exactly
            // one branch runs per call.
            if (isChecked) {
                // The toast comes before the roomId check, so it shows even when no request is
                // sent.
                ToastHelper.getInstance().show("\u5df2\u5f00\u542f\u81ea\u7531\u9ea6", true)
                val roomId = dialog.roomId
                if (roomId != null) {
                    val request = JsonEventRequest(dialog.requestTag, NoReceiverJsonEvent::class.java)
                    val requestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.ROOM_UPDATE_URL)
                    requestData.addQueryData("roomId", roomId)
                    requestData.addQueryData("mode", "MIC_MODE_FREEDOM")
                    request.enqueue()
                }
            }
        }

        // Making the room secret asks for confirmation first; making it general again is applied right away.
        @JvmStatic
        fun onSecretModeCheckedChanged(dialog: RoomModeEditBottomSheetDialog, button: CompoundButton, isChecked: Boolean) {
            ClickTracker.trackCheckedChanged(button)
            // Checking shows a confirmation. Cancel and the negative button turn the switch back
            // off, and only the positive button sends SECRET_ROOM.
            if (isChecked) {
                LanLingNormalDialog.show(dialog.childFragmentManager, "",
                        "\u623f\u95f4\u8bbe\u4e3a\u79c1\u5bc6\u540e\uff0c\u5c06\u4e0d\u518d\u51fa\u73b0\u5728\u804a\u5929\u5ba4\u5217\u8868\uff0c\u53ea\u6709\u623f\u95f4\u5185\u7528\u6237\u9080\u8bf7\u624d\u53ef\u52a0\u5165",
                        "\u6211\u5728\u60f3\u60f3", "\u8bbe\u4e3a\u79c1\u5bc6", object : LanLingNormalDialog.OnDialogClickListener {
                    override fun onCancel() {
                        dialog.viewBinding.voiceStatusSwitch.isChecked = false
                    }

                    override fun onNegativeClick() {
                        dialog.viewBinding.voiceStatusSwitch.isChecked = false
                    }

                    override fun onPositiveClick() {
                        // Unlike the free-mic toast, this one waits for the user's confirmation,
                        // just as the request does.
                        ToastHelper.getInstance().show("\u5df2\u8bbe\u4e3a\u79c1\u5bc6\u623f", true)
                        val roomId = dialog.roomId
                        if (roomId != null) {
                            val request = JsonEventRequest(dialog.requestTag, NoReceiverJsonEvent::class.java)
                            val requestData = request.requestData
                            requestData.setRequestUrl(ApiUrls.ROOM_UPDATE_URL)
                            requestData.addQueryData("roomId", roomId)
                            requestData.addQueryData("status", "SECRET_ROOM")
                            request.enqueue()
                        }
                    }
                }, 17)
            }
            // Unchecking sends GENERAL_ROOM at once, with no dialog and no toast.
            if (!isChecked) {
                val roomId = dialog.roomId
                if (roomId != null) {
                    val request = JsonEventRequest(dialog.requestTag, NoReceiverJsonEvent::class.java)
                    val requestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.ROOM_UPDATE_URL)
                    requestData.addQueryData("roomId", roomId)
                    requestData.addQueryData("status", "GENERAL_ROOM")
                    request.enqueue()
                }
            }
        }
    }
}
