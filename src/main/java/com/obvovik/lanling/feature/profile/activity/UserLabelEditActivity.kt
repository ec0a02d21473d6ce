/*
 * Shows all labels in a grouped list with the user's current labels already selected, and shows
 * the selected count in the title. initData zips two label requests into one list through
 * mergeLabels, which also sets selectedCount. updateTitleAndLabels then shows the count and
 * submits the list on the main thread. The adapter must be created in onCreate before initData
 * runs, or the submit is skipped.
 */
package com.obvovik.lanling.feature.profile.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RecyclerItemBinding
import app.profile.handler.UserLabelEventHandler
import app.user.label.select.SubjectLabelHolder
import app.user.label.select.TitleLabelDiffer
import app.base.dialog.ToolbarActivity
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.feature.user.data.UserInfoData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import app.util.ext.createLazy

class UserLabelEditActivity : ToolbarActivity() {
    /**
     * Null until onCreate assigns it; while it is null, updateTitleAndLabels skips the submit.
     */
    var labelAdapter: TitleLabelDiffer? = null

    /**
     * Shared tag for both label requests in initData.
     */
    val requestTag = Any()

    val secondRequestTag = Any()

    /**
     * The layout is inflated without a parent. The cast needs the layout root to be a
     * LinearLayout, and a missing labels view throws NullPointerException.
     */
    val viewBinding: RecyclerItemBinding by createLazy {
        val view = layoutInflater.inflate(com.weldeto.haitangjiaoyou.R.layout.activity_user_profile_edit_label, null, false)
        val labels = view.findViewById<RecyclerView>(com.weldeto.haitangjiaoyou.R.id.labels)
            ?: throw NullPointerException("Missing required view with ID: " + "labels")
        RecyclerItemBinding(view as LinearLayout, labels)
    }

    /**
     * Set by mergeLabels to the number of label ids in the user's groups, and shown out of 15 in
     * the title.
     */
    var selectedCount = 0

    val selectedLabels: MutableSet<String> = LinkedHashSet()

    val labelSet: MutableSet<String> = LinkedHashSet()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        setTitle("我的标签")

        labelAdapter = run {
            val base = TitleLabelDiffer()
            base.registerHolder(0, null,
                    SubjectLabelHolder::class.java, 9)
            (base as TitleLabelDiffer)
        }

        viewBinding.recyclerView.setAdapter(labelAdapter)
        // With no item animator, resubmitted lists update without change animations.
        viewBinding.recyclerView.setItemAnimator(null)

        AppEventBus.bindContainerAndHandler(this, UserLabelEventHandler(this))
        initData()
    }

    // Loads all labels and the user's labels together, then shows them on the main thread.
    fun initData() {
        // zip waits for one value from each source and pairs them. The requestLabels value becomes
        // mergeLabels' response and the requestLabelGroup value becomes its currentEvent. Both are
        // cast to LabelsEvent, so any other type throws ClassCastException.
        Observable.zip(Observable.create<Any> { emitter -> UserInfoData.requestLabels(requestTag, emitter) },
                Observable.create<Any> { emitter -> UserInfoData.requestLabelGroup(requestTag, emitter) },
                BiFunction<Any, Any, MutableList<LabelsEvent.TitleLabel>> { left, right -> mergeLabels(this@UserLabelEditActivity, left as LabelsEvent, right as LabelsEvent) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{ response ->
                    updateTitleAndLabels(this@UserLabelEditActivity, response)
                }
    }

    companion object {

        @JvmStatic
        fun updateTitleAndLabels(target: UserLabelEditActivity, response: List<LabelsEvent.TitleLabel>) {
            // Example: three selected ids give a title ending in （3/15）.
            target.setTitle("我的标签（" + target.selectedCount + "/15）")
            target.labelAdapter?.let { it.submitList(response) }
        }

        // Marks every label the user already has as selected in the full label list.
        @JvmStatic
        fun mergeLabels(target: UserLabelEditActivity, response: LabelsEvent, currentEvent: LabelsEvent) :
                MutableList<LabelsEvent.TitleLabel> {
            target.selectedCount = 0
            // Ids are kept in a list, so a repeated id counts twice toward selectedCount.
            val currentSet = mutableListOf<String>()
            currentEvent.getLabels().forEach{titledLabel ->
                val subLabel = titledLabel.getPersonalityLabels()
                subLabel.forEach {
                    currentSet.add(it.getId())
                }
            }
            target.selectedCount = currentSet.size
            response.getLabels().forEach { titledLabel ->
                val subLables = titledLabel.getPersonalityLabels()

                subLables.forEach {
                    // Labels are only ever set selected here, never cleared. For example, ids a
                    // and b in one group and c in another give selectedCount 3 and select those
                    // three in response.
                    if (currentSet.contains(it.getId())) it.setSelect(true)
                }
            }
            // The list held by response is returned itself, with its items changed in place.
            return response.getLabels()
        }
    }
}
