/*
 * Shows a bottom sheet of hot topics and stretches it to full screen height when it appears.
 * onViewReady attaches the topic adapter, binds an AutoFillTextHandler to this fragment on the app
 * event bus, and then requests auto-fill data with this dialog's lock object. Tapping send in the
 * adapter dismisses the sheet, and every dismissal clears the shared isShowing flag. The sizing
 * happens in a show listener set in onCreateDialog, because the sheet's container view is looked
 * up from the dialog once it is shown.
 */
package com.obvovik.lanling.feature.chat.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FrameListBinding
import app.chat.adapter.HotTopicAdapter
import app.chat.dialog.AutoFillTextHandler
import app.base.dialog.BaseFragment
import app.request.EventRequestFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import display.DisplayUtil
import app.util.ext.createLazy

class HotTopicBottomSheetDialog : BaseFragment() {

    /**
     * Private lock object handed to ChatInfoData.requestAutoFill.
     */
    private val waitLock = Any()
    /**
     * The adapter's send callback dismisses this sheet.
     */
    val hotTopicAdapter: HotTopicAdapter by createLazy {
        HotTopicAdapter(object : HotTopicAdapter.OnClickSendListener {
            override fun onClickSend() {
                dismiss()
            }
        })
    }
    /**
     * Assigned in onCreateView; onViewReady reads it, so it must run after a successful
     * onCreateView.
     */
    private lateinit var viewBinding: FrameListBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_hot_topic, container, false)
        // Names the view being looked up, so the exception reports the first missing ID.
        var id = "rvHotTopic"
        val rvHotTopic = view.findViewById<RecyclerView>(R.id.rvHotTopic)
        if (rvHotTopic != null) {
            id = "tvTitle"
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            if (tvTitle != null) {
                viewBinding = FrameListBinding(view as FrameLayout, rvHotTopic, tvTitle)
                return viewBinding.root
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(id))
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        viewBinding.recyclerView.adapter = hotTopicAdapter
        // The handler is bound before the auto-fill request is sent.
        AppEventBus.bindContainerAndHandler(this, AutoFillTextHandler(this))
        ChatInfoData.requestAutoFill(waitLock)
    }

    /**
     * The parent is read after super.onActivityCreated, when the fragment's view already sits in
     * the sheet container.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clear the background of the sheet's container
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Resets the companion flag on every dismissal; this class never sets it to true.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    /**
     * Keeps the dialog from the superclass and only adds a show listener that resizes the sheet
     * once it is on screen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dialogInterface -> expandBottomSheet(this@HotTopicBottomSheetDialog, dialogInterface) }
        return dialog
    }

    companion object {
        /**
         * Shared across all instances through the companion, and cleared in onDismiss.
         */
        var isShowing = false

        /**
         * Does nothing if the dialog is not a BottomSheetDialog or has no design_bottom_sheet
         * FrameLayout.
         */
        private fun expandBottomSheet(fragment: HotTopicBottomSheetDialog, dialog: DialogInterface) {
            val bottomSheetDialog = dialog as? BottomSheetDialog
            val bottomSheet = bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Stretch the sheet to the full height
                val layoutParams = bottomSheet.getLayoutParams()
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet.setLayoutParams(layoutParams)
                // Called after the height change, so the behavior is configured while the sheet is
                // already set to full height.
                EventRequestFactory.configureBottomSheet(behavior, DisplayUtil.screenHeight, 3, true)
            }
        }
    }
}
