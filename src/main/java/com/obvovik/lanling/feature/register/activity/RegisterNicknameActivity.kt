/*
 * Second registration step: it reads the RegisterModel from the intent, lets the user type a
 * nickname or ask for a random one for the chosen sex, and then sends the model with the nickname
 * on to RegisterBirthdayActivity. A single NicknameTextWatcher keeps the next button enabled only
 * while the name field has text. It is attached in onCreate, attached again in onStart and removed
 * in onStop. Events for this screen go through AppEventBus to a RegisterNicknameEventHandler,
 * which is bound at the end of onCreate.
 */
package com.obvovik.lanling.feature.register.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.register.data.RegisterModel
import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import app.dialog.list.text.SimpleTextWatcher
import app.register.RegisterRequests
import app.register.ui.RegisterNicknameEventHandler
import app.track.ClickTracker
import display.AnalyticsManager

class RegisterNicknameActivity : ToolbarActivity() {
    /**
     * Tag passed with every random-name request from this screen. A fresh Any gives each activity
     * instance its own identity.
     */
    val requestTag = Any()
    private var registerModel: RegisterModel? = null
    /**
     * One shared instance, so the same object can be removed and added again across onStart and
     * onStop.
     */
    private val nicknameWatcher = NicknameTextWatcher()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.activity_register_nickname)

        val nameEditText = findViewById<EmojiEditText>(id.name_edit_text)
        nameEditText?.addTextChangedListener(nicknameWatcher)
        findViewById<Button>(id.next).setOnClickListener { onNextClick(this, it) }
        val randomButton = findViewById<TextView>(id.name_random_button)
        CommonUtils.setOnClickListener(randomButton) {
            registerModel?.let {
                RegisterRequests.requestRandomName(requestTag, it.sex)
            }
        }

        // RegisterSexActivity passes the model under this same key. If it is missing, the activity
        // finishes below.
        val model = intent.getSerializableExtra("key_register_model") as RegisterModel?
        registerModel = model

        if (model == null) {
            finish()
        } else {
            // Asks for a random name for the chosen sex as soon as the screen opens. The random
            // button repeats the same call.
            RegisterRequests.requestRandomName(requestTag, model.sex)

            // Page view tracking, reported both to the app's event log and to the analytics tracker
            val sexChoice = if (model.sex == "MAN") "boy" else "girl"
            val event = CommonUtils.createBundleWrapper("register_namePage")
            CommonUtils.putStringParam(event, "sexChoice", sexChoice)
            CommonUtils.logBundleWrapper(event)
            val params = Bundle()
            params.putString("key", "register_namePage")
            params.putString("sexChoice", sexChoice)
            AnalyticsManager.getInstance().tracker?.logEvent("registration_process", params)
        }

        // Binding happens even when finish() was just called for a missing model.
        AppEventBus.bindContainerAndHandler(this, RegisterNicknameEventHandler(this))
    }

    override fun onStart() {
        super.onStart()
        val nameEditText = findViewById<EmojiEditText>(id.name_edit_text)
        // Removing before adding keeps exactly one registration. onCreate has already added the
        // watcher, so the first onStart would otherwise attach it twice.
        nameEditText?.removeTextChangedListener(nicknameWatcher)
        nameEditText?.addTextChangedListener(nicknameWatcher)
        // Syncs the button with the current text. For example, an empty field on first start
        // leaves it disabled.
        updateNextButton(this)
    }

    override fun onStop() {
        super.onStop()
        findViewById<EmojiEditText>(id.name_edit_text)?.removeTextChangedListener(nicknameWatcher)
    }

    private inner class NicknameTextWatcher : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            updateNextButton(this@RegisterNicknameActivity)
        }
    }

    private fun updateNextButton(activity: RegisterNicknameActivity) {
        val editText = activity.findViewById<EmojiEditText>(id.name_edit_text)
        // Only emptiness is checked, so a field holding just " " still enables the button.
        val enable = editText != null && editText.text != null && editText.text!!.isNotEmpty()
        activity.findViewById<Button>(id.next)?.isEnabled = enable
    }

    private fun onNextClick(activity: RegisterNicknameActivity, view: View) {
        ClickTracker.trackClick(view)

        // Navigation is skipped when no model was received.
        val model = activity.registerModel ?: return

        // The nickname is stored untrimmed, exactly as typed.
        model.nickname = activity.findViewById<EmojiEditText>(id.name_edit_text).text.toString()
        val intent = Intent(activity, RegisterBirthdayActivity::class.java)
        intent.putExtra("key_register_model", model)
        activity.startActivity(intent)
    }
}
