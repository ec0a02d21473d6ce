/*
 * Click handler that opens the friend selection screen through the router, passing false and an
 * empty string.
 */
package com.obvovik.lanling.feature.conversation

import android.view.View
import app.conversation.cupid.MainConversationViewController
import com.obvovik.lanling.router.Router

class OpenFriendSelectClick(
    private val controller: MainConversationViewController
) : (View) -> Unit {

    override fun invoke(view: View) {
        // If the fragment has no activity, the click does nothing.
        controller.fragment.activity?.let {
            Router.getInstance().openFriendSelect(it, false, "")
        }
    }

}
