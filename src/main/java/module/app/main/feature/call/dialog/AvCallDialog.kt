package module.app.main.feature.call.dialog

import androidx.fragment.app.FragmentManager
import app.chat.calldialog.ChatCallOutDialogFragment
import com.obvovik.base.model.User

/** The choice of a voice or video call to a user. */
object AvCallDialog {
    fun show(fragmentManager: FragmentManager, user: User, from: String) = ChatCallOutDialogFragment.show(fragmentManager, user, from)
}
