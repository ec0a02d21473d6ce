/*
 * Handles a tap on an intimacy item in the rules screen. The Intimacy is read from the tapped
 * view's cached tag and paired with the user for ChatIntimacyRulesFragment.toUid. Both go into the
 * intimacy dialog under key_intimacy and key_user. A dialog already registered under
 * ChatIntimacyDialogFragment.TAG is reused with the new arguments; otherwise a new one is created
 * and shown under that tag.
 */
package com.obvovik.lanling.feature.chat.fragment

import app.chat.calldialog.ChatIntimacyRulesFragment
import app.chat.calldialog.ChatIntimacyDialogFragment
import android.os.Bundle
import android.view.View
import app.util.CommonUtils
import app.user.UserManager
import com.obvovik.base.model.User
import app.base.dialog.PriorityDialogFragment
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy

class RulesIntimacyClickListener(private val fragment: ChatIntimacyRulesFragment):(View)->Unit {

    override fun invoke(v: View) {
        // Views whose cached tag is missing or not an Intimacy end the handler here.
        val intimacy = CommonUtils.getTagCached(v) as Intimacy? ?: return
        val activity = fragment.activity
        // A detached fragment has no activity, so the tap is ignored.
        if (activity != null) {
            activity.supportFragmentManager?.let {
                val user: User = UserManager.getUser(ChatIntimacyRulesFragment.toUid)
                val bundle = Bundle()
                bundle.putSerializable("key_intimacy", intimacy)
                bundle.putSerializable("key_user", user)

                var dialogDDialog = it.findFragmentByTag(ChatIntimacyDialogFragment.TAG) as? PriorityDialogFragment
                if (dialogDDialog == null) {
                    dialogDDialog = ChatIntimacyDialogFragment()
                }
                dialogDDialog.arguments = bundle
                dialogDDialog.show(it, ChatIntimacyDialogFragment.TAG)

            }
        }
    }
}
