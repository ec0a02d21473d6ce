/*
 * Lets the user edit and save their display name, with a length counter beside the field. onCreate
 * registers UserNameTextWatcher and binds UserNameEventHandler, then fills the field with the
 * session user's name and renders its length. Saving posts the field's text to SET_NAME_URL as a
 * UserSetProfileEvent request.
 */
package com.obvovik.lanling.feature.profile.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import app.util.CommonUtils
import app.user.UserSession
import app.core.base.request.RequestBuilder
import app.profile.handler.UserNameEventHandler
import app.profile.handler.UserNameTextWatcher
import e.i0.app.config.ApiUrls
import app.base.dialog.ToolbarActivity
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.user.UserSetProfileEvent

class UserNameEditActivity : ToolbarActivity() {

    /**
     * Tag for the name request sent on save.
     */
    val requestTagHolder = Any()

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_user_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_user_profile_edit_name)
        initToolbar()
        setTitle(CommonUtils.getStringRes(R.string.user_profile_edit_name_title))
        // The watcher is added before setText, so filling in the current name also passes through
        // it.
        findViewById<EmojiEditText>(com.obvovik.lanling.R.id.edit_text).addTextChangedListener(UserNameTextWatcher(this))
        AppEventBus.bindContainerAndHandler(this, UserNameEventHandler(this))
        val currentName = UserSession.getInstance().currentUser.name
        findViewById<EmojiEditText>(com.obvovik.lanling.R.id.edit_text).setText(currentName)
        // Length counts UTF-16 chars, so an emoji can count as two.
        renderLengthDesc(currentName.length)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            val name = findViewById<EmojiEditText>(com.obvovik.lanling.R.id.edit_text).text.toString()
            RequestBuilder(requestTagHolder, UserSetProfileEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.SET_NAME_URL)
                // The fail flag is set before enqueue so that it applies to this request.
                request.setPostEventWhenFail(true)
                requestData.addPostData("name", name)
                request.enqueue()
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    fun renderLengthDesc(length: Int) {
        // Example: a five-letter name shows 5/10.
        findViewById<TextView>(com.obvovik.lanling.R.id.length_desc).text = "$length/10"
    }

    /** The text watcher's instance form of [onLengthChanged]. */
    fun onLengthChanged(length: Int) = renderLengthDesc(length)

    companion object {
        @JvmStatic
        fun onLengthChanged(target: UserNameEditActivity, length: Int) {
            target.renderLengthDesc(length)
        }
    }
}
