/*
 * Chooses what to show from the "dialog" intent extra. "unlockWechat" requests a user's WeChat
 * with the "uid" extra as userId, and hands the reply to a handler that holds a callback bound to
 * this activity. "belvoVexDialog" shows a fragment built from the "from" and "id" extras, with an
 * ActivityFinishListener on this activity as its dismiss listener. Any other value ends the
 * activity at once.
 */
package com.obvovik.lanling.feature.nordanix

import app.nordanix.WeChatUnlockCallback
import app.nordanix.ActivityFinishListener
import android.os.Bundle
import app.core.base.request.RequestBuilder
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.user.GetUserWeChatEvent
import com.obvovik.lanling.feature.family.luckyou.fragment.NewBelvoVexDialogFragment
import com.obvovik.lanling.feature.profile.data.GetUserWechatHandler as GetUserWechatRequestHandler

class DeepLinkDialogActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        val dialog = intent.getStringExtra("dialog")
        // A missing extra is null, so it reaches the else branch.
        when (dialog) {
            "unlockWechat" -> {
                val userId = intent.getStringExtra("uid")
                // A fresh object gives this request's handler a tag no other request shares.
                val requestTag = Any()
                val callback = WeChatUnlockCallback(this)
                RequestBuilder.create(GetUserWeChatEvent::class.java).apply {
                    requestData.requestUrl = ApiUrls.GET_USER_WECHAT
                    requestData.addQueryData("userId", userId)
                    request.requestHandler = GetUserWechatRequestHandler(requestTag, callback)
                    request.enqueue()
                }
            }
            "belvoVexDialog" -> {
                val id = intent.getStringExtra("id")
                val from = intent.getStringExtra("from")
                NewBelvoVexDialogFragment.newInstance(from, id).apply {
                    setOnDismissListener(ActivityFinishListener(this@DeepLinkDialogActivity))
                    show(supportFragmentManager, "belvoVexDialog")
                }
            }
            else -> {
                finish()
            }
        }
    }
}
