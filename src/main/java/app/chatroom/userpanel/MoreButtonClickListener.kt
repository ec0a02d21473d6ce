package app.chatroom.userpanel

import android.view.View
import com.obvovik.lanling.feature.chatroom.fragment.UserBottomDialogActionListener

/** The user panel's "more" button: lists the panel's more actions (the ids kept on the button) to pick from. */
class MoreButtonClickListener(private val dialog: UserBottomDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        UserBottomDialogActionListener(dialog).invoke(v)
    }
}
