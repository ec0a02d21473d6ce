/*
 * On the main thread, fills the nickname field with the random name from a RandomNameEvent that
 * answers this activity's request tag. If the field view is not found, the safe call skips it.
 */
package app.register.ui

import androidx.emoji.widget.EmojiEditText
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.register.RandomNameEvent
import com.obvovik.lanling.feature.register.activity.RegisterNicknameActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterNicknameEventHandler(val activity: RegisterNicknameActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RandomNameEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return

        val nameEditText: EmojiEditText? = activity.findViewById(R.id.name_edit_text)
        nameEditText?.setText(event.name)
    }
}
