/*
 * Shows a praise-guide dialog for one mission, asking the user to rate the app in a market app.
 * The companion's show waits until the top activity is resumed and passes the mission id and
 * source in the fragment arguments. onViewCreated reads them, logs an analytics event chosen by
 * the source and builds the reward text. The left button reports a cancel action for the mission.
 * The right button first tries to open this app's market page, preferring the store that matches
 * the install channel, then reports a complete action. Both buttons dismiss the dialog without
 * waiting for the server.
 */
package com.obvovik.lanling.feature.mission.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.main.feature.databinding.DialogPraiseGuideBinding
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SpanUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import display.AnalyticsManager

/**
 * 评论助手, 好评引导弹窗
 */
class PraiseGuideDialog : PriorityDialogFragment() {

    /**
     * 平台 - 应用市场
     */
    private val marketPackages = mapOf(
        "yyb" to listOf("com.tencent.android.qqdownloader"),
        "huawei" to listOf("com.huawei.appmarket"),
        "oppo" to listOf("com.oppo.market", "com.heytap.market"),
        "vivo" to listOf("com.bbk.appstore"),
        "xiaomi" to listOf("com.xiaomi.market"),
        "default" to listOf("")
    )

    private val requestTag = Any()

    /**
     * 任务ID
     */
    private var missionId: String = ""

    /**
     * Source of the dialog; selects which analytics event onViewCreated logs.
     */
    private var from: String = ""

    companion object {
        fun show(missionId: String, from: String) {
            // Returns without showing anything when no top activity is held.
            val topActivity = ActivityHolder.getInstance().activity ?: return
            // Deferred until the activity is resumed, so the fragment transaction is not committed
            // while the activity's state is saved.
            topActivity.lifecycleScope.launchWhenResumed {
                val fragmentManager = topActivity.supportFragmentManager
                val arguments = Bundle()
                arguments.putString("missionId", missionId)
                arguments.putString("from", from)
                val dialog = PraiseGuideDialog()
                dialog.arguments = arguments
                dialog.show(fragmentManager, PraiseGuideDialog.Companion::class.java.simpleName)
            }
        }
    }

    private val binding by lazy {
        // Inflated once, on first access, with no parent; onCreateView returns this same root.
        DialogPraiseGuideBinding.bind(layoutInflater.inflate(R.layout.dialog_praise_guide, null, false))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back press and outside touches do not close the dialog, so only the two buttons dismiss
        // it.
        dialog?.setCancelable(false)

        missionId = arguments?.getString("missionId").toString()
        from = arguments?.getString("from").toString()
        // A source not listed here logs no event.
        when(from){
            "receiveGift" -> EventRequestFactory.logEventFrom("gift_receive","from","positive_feedback_guide_popup","from","gift_receive")
            "rechargeCompleted" -> EventRequestFactory.logEventFrom("coin_pay","from","positive_feedback_guide_popup","from","coin_pay")
            "withdrawalApply" -> EventRequestFactory.logEventFrom("withdraw","from","positive_feedback_guide_popup","from","withdraw")
            "misson_click" -> EventRequestFactory.logEventFrom("misson_click","from","positive_feedback_guide_popup","from","misson_click")
            "intimacy" -> EventRequestFactory.logEventFrom("intimacy","from","positive_feedback_guide_popup","from","intimacy")
        }

        // SpanUtils styles only the last appended segment, so only the coin amount is colored.
        SpanUtils.with(binding.three)
            .append("5星好评，可得")
            .append(" 10金币 ")
            .setForegroundColor(CommonUtils.getColorRes(R.color.colorSecondaryDark))
            .append("奖励哦")
            .create()

        binding.btLeft.setOnClickListener {
            onCancelClick(it)
        }

        binding.btRight.setOnClickListener {
            onCompleteClick(it)
        }
    }

    private fun onCancelClick(view: View) {
        ClickTracker.trackViewClick(view)
        val missionId = missionId
        // The response is not handled here; the dialog dismisses right after enqueueing.
        val request = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java).apply {
            requestData.apply {
                requestUrl = ApiUrls.MISSION_ACTION_URL
                addQueryData("actionType", "cancel")
                addQueryData("missionId", missionId)
            }
        }
        request.enqueue()

        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("positive_feedback_button_click"))

        dismiss()
    }

    private fun onCompleteClick(view: View) {
        ClickTracker.trackViewClick(view)
        // An unknown channel gives null, so no store package is forced below.
        val marketPkg = marketPackages[AnalyticsManager.getInstance().channel]

        val context = context
        if (context != null) {
            val installedPkgNames = context.packageManager.getInstalledPackages(0)
                .map { it.packageName }

            // For example, under the oppo channel with only the second oppo package installed,
            // that package becomes the target.
            val targetPkg = marketPkg?.find(installedPkgNames::contains)
            val pkgName = AppUtils.getAppPackageName()
            try {
                if (!TextUtils.isEmpty(pkgName)) {
                    val uri = Uri.parse("market://details?id=$pkgName")
                    val intent = Intent(Intent.ACTION_VIEW, uri)

                    // With no installed candidate, the intent stays implicit and the system picks
                    // any handler for the market URI.
                    if (!TextUtils.isEmpty(targetPkg)) {
                        intent.`package` = targetPkg
                    }

                    // Added so the activity can start even when this fragment's context is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        val missionId = missionId
        // Sent even when the context was null or the store could not be opened.
        val request = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java).apply {
            requestData.apply {
                requestUrl = ApiUrls.MISSION_ACTION_URL
                addQueryData("actionType", "complete")
                addQueryData("missionId", missionId)
            }
        }
        request.enqueue()

        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("next_time_button_click"))

        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

}
