/*
 * First registration step: the user picks a sex by tapping one of two avatars. The choice is held
 * in `sex`, which starts at "UNKNOWN", and after each tap both avatar images and the next button
 * are redrawn from it. The login type from the launching intent goes into a RegisterModel created
 * with the activity. On next, the chosen sex is copied into that model, which is then sent to
 * RegisterNicknameActivity under "key_register_model".
 */
package com.obvovik.lanling.feature.register.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.register.data.RegisterModel
import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import e.i0.app.init.ToastHelper

class RegisterSexActivity : ToolbarActivity() {
    /**
     * "UNKNOWN" means nothing is chosen yet. The avatar taps assign only "MAN" or "WOMAN".
     */
    private var sex = "UNKNOWN"
    private val registerModel = RegisterModel()

    private fun updateNextButton() {
        findViewById<Button>(id.next).isEnabled = sex != "UNKNOWN"
    }

    private fun updateAvatars() {
        // Each avatar shows its selected drawable only when its own sex is chosen. With "UNKNOWN",
        // both show the empty drawable.
        val male = if (sex == "MAN") R.drawable.ic_man_select_avatar else R.drawable.ic_man_empty_avatar
        val female = if (sex == "WOMAN") R.drawable.ic_women_select_avatar else R.drawable.ic_women_empty_avatar

        findViewById<AppCompatImageView>(id.ivManAvatar).setImageResource(male)
        findViewById<AppCompatImageView>(id.ivWomenAvatar).setImageResource(female)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.activity_register_sex)

        val intent: Intent? = getIntent()
        // A missing intent or extra leaves the login type as an empty string.
        val loginType = intent?.getStringExtra("key_login_type") ?: ""
        registerModel.loginType = loginType

        // The initial pass shows two empty avatars and a disabled next button.
        updateAvatars()
        updateNextButton()

        val ivMan = findViewById<AppCompatImageView>(id.ivManAvatar)
        CommonUtils.setOnClickListener(ivMan) {
            sex = "MAN"
            updateAvatars()
            updateNextButton()
        }
        val ivWomen = findViewById<AppCompatImageView>(id.ivWomenAvatar)
        CommonUtils.setOnClickListener(ivWomen) {
            sex = "WOMAN"
            updateAvatars()
            updateNextButton()
        }
        val nextButton = findViewById<Button>(id.next)
        CommonUtils.setOnClickListener(nextButton) {
            // With no choice made, a toast is shown and nothing is started.
            if (sex == "UNKNOWN") {
                ToastHelper.getInstance().showToast("请先选择性别！", true)
            } else {
                // The model's sex is written only here, at navigation time, not on each avatar
                // tap.
                registerModel.sex = sex
                val nicknameIntent = Intent(this, RegisterNicknameActivity::class.java)
                nicknameIntent.putExtra("key_register_model", registerModel)
                startActivity(nicknameIntent)
            }
        }

        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("register_sexChoicePage"))

    }
}
