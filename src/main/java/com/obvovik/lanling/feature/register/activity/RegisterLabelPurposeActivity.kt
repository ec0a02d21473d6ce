/*
 * First choice page of registration: reads the serialized RegisterModel, logs a
 * registration_process event, and lists the purpose labels from the cached login event. Clicking a
 * label stores its type in model.labels under "purposeLabel", marks only that item selected and
 * enables Next, which forwards the model to RegisterLabelAreaAndWayActivity.
 */
package com.obvovik.lanling.feature.register.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.ToolbarActivity
import app.register.label.LabelPurposeHolder
import app.register.LoginEventHolder
import app.main.module.feature.user.label.LabelItem
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.register.data.RegisterModel
import com.obvovik.lanling.router.Router
import display.AnalyticsManager
import app.list.MultiTypeAdapter

class RegisterLabelPurposeActivity : ToolbarActivity() {
    private var registerModel: RegisterModel? = null

    private val labelAdapter = MultiTypeAdapter<LabelItem>()
    /**
     * Taken once from the login event cached when the activity object is built; null leaves the
     * list empty.
     */
    private val purposeLabels = LoginEventHolder.loginEvent?.purposeLabel

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(AppR.layout.activity_register_label_purpose)

        registerModel =
            intent.getSerializableExtra("key_register_model") as RegisterModel?
        if (registerModel == null) {
            // finish does not end this method; the listeners below are still attached, and
            // onNextClick returns early without a model.
            finish()
        } else {
            val sex = if (registerModel!!.sex == "MAN") "boy" else "girl"
            val bundle = Bundle()
            bundle.putString("key", "register_choicePage1")
            bundle.putString("sexChoice", sex)
            val logger = AnalyticsManager.getInstance().logger
            if (logger != null) {
                logger.logEvent("registration_process", bundle)
            }

            //初始化活动标签
            val labelListView = findViewById<RecyclerView>(R.id.labelList)
            labelListView.adapter = labelAdapter
            labelAdapter.registerViewHolder(0, null, LabelPurposeHolder::class.java, 3)
            labelAdapter.setData(purposeLabels)
            labelAdapter.notifyDataSetChanged()
        }

        findViewById<Button>(R.id.next).setOnClickListener { onNextClick(it) }

        labelAdapter.setOnItemClickListener { view: View, position: Int ->
            onPurposeItemClick(view, position)
        }
    }

    private fun onPurposeItemClick(view: View, position: Int) {
        // Stores the clicked label's type; a later click overwrites the same key.
        purposeLabels?.get(position)?.let {
            registerModel?.labels?.put("purposeLabel", it.type)
        }

        val btnNext = findViewById<Button>(R.id.next)

        purposeLabels?.forEachIndexed { index, labelItem ->
            btnNext.isEnabled = true
            // Only the clicked index keeps selected true, which makes the list single-choice.
            labelItem.selected = index == position
            if (index == position) {
                registerModel?.labels?.put("purposeLabel", labelItem.type)
            }
        }
        labelAdapter.notifyDataSetChanged()
    }

    fun onNextClick(view: View) {
        ClickTracker.trackClick(view)
        // Tracking runs before this check, so a click is tracked even without a model.
        val model = registerModel ?: return
        Router.getInstance()
        val intent = Intent(this, RegisterLabelAreaAndWayActivity::class.java)
        intent.putExtra(
            "key_register_model",
            model
        )
        startActivity(intent)
    }
}
