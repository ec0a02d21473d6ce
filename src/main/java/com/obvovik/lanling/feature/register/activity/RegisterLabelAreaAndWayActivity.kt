/*
 * Second choice page of registration: reads the RegisterModel passed as a serialized extra, logs a
 * registration_process event, and shows area and way labels from the cached login event in two
 * lists. Each list is single-choice: a click stores the label's type in model.labels under
 * "areaLabel" or "wayLabel" and marks only that item selected. Next is enabled only after both
 * lists have been clicked, and then forwards the model to RegisterTagsActivity.
 */
package com.obvovik.lanling.feature.register.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.ToolbarActivity
import app.register.label.LabelAreaHolder
import app.register.label.LabelWayHolder
import app.register.LoginEventHolder
import app.main.module.feature.user.label.LabelItem
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.register.data.RegisterModel
import com.obvovik.lanling.router.Router
import display.AnalyticsManager
import app.list.MultiTypeAdapter

class RegisterLabelAreaAndWayActivity : ToolbarActivity() {
    private var registerModel: RegisterModel? = null

    private val areaAdapter = MultiTypeAdapter<LabelItem>()
    private val wayAdapter = MultiTypeAdapter<LabelItem>()
    /**
     * Read once when the activity object is built; if no login event was cached then, both are
     * null and the lists stay empty.
     */
    private val areaLabels = LoginEventHolder.loginEvent?.areaLabel
    private val wayLabels = LoginEventHolder.loginEvent?.wayLabel

    /**
     * Changed only through updateNextButton, which both item-click handlers call.
     */
    var areaChosen = false
    var wayChosen = false

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(AppR.layout.activity_register_label_area_way)

        registerModel =
            intent.getSerializableExtra("key_register_model") as RegisterModel?
        if (registerModel == null) {
            // finish does not end this method, so the click listeners below are still attached;
            // onNextClick then returns early because the model is null.
            finish()
        } else {
            val sex = if (registerModel!!.sex == "MAN") "boy" else "girl"
            val bundle = Bundle()
            bundle.putString("key", "register_choicePage2")
            bundle.putString("sexChoice", sex)
            val logger = AnalyticsManager.getInstance().logger
            if (logger != null) {
                logger.logEvent("registration_process", bundle)
            }

            //地区
            val areaListView = findViewById<RecyclerView>(R.id.areaLabelList)
            areaListView.adapter = areaAdapter
            areaAdapter.registerViewHolder(0, null, LabelAreaHolder::class.java, 3)
            areaAdapter.setData(areaLabels)
            areaAdapter.notifyDataSetChanged()

            //方式
            val wayListView = findViewById<RecyclerView>(R.id.wayLabelList)
            wayListView.adapter = wayAdapter
            wayAdapter.registerViewHolder(0, null, LabelWayHolder::class.java, 4)
            wayAdapter.setData(wayLabels)
            wayAdapter.notifyDataSetChanged()
        }

        findViewById<Button>(R.id.next).setOnClickListener { onNextClick(it) }

        areaAdapter.setOnItemClickListener { view: View, position: Int ->
            onAreaItemClick(view, position)
        }

        wayAdapter.setOnItemClickListener { view: View, position: Int ->
            onWayItemClick(view, position)
        }
    }

    private fun onAreaItemClick(view: View, position: Int) {
        // Keeps the other list's current flag, so clicking area then way gives (true, false) then
        // (true, true), and Next becomes enabled in either order.
        updateNextButton(true, wayChosen)
        areaLabels?.get(position)?.let {
            // Stores the label's type, not its id; a later click in the same list overwrites this
            // key.
            registerModel?.labels?.put("areaLabel", it.type)
        }

        // Clears selected on every other item so only one area item shows as chosen after the
        // redraw.
        areaLabels?.forEachIndexed { index, labelItem ->
            labelItem.selected = index == position
        }
        areaAdapter.notifyDataSetChanged()
    }

    private fun onWayItemClick(view: View, position: Int) {
        updateNextButton(areaChosen, true)
        wayLabels?.get(position)?.let {
            registerModel?.labels?.put("wayLabel", it.type)
        }

        wayLabels?.forEachIndexed { index, labelItem ->
            labelItem.selected = index == position
        }
        wayAdapter.notifyDataSetChanged()
    }

    fun onNextClick(view: View) {
        // Tracking runs before the model check, so clicks are tracked even when the model is
        // missing.
        ClickTracker.trackClick(view)
        val model = registerModel ?: return
        Router.getInstance()
        val intent = Intent(this, RegisterTagsActivity::class.java)
        intent.putExtra(
            "key_register_model",
            model
        )
        startActivity(intent)
    }

    fun updateNextButton(areaChosen: Boolean, wayChosen: Boolean) {
        this.areaChosen = areaChosen
        this.wayChosen = wayChosen
        findViewById<Button>(R.id.next).isEnabled =
            this.areaChosen && this.wayChosen
    }
}
