package com.obvovik.lanling.feature.view

import android.content.Context
import android.util.AttributeSet
import app.anim.bezier.DecorationLayoutLoadListener
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.base.model.User
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The frame around a user's avatar. The user it shows is the view's tag 687865856; while the view
 * is attached, a UserDecorateIconUpdateEvent for that user loads the user's decoration.
 */
class DecorationLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DecorationLazyLayout(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppEventBus.getInstance().register(this)
    }

    override fun onDetachedFromWindow() {
        AppEventBus.getInstance().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: UserDecorateIconUpdateEvent) {
        val user = getTag(687865856) as? User ?: return
        if (user.uid == event.user.uid) {
            load(event.user.decorateKey, DecorationLayoutLoadListener(this))
        }
    }
}
