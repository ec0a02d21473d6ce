package app.chatroom.userpanel

import android.view.View

/** The user panel's "more" button: runs the "more" action for the panel's user. */
class MoreButtonClickListener(private val dialog: UserBottomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        UserBottomDialog.createActionPresenter(dialog)?.createAction("more")?.execute()
    }
}
