/*
 * A full-screen dialog that shows one 56 dp avatar per user in a horizontal row, plus a close
 * button wired to UserChoiceSuccessCloseHandler. The companion show sets the list on a new dialog
 * and then shows it on the current activity. onViewReady later builds the avatars from that list.
 */
package app.onboarding.choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.accost.model.ValriFenUserItem
import com.obvovik.lanling.feature.label.UserChoiceSuccessCloseHandler
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ActivityHolder

/**
 * Shown once the user has greeted a girl from each pair: the greeted users, and a close button.
 */
class SollatixRecommendDialog : PriorityDialogFragment() {

    /**
     * Set by show before the dialog is added. It is a plain field, not a fragment argument, so a
     * dialog the system recreates starts with an empty list and shows no avatars.
     */
    var users: List<ValriFenUserItem> = emptyList()

    companion object {
        fun show(users: List<ValriFenUserItem>) {
            // Nothing is shown when there is no current activity, or when it is finishing or
            // destroyed.
            val activity = ActivityHolder.getInstance().activity ?: return
            if (activity.isFinishing || activity.isDestroyed) return
            SollatixRecommendDialog().apply { this.users = users }
                .show(activity.supportFragmentManager, "SollatixRecommendDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog window is created, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_user_choice_success, container, false)

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val row = view.findViewById<LinearLayout>(R.id.greeted_users)
        // The pixel size for 56 dp, used for both width and height. The same 56 is passed to
        // bindAvatar.
        val size = CommonUtils.dpToPx(56)
        for (item in users) {
            val avatar = SimpleDraweeView(view.context)
            row.addView(avatar, LinearLayout.LayoutParams(size, size))
            AvatarBinder.bindAvatar(avatar, item.user, 56)
        }
        // closeDialog below only forwards to dismissDialog.
        CommonUtils.setOnClickListener(view.findViewById(R.id.close), UserChoiceSuccessCloseHandler(this))
    }

    fun closeDialog() = dismissDialog()
}
