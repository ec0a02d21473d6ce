/*
 * Shows a user's remark, capped at 10 characters, and keeps it current when that user's name
 * changes. setUser stores the uid as a view tag. While attached to a window, the view is
 * registered on the app event bus, and each matching UserNameUpdateEvent replaces the text on the
 * UI thread.
 */
package com.obvovik.lanling.view.text

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import androidx.emoji.widget.EmojiTextView
import app.util.CommonUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.UserNameUpdateEvent
import com.obvovik.base.model.User
import org.greenrobot.eventbus.Subscribe

class UserNameTextView : EmojiTextView {
    constructor(context: Context) : super(context) {
        initFilters()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initFilters()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initFilters()
    }

    private fun initFilters() {
        // Text set later is cut to its first 10 characters, so a 14-character remark shows only
        // 10.
        setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(10)))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppEventBus.getInstance().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering here pairs with registering on attach, so a detached view gets no events.
        AppEventBus.getInstance().unregister(this)
    }

    /** The shown user, for callers that assign it; assigning is setUser. */
    var user: User? = null
        /**
         * The JVM name avoids clashing with setUser(User), which has the same signature.
         */
        @JvmName("assignUser") set(value) {
            field = value
            // Assigning null only clears the field; the text and uid tag keep their old values.
            if (value != null) setUser(value)
        }

    fun setUser(user: User) {
        text = user.remark
        // Remember the shown user's uid so name update events can be matched to this view
        CommonUtils.setTagWithKeyAndIndex(this, 12, user.uid)
    }

    @Subscribe
    fun onEvent(event: UserNameUpdateEvent) {
        if (TextUtils.equals(CommonUtils.getTagWithKeyAndIndex(this, 12) as String?, event.user.uid)) {
            // Subscribe uses the posting thread by default, so the text change is posted to the
            // view's thread.
            post { text = event.user.remark }
        }
    }
}
