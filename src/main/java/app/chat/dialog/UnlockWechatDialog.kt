/*
 * Shows the weChat string in a full-screen dialog that the user cannot cancel. A copy action puts
 * the string on the clipboard and shows a toast, and two separate controls both just close the
 * dialog. weChat is lateinit and is read in onViewCreated, so it must be assigned before the view
 * is created. It is saved under the "weChat" key in onSaveInstanceState and read back in onCreate,
 * so it survives recreation.
 */
package app.chat.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import com.bytedance.applog.tracker.Tracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import e.i0.app.init.ToastHelper

class UnlockWechatDialog : PriorityDialogFragment(){

    lateinit var weChat: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.unlock_wechat_dialog, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        requireView().findViewById<TextView>(LanlingR.id.tvWechat).text = weChat
        requireView().findViewById<TextView>(LanlingR.id.tvCopy).setOnClickListener { copyWechat(it) }
        requireView().findViewById<ImageView>(LanlingR.id.close).setOnClickListener { onCloseClick(it) }
        requireView().findViewById<Button>(LanlingR.id.negative_button).setOnClickListener { onDismissClick(it) }
    }

    private fun copyWechat(it: View) {
        Tracker.onClick(it)
        // Once the fragment has detached there is no context, so nothing is copied and no toast is
        // shown.
        context?.let { ctx ->
            CommonUtils.copyToClipboard(ctx, weChat)
            ToastHelper.getInstance().showToast("复制成功", true)
        }
    }

    private fun onCloseClick(it: View) {
        Tracker.onClick(it)
        dismissDialog()
    }

    private fun onDismissClick(it: View) {
        Tracker.onClick(it)
        dismissDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        // Restores the value before onViewCreated reads it; on a first creation the
        // savedInstanceState is null and the value assigned by the caller stays.
        savedInstanceState?.getString("weChat")?.let { weChat = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check avoids the exception that reading an unassigned lateinit
        // property would throw.
        if (this::weChat.isInitialized) outState.putString("weChat", weChat)
    }
}
