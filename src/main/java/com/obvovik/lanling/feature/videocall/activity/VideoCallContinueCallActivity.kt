/*
 * Shows a page with three call-duration gears and today's total video time. onCreate binds the
 * event handler before it enqueues the state request, so a subscriber exists when the response
 * arrives. The handler keeps only events that carry this activity's requestTag and passes them to
 * showState. showState writes each gear's name with its first number highlighted and styles the
 * number in the total-time string. It also wires the income button and inflates a success or
 * failure layout into each of the three state slots.
 */
package com.obvovik.lanling.feature.videocall.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.videocall.VideoCallContinuousStateEvent
import com.obvovik.lanling.router.Router
import app.track.ClickTracker
import e.i0.app.config.ApiUrls
import app.base.dialog.ToolbarActivity
import app.request.EventRequestFactory
import app.util.CommonUtils
import java.util.regex.Pattern
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class VideoCallContinueCallActivity : ToolbarActivity() {
    /**
     * A fresh object for each activity instance, so its identity marks the requests and events
     * that belong to this screen alone.
     */
    private val requestTag = Any()

    private fun getDurationSpannableString(
        spannableString: SpannableString,
        regex: String
    ): SpannableString {
        // Only the first match is styled, in the rule-title colour at 1.714 times the size; with
        // no match the string comes back unstyled. For example, in "Call 30 min" only "30" is
        // styled.
        val matcher = Pattern.compile(regex).matcher(spannableString)
        if (matcher.find()) {
            spannableString.setSpan(
                ForegroundColorSpan(
                    CommonUtils.getColorRes(R.color.video_call_continue_call_rule_title)
                ), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(RelativeSizeSpan(1.714f), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.video_call_continue_call_activity)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        initToolbar(R.drawable.icon_toolbar_action_back_light)
        setTitle(getString(R.string.video_call_video_packet))
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: VideoCallContinuousStateEvent) {
                // Drops responses tagged for other requests, such as those of another instance of
                // this page.
                if (event.isNotFromThisRequestTag(requestTag)) return
                showState(event)
            }
        })
    }

    private fun initData() {
        if (intent.hasExtra("from")) {
            val from = intent.getStringExtra("from")!!
            EventRequestFactory.logEvent("video_call_challenge_page", "from", from)
        }
        // requestTag is passed as the request tag and again under the "requestTag" key. The
        // response event is then matched against it in initEvent.
        EventRequestFactory.createJsonRequest(
            requestTag,
            "requestTag",
            requestTag,
            VideoCallContinuousStateEvent::class.java
        ).apply {
            requestData.requestUrl = ApiUrls.VIDEO_CALL_CONTINUOUS_STATE
            enqueue()
        }
    }

    private fun getProfitTitle(pointProfit: Double): SpannableString {
        val title =
            getString(R.string.video_call_continue_call_profit_title, pointProfit.toString())
        val sp = SpannableString(title)
        // For a title like "Income +12.5", rightIndex becomes the index of '+'. "+12.5" is then
        // enlarged 1.333 times and coloured colorTernary through the end of the string.
        var rightIndex = -1
        for (i in sp.indices) {
            if (sp[i] == '+') {
                rightIndex = i
                break
            }
        }
        sp.setSpan(RelativeSizeSpan(1.333f), rightIndex, sp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        sp.setSpan(
            ForegroundColorSpan(CommonUtils.getColorRes(R.color.colorTernary)),
            rightIndex, sp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return sp
    }
    private fun showState(event: VideoCallContinuousStateEvent) {
        val states = event.gearInfos
        // Exactly three gears are needed to fill the three description and state slots. Any other
        // count leaves the page unfilled.
        if (states.size != 3) return
        // Each entry is cast to State, and an entry of any other type throws ClassCastException.
        val state1 = states[0] as VideoCallContinuousStateEvent.State
        val state2 = states[1] as VideoCallContinuousStateEvent.State
        val state3 = states[2] as VideoCallContinuousStateEvent.State
        // Matches the first run of digits in a gear name.
        val CONTINUOUS_ANCHOR_NUM_REGEX = "[0-9]+"
        findViewById<TextView>(LanlingR.id.des1).text =
            getDurationSpannableString(SpannableString(state1.gearName), CONTINUOUS_ANCHOR_NUM_REGEX)
        findViewById<TextView>(LanlingR.id.des2).text =
            getDurationSpannableString(SpannableString(state2.gearName), CONTINUOUS_ANCHOR_NUM_REGEX)
        findViewById<TextView>(LanlingR.id.des3).text =
            getDurationSpannableString(SpannableString(state3.gearName), CONTINUOUS_ANCHOR_NUM_REGEX)

        // 今日视频总时长
        val totalTime = getString(R.string.video_call_today_total_time, event.duration.toString())
        // 今日视频总时长字符串
        val totalTimeSpan = SpannableString(totalTime)
        // 今日总时长
        val CONTINUOUS_VIDEO_TIME_REGEX = " +[0-9]* +"
        // The pattern needs at least one space on each side and makes the digits optional. In
        // "today 45 min" it matches " 45 ", spaces included, and it would also match two adjacent
        // spaces.
        val totalTimeMatcher = Pattern.compile(CONTINUOUS_VIDEO_TIME_REGEX).matcher(totalTimeSpan)
        if (totalTimeMatcher.find()) {
            // 32sp is converted to pixels because this AbsoluteSizeSpan constructor takes pixels,
            // and toInt truncates the fraction.
            totalTimeSpan.setSpan(
                AbsoluteSizeSpan(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 32f, resources.displayMetrics
                    ).toInt()
                ), totalTimeMatcher.start(), totalTimeMatcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            totalTimeSpan.setSpan(
                ForegroundColorSpan(CommonUtils.getColorRes(R.color.video_call_continue_call_rule_title)),
                totalTimeMatcher.start(), totalTimeMatcher.end(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(LanlingR.id.totalTime).text = totalTimeSpan
        // The click is tracked before the goddess info page is opened.
        findViewById<ImageView>(LanlingR.id.checkIncome).setOnClickListener { view ->
            ClickTracker.trackClick(view)
            Router.getInstance().openGoddessInfo(this)
        }

        // View.inflate with a root adds the chosen layout as a child of that FrameLayout. The
        // success layout is used when gearStatus is true, otherwise the unsuccess layout.
        if (state1.gearStatus) {
            View.inflate(this, R.layout.part_video_call_state_success, findViewById<FrameLayout>(LanlingR.id.stateLayout1))
        } else {
            View.inflate(this, R.layout.part_video_call_state_unsuccess, findViewById<FrameLayout>(LanlingR.id.stateLayout1))
        }
        if (state2.gearStatus) {
            View.inflate(this, R.layout.part_video_call_state_success, findViewById<FrameLayout>(LanlingR.id.stateLayout2))
        } else {
            View.inflate(this, R.layout.part_video_call_state_unsuccess, findViewById<FrameLayout>(LanlingR.id.stateLayout2))
        }
        if (state3.gearStatus) {
            View.inflate(this, R.layout.part_video_call_state_success, findViewById<FrameLayout>(LanlingR.id.stateLayout3))
        } else {
            View.inflate(this, R.layout.part_video_call_state_unsuccess, findViewById<FrameLayout>(LanlingR.id.stateLayout3))
        }
    }
}
