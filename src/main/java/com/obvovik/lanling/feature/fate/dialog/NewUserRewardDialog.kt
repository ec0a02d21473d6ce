/*
 * Shows a full-screen dialog listing three new-user reward tasks with their claimed state and one
 * action button. After onCreateView binds the views, onViewCreated calls refreshTasks, which reads
 * taskList. The caller must assign taskList before the view is created. refreshTasks picks either
 * a route to open or a task type to claim. A claim is sent as a request tagged with requestTag,
 * and NewUserRewardEventHandler is bound to the event bus for this dialog.
 */
package com.obvovik.lanling.feature.fate.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import e.i0.app.config.ApiUrls
import app.core.main.databinding.DialogNewUserRewardBinding
import fate.newuserreward.NewUserRewardEventHandler
import app.router.LinkRouter
import app.base.dialog.PriorityDialogFragment
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.NewUserRewardTaskList
import com.obvovik.lanling.event.user.ReceiveNewUserReward

class NewUserRewardDialog : PriorityDialogFragment() {
    lateinit var viewBinding: DialogNewUserRewardBinding
    /**
     * Lateinit, so reading it in refreshTasks before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var taskList: List<NewUserRewardTaskList>
    /**
     * Every claim request from this dialog carries this same identity object as its tag.
     */
    val requestTag = Object()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle)
        val dialog = dialog
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.dialog_new_user_reward, container, false)
        // Every child view is required; the first missing one aborts the binding
        val btnReceiveAward = view.findViewById<Button>(R.id.btnReceiveAward)
                ?: throw NullPointerException("Missing required view with ID: btnReceiveAward")
        val close = view.findViewById<ImageView>(R.id.close)
                ?: throw NullPointerException("Missing required view with ID: close")
        val ivOneTask = view.findViewById<ImageView>(R.id.ivOneTask)
                ?: throw NullPointerException("Missing required view with ID: ivOneTask")
        val ivThreeTask = view.findViewById<ImageView>(R.id.ivThreeTask)
                ?: throw NullPointerException("Missing required view with ID: ivThreeTask")
        val ivTwoTask = view.findViewById<ImageView>(R.id.ivTwoTask)
                ?: throw NullPointerException("Missing required view with ID: ivTwoTask")
        val tvOneTask = view.findViewById<TextView>(R.id.tvOneTask)
                ?: throw NullPointerException("Missing required view with ID: tvOneTask")
        val tvThreeTask = view.findViewById<TextView>(R.id.tvThreeTask)
                ?: throw NullPointerException("Missing required view with ID: tvThreeTask")
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                ?: throw NullPointerException("Missing required view with ID: tvTitle")
        val tvTwoTask = view.findViewById<TextView>(R.id.tvTwoTask)
                ?: throw NullPointerException("Missing required view with ID: tvTwoTask")
        // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
        viewBinding = DialogNewUserRewardBinding(view as RelativeLayout, btnReceiveAward, close, ivOneTask,
                ivThreeTask, ivTwoTask, tvOneTask, tvThreeTask, tvTitle, tvTwoTask)
        return viewBinding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // refreshTasks may already dismiss the dialog on bad data, yet the close listener and
        // event binding below still run.
        refreshTasks()

        viewBinding.close.setOnClickListener {
            onCloseClick(it)
        }

        AppEventBus.bindContainerAndHandler(this, NewUserRewardEventHandler(this))
    }

    private fun onCloseClick(view: View) {
        ClickTracker.trackClick(view)
        dismissDialog()
    }

    /**
     * A claimed task shows the unavailable icon, and an unclaimed one shows the enabled icon.
     */
    fun setTaskIcon(icon: ImageView, hasReceive: Boolean) {
        if (hasReceive) {
            icon.setImageResource(R.drawable.ic_new_user_reward_unavailable)
        } else {
            icon.setImageResource(R.drawable.ic_new_user_reward_enable)
        }
    }

    /**
     * Claimed tasks get a fixed completed label in the same red at alpha 0x59, and unclaimed ones
     * get their title in opaque red.
     */
    fun setTaskLabel(label: TextView, hasReceive: Boolean, title: String) {
        if (hasReceive) {
            label.text = "已完成"
            label.setTextColor(Color.parseColor("#59dd4438"))
        } else {
            label.text = title
            label.setTextColor(Color.parseColor("#ffdd4438"))
        }
    }


    @SuppressLint("UseRequireInsteadOfGet")
    fun refreshTasks() {
        // Only a list of exactly three tasks is accepted. For example, a list of two shows a toast
        // with size 2 and closes the dialog.
        if (taskList.isEmpty() || taskList.size != 3) {
            ToastHelper.getInstance().showToast("数据出错:taskListSize:${taskList.size}", true)
            dismissDialog()
        } else {
            // The branch chain below sets exactly one of these two values. Its last three branches
            // cover every state of task3, so one branch always matches.
            var jumpUrl: String = ""
            var taskType: String = ""
            val task1 = taskList.get(0)
            val task2 = taskList.get(1)
            val task3 = taskList.get(2)

            setTaskIcon(viewBinding.ivOneTask, task1.hadReceive)
            setTaskLabel(viewBinding.tvOneTask, task1.hadReceive, "注册成功")

            setTaskIcon(viewBinding.ivTwoTask, task2.hadReceive)
            setTaskLabel(viewBinding.tvTwoTask, task2.hadReceive, "真人认证")

            setTaskIcon(viewBinding.ivThreeTask, task3.hadReceive)
            setTaskLabel(viewBinding.tvThreeTask, task3.hadReceive, "回复消息")

            // The button either claims the first unclaimed reward or opens the page of the next task
            if (task1.hadFinish && (task1.hadReceive == false)) {
                viewBinding.btnReceiveAward.text = "领取奖励"
                taskType = task1.taskType
            } else if (task2.hadFinish == false) {
                viewBinding.btnReceiveAward.text = "前往真人认证"
                jumpUrl = task2.forwardUrl
            } else if (task2.hadFinish && (task2.hadReceive == false)) {
                viewBinding.btnReceiveAward.text = "领取奖励"
                taskType = task2.taskType
            } else if (task3.hadFinish == false) {
                viewBinding.btnReceiveAward.text = "前往回复消息"
                jumpUrl = task3.forwardUrl
            } else if (task3.hadFinish && (task3.hadReceive == false)) {
                viewBinding.btnReceiveAward.text = "领取奖励"
                taskType = task3.taskType
            } else if (task3.hadFinish && task3.hadReceive) {
                viewBinding.btnReceiveAward.text = "领取奖励"
                jumpUrl = "app://router.example/invite/invitePage"
            }
            // The listener captures this call's jumpUrl and taskType. Calling refreshTasks again
            // installs a new listener with freshly chosen values.
            CommonUtils.setOnClickListener(viewBinding.btnReceiveAward) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // When the fragment has no context, the click is ignored and the dialog stays
                    // open.
                    context ?: return@setOnClickListener
                    LinkRouter.navigate(context!!, jumpUrl)
                    dismissDialog()
                } else {
                    // An empty jumpUrl means a claim, so the chosen taskType is sent as a query
                    // parameter.
                    val finalTaskType = taskType
                    val request = JsonEventRequest(requestTag, ReceiveNewUserReward::class.java)
                    val requestData = request.requestData
                    requestData.addQueryData("taskType", finalTaskType)
                    // Failures also post an event, so the bound handler is reached whether the
                    // claim succeeds or fails.
                    request.setPostEventWhenFail(true)
                    requestData.setRequestUrl(ApiUrls.RECEIVE_NEW_USER_REWARD)
                    request.enqueue()
                }
            }

        }
    }
}
