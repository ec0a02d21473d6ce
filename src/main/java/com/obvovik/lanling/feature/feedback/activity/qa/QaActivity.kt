/*
 * Shows a question-and-answer list read from a bundled asset, plus a help button that asks the
 * server for a helper chat and opens it. The button's coroutine suspends in suspendCoroutine,
 * hands the continuation to HelperRequestHandler and enqueues the request. The handler resumes it
 * with a HelperEntity, whose chatId goes to the router. A thrown failure reaches the second lambda
 * given to launchCoroutine, which shows a poor-network toast. The toolbar menu's mine item opens
 * the feedback history.
 */
package com.obvovik.lanling.feature.feedback.activity.qa

import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import com.alibaba.fastjson.JSON
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.feedback.activity.history.FeedbackHistoryActivity
import com.obvovik.lanling.feature.feedback.datamodels.HelperEntity
import com.obvovik.lanling.feature.feedback.datamodels.QaEntity
import com.obvovik.lanling.router.Router
import app.core.base.request.RequestBuilder
import common.ui.util.CameraUtil
import feedback.qa.QaListAdapter
import app.moment.photo.CollectionUtils
import kotlin.coroutines.suspendCoroutine

class QaActivity : ToolbarActivity() {
    private val adapter: QaListAdapter by lazy { QaListAdapter() }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_qa_activity, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_qa)
        setLightStatusBar()
        initToolbar()
        title = getString(R.string.setting_feedback_title)
        findViewById<RecyclerView>(LanlingR.id.qaList).adapter = adapter

        // The asset is read and parsed on the main thread during creation, and its data list fills
        // the adapter before any footer exists.
        val qa = JSON.parseObject(CollectionUtils.readAssetText(this, "init/qa.json"), QaEntity::class.java)
        adapter.addData(qa.data)
        // Posting defers the measurement until after layout, when the button's top has its final
        // value.
        findViewById<Button>(LanlingR.id.requestHelp).post {
            // Empty footer as tall as the area from the help button down to the bottom of the screen
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            // For example, a display height of 1920 and a button top of 1500 give a 420-pixel
            // footer.
            val footerHeight = point.y - findViewById<Button>(LanlingR.id.requestHelp).top
            // Removing old footers first keeps a repeated run from stacking several spacers.
            adapter.removeAllFooterView()
            adapter.addFooterView(View(adapter.recyclerView.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight)
            })
        }
        CommonUtils.setOnClickListener(findViewById<Button>(LanlingR.id.requestHelp)) {
            CommonUtils.launchCoroutine(
                    {
                        // The URL is set on the builder's request bean before the request is taken
                        // from the builder and enqueued.
                        val requestBuilder = RequestBuilder.of(HelperEntity::class.java).also { it.requestBean.requestUrl = ApiUrls.HELPER_CHAT_ID }
                        val helper = suspendCoroutine<HelperEntity> { continuation ->
                            requestBuilder.request.setRequestHandler(HelperRequestHandler(requestBuilder, continuation))
                            requestBuilder.request.enqueue()
                        }
                        // The chat is opened only after the suspension returns, so a failed
                        // request never reaches this line.
                        Router.getInstance().openChat("", helper.chatId, "helper")
                    },
                    { CameraUtil.showToast(this, getString(R.string.call_network_poor)) })
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.mine) {
            Router.getInstance().openActivityClass(this, FeedbackHistoryActivity::class.java)
        }
        // The superclass result is returned for every item, including mine.
        return super.onOptionsItemSelected(item)
    }
}
