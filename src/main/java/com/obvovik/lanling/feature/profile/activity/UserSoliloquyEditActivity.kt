/*
 * Edits one text value sent as "soliloquy". The screen opens with the text from the intent extra
 * and shows a live length against 36. The save menu item posts the text to ApiUrls.SOLILOQUY. The
 * reply arrives as UserSetProfileEvent. The handler skips events from other request tags and
 * failed ones, so the screen closes only after its own save succeeds.
 */
package com.obvovik.lanling.feature.profile.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.annotation.Keep
import androidx.emoji.widget.EmojiEditText
import app.util.CommonUtils
import app.core.base.request.RequestBuilder
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.dialog.list.text.SimpleTextWatcher
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.user.UserSetProfileEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class UserSoliloquyEditActivity : ToolbarActivity() {
    /**
     * Shared by the save request and the event handler, so only this screen's own save reply can
     * close it.
     */
    val requestTag = Any()

    /**
     * Adds the menu holding the save item handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_user_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The layout must be set before the init steps, because they look up edit_text and length_desc
     * in it.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_user_profile_edit_soliloquy)
        initToolbar()

        initView()
        initBind()
        initEvent()
        initData()
    }

    private fun initView() {
        title = CommonUtils.getStringRes(R.string.user_profile_edit_soliloquy_title)
    }

    /**
     * Updates the count on each edit. CharSequence length counts UTF-16 chars, so an emoji outside
     * the basic plane counts as two.
     */
    private fun initBind() {
        val editText = findViewById<EmojiEditText>(id.edit_text)
        editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                sequence?.run {
                    renderLengthDesc(length)
                }
            }
        })
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserSetProfileEvent) {
                // Replies to other screens' requests share this event type and are dropped here.
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // A failed save leaves the screen open with the text kept.
                if (event.isFailed) {
                    return
                }

                finish()
            }
        })
    }

    private fun initData() {
        // A missing extra gives an empty field and a count of 0/36.
        val soliloquy = intent.getStringExtra("key_user_profile_soliloquy") ?: ""
        findViewById<EmojiEditText>(id.edit_text).setText(soliloquy)
        renderLengthDesc(soliloquy.length)
    }

    private fun renderLengthDesc(length: Int) {
        // For example, 12 characters show as 12/36.
        findViewById<TextView>(id.length_desc).text = "$length/36"
    }

    /**
     * Only the save item is consumed here; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            val text = findViewById<EmojiEditText>(id.edit_text).text.toString()
            val builder = RequestBuilder(requestTag, UserSetProfileEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.SOLILOQUY)
            // Failures are posted as events too, so the isFailed check in the handler sees them.
            builder.request.setPostEventWhenFail(true)
            builder.requestData.addPostData("soliloquy", text)
            builder.request.enqueue()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
