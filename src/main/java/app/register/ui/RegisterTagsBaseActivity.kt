/*
 * Base screen for picking up to three registration labels, laid out in a wrapping flexbox.
 * onCreate reads the RegisterModel from the intent and finishes when it is absent; otherwise it
 * wires the adapter and layout manager, and subclasses fill in views, events and data.
 * onLabelSelected keeps selectedLabels in step with each item's isSelect flag. It locks unchosen
 * rows at three picks and unlocks them when the count drops below three. It also enables the next
 * button while at least one label is chosen, and that button calls submit.
 */
package app.register.ui

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import app.base.dialog.ToolbarActivity
import app.register.label.RegisterLabelHolder
import app.track.ClickTracker
import com.google.android.flexbox.FlexboxLayoutManager
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.user.label.RegisterTextLabel
import com.obvovik.lanling.feature.register.data.RegisterModel
import com.obvovik.lanling.widget.UnScrollableFlexboxLayoutManager
import app.list.MultiTypeAdapter
import kotlinx.android.synthetic.main.activity_register_tags.*

abstract class RegisterTagsBaseActivity : ToolbarActivity() {
    var registerModel: RegisterModel? = null
    val labelAdapter = MultiTypeAdapter<RegisterTextLabel>()
    // Maps adapter position to the chosen label; its size is the selection count checked against
    // the cap of three.
    val selectedLabels = SparseArray<RegisterTextLabel>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_register_tags)
        registerModel = intent.getSerializableExtra("key_register_model") as RegisterModel?
        if(registerModel == null){
            finish()
        } else {
            initViews()
            labelAdapter.register(0, null, RegisterLabelHolder::class.java, 20)
            label_recycler_view.adapter = labelAdapter
            val flexboxLayoutManager: FlexboxLayoutManager = UnScrollableFlexboxLayoutManager(this)
            flexboxLayoutManager.setFlexWrap(1)
            flexboxLayoutManager.setJustifyContent(2)
            label_recycler_view.layoutManager = flexboxLayoutManager
            label_recycler_view.isNestedScrollingEnabled = false
        }
        next.setOnClickListener {
            onNextClick(this, it)
        }
        initEvent()
        initData()
    }

    abstract fun initEvent()

    abstract fun initData()

    abstract fun initViews()

    fun onLabelSelected(item: RegisterTextLabel, index: Int) {
        // The toggled row is redrawn before any checks, so it is refreshed even when the change is
        // not recorded.
        labelAdapter.notifyItemChanged(index)
        if (item.isSelect) {
            // With three already recorded, a further selection is not stored.
            if (selectedLabels.size() >= 3) {
                return
            }
            selectedLabels.put(index, item)
        } else {
            if (selectedLabels.size() <= 0) {
                return
            }
            // Deselecting an index that was never recorded changes nothing.
            if (selectedLabels[index] == null) {
                return
            }
            // Leaving the full state re-enables every row missing from the map while the size is
            // still 3. For example, with 0, 2 and 5 chosen, deselecting 2 re-enables rows 1, 3, 4
            // and any after 5, and then removes 2, leaving two picks.
            if (selectedLabels.size() == 3) {
                val dataSize = labelAdapter.dataList.size
                if (dataSize > 0) {
                    for (i in 0 until dataSize) {
                        if (selectedLabels.get(i) == null) {
                            labelAdapter.dataList[i].isEnable = true
                            labelAdapter.refreshItem(i)
                        }
                    }
                }
            }
            selectedLabels.remove(index)
        }
        if (selectedLabels.size() == 0) {
            next.isEnabled = false
        } else if (selectedLabels.size() == 3) {
            val dataSize = labelAdapter.dataList.size
            if (dataSize > 0) {
                for (i in 0 until dataSize) {
                    if (selectedLabels.get(i) == null) {
                        labelAdapter.dataList[i].isEnable = false
                        labelAdapter.refreshItem(i)
                    }
                }
            }
            next.isEnabled = true
        } else {
            next.isEnabled = true
        }
    }

    abstract fun submit()

    companion object {
        // Static entry point that records the click with the tracker before calling submit.
        @JvmStatic
        fun onNextClick(instance: RegisterTagsBaseActivity, v: View) {
            ClickTracker.trackClick(v)
            instance.submit()
        }
    }
}
