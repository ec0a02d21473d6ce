/*
 * Drives a developer console screen by wiring each button on the host activity to an action in the
 * constructor. Switching environment runs through a list dialog, a confirmation dialog and
 * switchEnv, which records the chosen environment, saves its name and posts the current tokens to
 * the switch URL, expecting a LogoutEvent. The optionalHeader button requests a branch list as a
 * BranchHeaderEvent, and tapping a row in envAdapter's bottom sheet saves that branch as the
 * optional header. Bus events for the activity go to a DevEventHandler built with this controller.
 */
package com.obvovik.lanling.feature.developer

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.user.UserSession
import app.dev.tools.DevEventHandler
import app.dev.tools.EmptyMagnetViewListener
import app.core.feature.module.devtools.LogEventWindow
import app.log.view.LogEventHolder
import app.user.experiment.UserExperiments
import e.i0.app.config.ApiUrls
import app.im.session.config.ImConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.imuxuan.floatingview.FloatingMagnetView
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.R
import com.obvovik.lanling.event.develop.BranchHeaderEvent
import com.obvovik.lanling.event.login.LogoutEvent
import com.obvovik.lanling.router.Router
import com.google.android.material.bottomsheet.BottomSheetDialog
import floating.FloatingMagnetManager
import androidx.fragment.app.FragmentActivity
import display.DebugFlags
import display.DisplayUtil
import app.util.CommonUtils.onClick

class DevelopConsoleController(
        private val mActivity: FragmentActivity
) {
    val envAdapter = EnvAdapter()
    val bottomSheet = BottomSheetDialog(mActivity)
    /**
     * Tag for the environment switch request only; the branch list request creates its own fresh
     * tag.
     */
    val requestTag = Any()
    var host: String = ""
    private var appKey: String = ""
    /**
     * Read-only view of appKey, so outside code sees the key chosen by switchEnv but cannot set
     * it; it stays empty until a switch is confirmed.
     */
    val neteaseKey: String get() = appKey
    private var netMsgEnv: String = ""

    /**
     * When host is omitted it is derived from env, so env "dev" gives
     * "api-de-dev.backend.example". Both entries in newEnvMap rely on this default and leave
     * optionalHeader null.
     */
    data class Env(
        val env: String,
        val envTag: String,
        val netbaseKey: String,
        val host: String = "api-de-$env.backend.example",
        val optionalHeader: String? = null,
        val netMsgEnv: String
    )

    init {
        mActivity.title = "HomeBrew Club"
        val envInfoView = mActivity.findViewById<TextView>(R.id.envInfo)
        /**
         * The same four lines are rebuilt in applyOptionalHeader, so keep both texts in step. The
         * header shown here comes from preferences and is empty when none was saved.
         */
        val envInfo = "当前环境：${ApiUrls.baseUrl}\n" +
                "当前 optionalHeader：${CommonUtils.getBasicPreferences()
                        .getString("key_dev_mode_optional_header", "")}\n" +
                "当前 IM_APP_KEY：${ImConfig.appKey}\n" +
                "当前 IM_ENV_CALL_BACK：${ImConfig.envCallBack}"

        envInfoView.text = envInfo
        /**
         * The sheet's content is inflated once, and its list is bound to envAdapter, so rows added
         * to the adapter later appear in the sheet.
         */
        bottomSheet.setContentView(
            mActivity.layoutInflater
                .inflate(com.weldeto.haitangjiaoyou.R.layout.dialog_bottomsheet__develop_env, null).apply {
                    findViewById<RecyclerView>(com.weldeto.haitangjiaoyou.R.id.envList).adapter = envAdapter
                })
        mActivity.findViewById<TextView>(R.id.develop_console_scan_qr).onClick {
            val router = Router.getInstance()
            // Outside DEBUG builds the click does nothing.
            if (DebugFlags.DEBUG) {
                router.openActivityClass(mActivity, DevelopConsoleScanQrActivity::class.java)
            }
        }

        mActivity.findViewById<TextView>(R.id.environment).onClick {
            AlertDialog.Builder(mActivity).apply {
                // Items come from envItems in newEnvMap order, so the tapped index is also the map
                // key; tapping "test" passes 1.
                setItems(envItems.toTypedArray()) { _, index -> showEnvSwitchWarning(index) }
            }.show()
        }
        mActivity.findViewById<TextView>(R.id.remote_config).onClick {
            RemoteConfigClient.getInstance().requestAppConf()
        }

        mActivity.findViewById<TextView>(R.id.change_group).onClick {
            AlertDialog.Builder(mActivity).apply {
                setItems(UserExperiments.GROUPS) { _, i ->
                    val selectGroup = UserExperiments.GROUPS[i].toString()
                    // Stores the chosen group's text as the cached experiment value.
                    UserExperiments.cachedValue = selectGroup
                }
            }.show()
        }
        mActivity.findViewById<TextView>(R.id.log_event).onClick {
            showLogEventWindow()
        }

        mActivity.findViewById<TextView>(R.id.optionalHeader).onClick {
            // With no saved environment, falls back to "dev" on dev builds and "test" otherwise.
            val env = CommonUtils.getBasicPreferences().getString(
                "key_dev_mode_env",
                if (DebugFlags.isDev()) "dev" else "test"
            )
            // The reply is delivered as a BranchHeaderEvent on the event bus.
            val request = JsonEventRequest(Any(), BranchHeaderEvent::class.java)
            request.requestData.setRequestUrl("https://admin.backend.example/api/app/envList")
            request.requestData.addQueryData("env", env)
            request.enqueue()
        }

        /**
         * Binds the handler to the activity's lifetime and gives it this controller.
         */
        AppEventBus.bindContainerAndHandler(mActivity, DevEventHandler(this))
    }

    private fun showLogEventWindow() {
        val floatView = LayoutInflater.from(CommonUtils.getAppContext())
            .inflate(com.weldeto.haitangjiaoyou.R.layout.log_event_float_window_view, null, false)
        floatView.findViewById<ImageView>(R.id.ivClose).setOnClickListener { LogEventWindow.onCloseClick(it) }
        LogEventWindow.adapter.setViewHolderClass(0, null, LogEventHolder::class.java, 9)
        floatView.findViewById<RecyclerView>(R.id.rvLogEvent).adapter = LogEventWindow.adapter
        // Built on the application context, not the activity.
        val magnetView = FloatingMagnetView(CommonUtils.getAppContext())
        magnetView.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        magnetView.x = 0f
        // Starts at the left edge, a tenth of the way down; on a 2000 px high screen y is 200.
        magnetView.y = DisplayUtil.screenHeight * 0.1f
        magnetView.setMagnetViewListener(EmptyMagnetViewListener())
        magnetView.addView(floatView)
        val floatingView = FloatingMagnetManager.getInstance()
        floatingView.magnetView = magnetView
        floatingView.add()
        // Flagged as showing only after the view has been added.
        LogEventWindow.isShowing = true
    }

    private fun showEnvSwitchWarning(index: Int) {
        // An index with no entry returns without showing any dialog.
        val env = newEnvMap[index] ?: return
        AlertDialog.Builder(mActivity).apply {
            setTitle("警告")
            setMessage(buildString {
                val baseUrl = ApiUrls.baseUrl
                append("当前环境：$baseUrl\n")
                append("目标环境：${env.host}\n")
                append("当前 IM_APP_KEY：${ImConfig.appKey}\n")
                append("目标 IM_APP_KEY：${env.netbaseKey}")
            })
            // Cancel only closes the dialog; nothing is stored.
            setNegativeButton("取消") { _, _ -> }
            setPositiveButton("确认") { _, _ -> switchEnv(env) }
        }.show()
    }

    private fun switchEnv(env: Env) {
        // The fields are set before the request is sent, so they already hold the new values
        // whatever the server replies.
        host = env.host
        appKey = env.netbaseKey
        netMsgEnv = env.netMsgEnv
        // Saves the env name, for example "test", which the optionalHeader button later sends as
        // its env query value.
        CommonUtils.getBasicPreferences().edit().putString("key_dev_mode_env", env.env).apply()
        val request = JsonEventRequest(requestTag, LogoutEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.envSwitchUrl)
        request.requestData.addPostData(
            "refreshToken",
            UserSession.getInstance().refreshToken
        )
        request.requestData.addPostData(
            "accessToken",
            UserSession.getInstance().accessToken
        )
        // Asks for a LogoutEvent to be posted even when the request fails.
        request.setPostEventWhenFail(true)
        request.enqueue()
    }

    inner class EnvAdapter :
        BaseQuickAdapter<BranchHeaderEvent.Branch, BaseViewHolder>(com.weldeto.haitangjiaoyou.R.layout.item_develop_env_list) {
        /**
         * Each row shows the branch's function name, test branch and status, and tapping the row
         * applies that branch.
         */
        override fun convert(holder: BaseViewHolder, item: BranchHeaderEvent.Branch) {
            holder.itemView.run {
                findViewById<TextView>(R.id.functionName).text = item.functionName
                findViewById<TextView>(R.id.branchName).text = item.testBranch
                findViewById<TextView>(R.id.status).text = item.status
                onClick { applyOptionalHeader(item) }
            }
        }
    }

    private fun applyOptionalHeader(branch: BranchHeaderEvent.Branch) {
        val optionalHeader = branch.testBranch
        // A blank branch name is rejected with a prompt; nothing is saved and the sheet stays
        // open.
        if (!CommonUtils.isBlankChars(optionalHeader)) {
            Toast.makeText(mActivity, optionalHeader, Toast.LENGTH_SHORT).show()
            CommonUtils.getBasicPreferences().edit()
                .putString("key_dev_mode_optional_header", optionalHeader).apply()
            // Uses the branch value directly rather than reading it back from preferences.
            mActivity.findViewById<TextView>(R.id.envInfo).text = "当前环境：${ApiUrls.baseUrl}\n" +
                    "当前 optionalHeader：${optionalHeader}\n" +
                    "当前 IM_APP_KEY：${ImConfig.appKey}\n" +
                    "当前 IM_ENV_CALL_BACK：${ImConfig.envCallBack}"
            bottomSheet.dismiss()
        } else {
            Toast.makeText(mActivity, "请输入 branch name", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Built lazily on first use, so the AppConfig keys are read only then. linkedMapOf keeps
         * insertion order, which keeps key 0 as dev and key 1 as test, matching the dialog
         * indexes.
         */
        private val newEnvMap by lazy {
            linkedMapOf(
                0 to Env(
                    "dev",
                    "sandbox",
                    AppConfig.neteaseDevAppKey(),
                    netMsgEnv = AppConfig.neteaseDevMsgEnv()
                ),
                1 to Env(
                    "test", "qa",
                    AppConfig.neteaseQaAppKey(), netMsgEnv = "de_test"
                )
            )
        }

        /**
         * Gives the names in map order, here "dev" then "test".
         */
        private val envItems: List<CharSequence> by lazy {
            newEnvMap.entries.map { it.value.env }
        }
    }
}
