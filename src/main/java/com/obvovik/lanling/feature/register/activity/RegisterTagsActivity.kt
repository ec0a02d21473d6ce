/*
 * Shows the registration screen where the user picks labels in several groups and then submits the
 * profile. On create, it reads a RegisterModel from the intent, sets up the label list, requests
 * label groups for the model's sex and logs an analytics event. Each label toggle goes through
 * onLabelToggled, which updates selectedLabelIds and the per-group selectedLabelCounts and then
 * calls refreshNextButton. The next button either checks the invite code first or calls
 * submitRegister directly, and submitRegister posts the model's fields, the joined label ids and
 * the labels JSON as a profile request.
 */
package com.obvovik.lanling.feature.register.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSON
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.event.user.label.RegisterLabelEvent
import com.obvovik.lanling.event.user.label.RegisterTextLabel
import com.obvovik.lanling.feature.register.data.RegisterModel
import app.util.CommonUtils
import app.core.analytics.AnalyticsTracker
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import app.family.chest2.FamilyChestHelper
import app.register.label.RegisterTagsHolder
import app.register.RegisterRequests
import app.register.ui.RegisterTagsEventHandler
import app.base.dialog.ToolbarActivity
import app.request.EventRequestFactory as RequestHelper
import display.AnalyticsManager
import app.list.MultiTypeAdapter
import kotlinx.android.synthetic.main.activity_register_tags_new.*
import java.util.ArrayList

class RegisterTagsActivity : ToolbarActivity() {

    val labelAdapter: MultiTypeAdapter<RegisterLabelEvent.TitleLabel> = MultiTypeAdapter()
    var registerModel: RegisterModel? = null
    /**
     * Ids of the selected labels, in the order they were selected; joinSelectedLabelIds turns this
     * list into a comma-separated string.
     */
    var selectedLabelIds: MutableList<String> = ArrayList()
    /**
     * Number of selected labels per group, indexed by the group's list position; an entry must
     * exist for each position that onLabelToggled receives.
     */
    var selectedLabelCounts: MutableList<Int> = ArrayList()


    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_register_tags_new)
        //这里可以优化成viewmodel获取
        registerModel = intent.getSerializableExtra("key_register_model") as RegisterModel?
        if (registerModel == null) {
            // finish() does not stop this method, so the click listeners are still set; steps that
            // need the model are guarded by registerModel?.let.
            finish()
        } else {
            labelAdapter.register(
                0,
                null,
                RegisterTagsHolder::class.java,
                20
            )
            rvTags.adapter = labelAdapter
            rvTags.isNestedScrollingEnabled = false
        }
        CommonUtils.setOnClickListener(next) {
            val inviteCode = invite_code_edit_text.text.toString()
            val code = inviteCode.trim()
            // Next is disabled before any request goes out so that repeated taps cannot send a
            // second request.
            next.isEnabled = false
            // The code is trimmed first, so an input of only spaces skips the invite check and
            // submits with an empty code.
            if (code.isNotEmpty()) {
                RegisterRequests.checkInviteCode(FamilyChestHelper.requestTag, code)
            } else {
                submitRegister("")
            }
        }
        CommonUtils.setOnClickListener(nextBtnHelper) {
            ToastHelper.getInstance().showToast("请下滑选择更多标签", true)
            // Example: counts [2,0,1] scroll the list to position 1, the first group with nothing
            // selected.
            for ((index: Int, count: Int) in selectedLabelCounts.withIndex()) {
                if (count == 0) {
                    // scroll to the first group that has no selected label
                    rvTags.smoothScrollToPosition(index)
                    break
                }
            }
        }
        // The handler is bound before the label request below is enqueued.
        AppEventBus.bindContainerAndHandler(this, RegisterTagsEventHandler(this))
        registerModel?.let {
            val request = JsonEventRequest(FamilyChestHelper.requestTag, RegisterLabelEvent::class.java)
            // Requests the label groups, passing the model's sex as the parameter.
            RequestHelper.enqueueWithParam(request.requestData, ApiUrls.REGISTER_LABELS_URL, "", it.sex, request)
            val sex = if (it.sex == "") "" else "girl"
            (AnalyticsManager.getInstance().tracker as AnalyticsTracker?)?.trackEvent("registration_process", Bundle().apply {
                putString("key","register_tagPage")
                putString("sexChoice",sex)
            })
        }
    }

    fun submitRegister(inviteCode: String) {
        registerModel?.let {
            val labelIds = joinSelectedLabelIds()
            // Serializes the model's labels map to a JSON string; its LinkedHashMap keeps the
            // entries in insertion order.
            val labels = JSON.toJSONString(it.labels)
            val request = JsonEventRequest(FamilyChestHelper.requestTag, UserSetProfileEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.SET_PROFILE_URL)
            request.setPostEventWhenFail(true)
            request.setPostEventWhenFail(true)
            requestData.addPostData("name", it.nickname)
            requestData.addPostData("avatar", it.avatar)
            requestData.addPostData("", it.sex)
            requestData.addPostData("birthday", it.birthday)
            requestData.addPostData("inviteCode", inviteCode)
            requestData.addPostData("chooseLabelIds", labelIds)
            requestData.addPostData("labels", labels)
            request.enqueue()
            Log.d(
                "RegisterParams",
                "\n${it.loginType} " +
                        "\n ${it.sex} " +
                        "\n ${it.nickname} " +
                        "\n ${it.avatar} " +
                        "\n ${it.birthday} " +
                        "\n ${inviteCode} " +
                        "\n ${joinSelectedLabelIds()}"

            )
        }
    }


    fun updateNextButton() = refreshNextButton()

    companion object {
        @JvmStatic
        fun submitRegister(activity: RegisterTagsActivity, inviteCode: String) = activity.submitRegister(inviteCode)

        @JvmStatic
        fun refreshNextButton(activity: RegisterTagsActivity) = activity.refreshNextButton()

        // Keeps the selected ids and the group counts in step. A selected label adds its id and
        // increments its group's count. A deselected label that is in the list removes its id and
        // decrements the count. Any other case returns without refreshing the button.
        @JvmStatic
        fun onLabelToggled(
            activity: RegisterTagsActivity,
            position: Int,
            label: RegisterTextLabel,
            labelPosition: Int
        ) {
            if (label.isSelect) {
                activity.selectedLabelIds.add(label.id)
                activity.selectedLabelCounts[position] = activity.selectedLabelCounts[position] + 1
            } else if (activity.selectedLabelIds.size > 0 && activity.selectedLabelIds.contains(label.id)) {
                activity.selectedLabelIds.remove(label.id)
                activity.selectedLabelCounts[position] = activity.selectedLabelCounts[position] - 1
            } else {
                return
            }
            activity.refreshNextButton()
        }
    }

    /**
     * Enables next only when every group count is above zero; an empty count list leaves it
     * enabled. The helper overlay is shown exactly when next is disabled, so taps then reach the
     * scroll-to-group hint.
     */
    fun refreshNextButton() {
        var enable = true
        for (selectedCount in selectedLabelCounts) {
            if (selectedCount <= 0) {
                enable = false
                break
            }
        }
        next.isEnabled = enable
        if (!next.isEnabled) {
            nextBtnHelper.visibility = View.VISIBLE
        } else {
            nextBtnHelper.visibility = View.GONE
        }
    }

    /**
     * Joins the ids with commas and no trailing separator, for example ["3","7"] becomes "3,7"; an
     * empty selection gives an empty string.
     */
    fun joinSelectedLabelIds() = StringBuilder().apply {
        for ((index, str) in selectedLabelIds.withIndex()) {
            append(if (index != 0) ",${str}" else "${str}")
        }
    }.toString()

}
