/*
 * Full-screen dimmed dialog that asks the server for a user's WeChat account and lets the viewer
 * copy the shown account to the clipboard. The static show entry passes the userId through
 * fragment arguments. onViewReady wires the clicks, sends the request and binds
 * CopyWechatEventHandler on AppEventBus for this dialog. The companion's isShowing flag, set in
 * show and cleared in onDismiss, keeps a second copy from opening.
 */
package com.obvovik.lanling.feature.chat.dialog

import app.chat.dialog.CopyWechatEventHandler
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.databinding.DialogCopyWechatBinding
import com.obvovik.lanling.event.user.GetUserWeChatEvent
import app.permission.PermissionUtils

class CopyWechatTipDialog : PriorityDialogFragment() {
    class Tag

    val requestTag = Any()
    lateinit var viewBinding: DialogCopyWechatBinding
    /**
     * Null when the dialog was created without arguments, in which case no request is sent.
     */
    private val mUserId by lazy {
        arguments?.getString("userId")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DialogCopyWechatBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(true)
        // Tapping the dimmed root outside the content closes the dialog.
        CommonUtils.setOnClickListener(viewBinding.flRoot) {
            dismiss()
        }
        CommonUtils.setOnClickListener(viewBinding.flParent) {
            // 拦截内容区域的点击，避免关闭弹窗
        }
        CommonUtils.setOnClickListener(viewBinding.tvCopyWechat) {
            context?.let {
                // Copies whatever the account view shows at tap time; with no context nothing is
                // copied and the dialog stays open.
                CommonUtils.copyToClipboard(it, viewBinding.tvWechatAccount.text.toString())
                dismiss()
                ToastHelper.getInstance().showToast("复制成功", true)
            }

        }

        mUserId?.let {
            val request = JsonEventRequest(requestTag, GetUserWeChatEvent::class.java)
            val requestData = request.requestData
            requestData.requestUrl = ApiUrls.GET_USER_WECHAT
            requestData.addQueryData("userId", it)
            request.enqueue()
        }


        AppEventBus.bindContainerAndHandler(this, CopyWechatEventHandler(this))

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the guard so show can open the dialog again.
        isShowing = false
    }

    companion object {

        var isShowing = false
        fun show(userId: String) {
            // Returns silently when offline, when already showing, or when there is no live
            // current activity.
            if (PermissionUtils.NetworkChecker.isConnected().not()) return
            if (!isShowing) {
                ActivityHolder.getInstance().activity?.run {
                    if (isDestroyed.not() && isFinishing.not()) {
                        // Raised before showing so a repeat call in between is ignored.
                        isShowing = true
                        CopyWechatTipDialog().apply {
                            arguments = Bundle().apply {
                                putString("userId", userId)
                            }
                        }.run {
                            show(supportFragmentManager, Companion::class.java.simpleName)
                        }
                    }
                }
            }
        }
    }
}
