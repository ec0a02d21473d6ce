/*
 * Bottom sheet of room actions, built by newInstance from the user's SelfInfo and the room id.
 * Edit profile and room mode are shown only to managers. Minimize and exit reach the room through
 * the hosting RoomActivity's controller, and every button dismisses the sheet. If the host is not
 * a RoomActivity, those two buttons only dismiss.
 */
package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.dialog.BaseFragment
import app.util.CommonUtils
import com.obvovik.lanling.feature.room.activity.RoomActivity
import com.obvovik.lanling.feature.room.model.SelfInfo
import com.obvovik.lanling.router.Router
import com.weldeto.haitangjiaoyou.R

/**
 * The room's edit sheet: the owner and admins may edit the room's profile and settings; everyone
 * may minimize or leave the room. Arguments "selfInfo" and "roomId".
 */
class RoomEditBottomSheetDialog : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_room_edit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selfInfo = arguments?.getSerializable("selfInfo") as SelfInfo?
        val roomId = arguments?.getString("roomId")
        // A missing selfInfo counts as not a manager, and any role string other than exactly
        // "member" counts as one.
        val manager = selfInfo != null && selfInfo.role != "member"
        val editProfile = view.findViewById<View>(R.id.edit_profile)
        val roomMode = view.findViewById<View>(R.id.room_mode)
        editProfile.visibility = if (manager) View.VISIBLE else View.GONE
        roomMode.visibility = if (manager) View.VISIBLE else View.GONE
        CommonUtils.setOnClickListener(editProfile) {
            // With a null roomId the editor is not opened, but the sheet is still dismissed.
            if (roomId != null) Router.getInstance().openRoomProfileEdit(it.context, roomId)
            dismiss()
        }
        CommonUtils.setOnClickListener(roomMode) {
            val dialog = RoomModeEditBottomSheetDialog()
            // The roomId is passed on as is, even when it is null.
            dialog.arguments = Bundle().apply { putString("roomId", roomId) }
            // The new sheet goes on the parent fragment manager before this one is dismissed, so
            // it stays up after this sheet closes.
            dialog.show(parentFragmentManager, "RoomModeEditBottomSheetDialog")
            dismiss()
        }
        CommonUtils.setOnClickListener(view.findViewById(R.id.minimize)) {
            dismiss()
            (activity as? RoomActivity)?.controller?.minimize()
        }
        CommonUtils.setOnClickListener(view.findViewById(R.id.exit)) {
            dismiss()
            // Stops here if the host is not a RoomActivity, after the dismiss has already run.
            val roomActivity = activity as? RoomActivity ?: return@setOnClickListener
            // The controller leaves the room before the activity finishes.
            roomActivity.controller.exitRoom()
            roomActivity.finish()
        }
        CommonUtils.setOnClickListener(view.findViewById(R.id.cancel)) { dismiss() }
    }

    companion object {
        /**
         * Both values travel in the arguments, so they are read back in onViewCreated, also after
         * the fragment is recreated.
         */
        fun newInstance(selfInfo: SelfInfo, roomId: String?): RoomEditBottomSheetDialog {
            val dialog = RoomEditBottomSheetDialog()
            dialog.arguments = Bundle().apply {
                putSerializable("selfInfo", selfInfo)
                putString("roomId", roomId)
            }
            return dialog
        }
    }
}
