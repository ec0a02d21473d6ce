/*
 * Turns a server push's JSON into a common dialog: takeAction reads every field with defaults,
 * picks the current activity, and hands the values to showCommonDialog, which fills a
 * Dialog2Builder and shows the result through the priority dialog decorator. On the launch
 * activity the dialog is posted with a delay; elsewhere it waits until the activity is resumed.
 * The action finishes as soon as the show is scheduled.
 */
package com.obvovik.lanling.feature.serverpush.event

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import app.push.task.NonNullStringMapper
import app.dialog.builder.Dialog2Builder
import com.obvovik.lanling.feature.launch.activity.LaunchActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog2
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import `in`.srain.cube.request.JsonData
import executor.MainHandler

class LanlingCommonDialogPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    companion object {
        /**
         * Copies each argument onto the builder and queues the built dialog with the given
         * priority under LanLingNormalDialog2.TAG.
         */
        private fun showCommonDialog(
            activity: FragmentActivity?,
            title: String,
            title2: String,
            content: String,
            listPayloads: List<String>,
            subContent: String,
            actionImage: String,
            actionUrl: String,
            backgroundImage: String,
            type: String,
            needCloseIcon: Boolean,
            fromSource: String,
            sourceId: String,
            priority: Int
        ) {
            activity?.supportFragmentManager
            val builder = Dialog2Builder()
            builder.title = title
            builder.title2 = title2
            builder.content = content
            builder.listPayloads.addAll(listPayloads)
            builder.subContent = subContent
            builder.actionImage = actionImage
            builder.actionUrl = actionUrl
            builder.backgroundImage = backgroundImage
            // A blank renderType leaves the builder's own render type untouched.
            if (!type.isNullOrBlank()) {
                builder.renderType = type
            }
            builder.needCloseIcon = needCloseIcon
            // The JSON keys "type" and "from" land on builder.type and builder.from, kept apart
            // from renderType.
            builder.type = fromSource
            builder.from = sourceId
            PriorityDialogFragmentDecorator(
                builder.build(),
                priority, LanLingNormalDialog2.TAG).show()
        }
    }
    override fun takeAction() {
        val title= jsonData.optString("title")
        val title2 = jsonData.optString("title2")
        val content = jsonData.optString("content")
        val subContent = jsonData.optString("subContent")
        val actionImage = jsonData.optString("actionImage")
        val actionUrl = jsonData.optString("actionUrl")
        // A missing needCloseIcon defaults to true and a missing priority defaults to 49.
        val needCloseIcon = jsonData.optBoolean("needCloseIcon", true)
        val priority = jsonData.optInt("priority", 49)
        val backgroundImage = jsonData.optString("backgroundImage")
        // Each element of the listPayloads array is converted to a string through
        // NonNullStringMapper.
        val listPayloads = CommonUtils.mapList(jsonData.optJson("listPayloads").asList<Any>(), NonNullStringMapper.INSTANCE)
        val type = jsonData.optString("renderType")
        val fromSource = jsonData.optString("type")
        val sourceId = jsonData.optString("from")

        val currentActivity = ActivityHolder.getInstance().activity
        // All fields are read before this branch, so the delayed call uses the values parsed now.
        if (currentActivity is LaunchActivity) {//启动页时延迟5秒再显示
            MainHandler.handler.postDelayed({ showCommonDialog(currentActivity, title, title2, content, listPayloads, subContent, actionImage, actionUrl, backgroundImage, type, needCloseIcon, fromSource, sourceId, priority) }, 5000)
        } else {
            // With no current activity, nothing is shown.
            currentActivity?.lifecycleScope?.launchWhenResumed { //在Activity的生命周期作用域内显示
                showCommonDialog(currentActivity, title, title2, content, listPayloads, subContent, actionImage, actionUrl, backgroundImage, type, needCloseIcon, fromSource, sourceId, priority)
            }
        }
        // Runs right away, before the delayed or resume-gated show happens.
        finish()
    }
}
