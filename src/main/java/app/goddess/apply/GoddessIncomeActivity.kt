/*
 * Shows the current user's earnings summary. Each start requests a GoddessIncomeEvent tagged with
 * lock, and GoddessIncomeEventHandler, bound in onCreate, passes the reply to bindIncomeEvent.
 * That method fills the answer-rate texts, builds highlighted spans, binds the two weekly reports
 * through bindReport, and loads the reward and rank lists into the adapters registered in
 * onCreate. Every highlight uses the same style: bold plus the income layout background colour,
 * running from a computed start index to a computed end.
 */
package app.goddess.apply

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.goddess.GoddessIncomeEvent
import com.obvovik.lanling.feature.view.StatusLayout
import com.obvovik.lanling.view.UserAvatarDraweeView
import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.user.UserSession
import app.goddess.income.view.GoddessIncomeRankHolder
import app.goddess.income.view.GoddessIncomeRewardHolder
import app.goddess.income.view.GoddessIncomeViewHolder

class GoddessIncomeActivity : ToolbarActivity() {
    val lock = Any()
    val rewardAdapter = app.list.MultiTypeAdapter<GoddessIncomeEvent.RewardsItem>()
    /**
     * Registered with two holder types, 0 and 1; the user's own rank is appended after the fetched
     * rank list.
     */
    val rankAdapter = app.list.MultiTypeAdapter<GoddessIncomeEvent.RankItem>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.goddess_income_activity)
        initToolbar()
        title = getString(R.string.goddess_income_title)
        AvatarBinder.bindAvatar(findViewById<UserAvatarDraweeView>(LanlingR.id.avatar), UserSession.instance.user, 150, showBorder = true, borderWidth = 4, borderColor = R.color.user_info_avatar_border)
        rewardAdapter.apply {
            register(0, null, GoddessIncomeRewardHolder::class.java, 10)
            findViewById<RecyclerView>(LanlingR.id.reward_list).adapter = rewardAdapter
        }
        rankAdapter.apply {
            register(0, null, GoddessIncomeRankHolder::class.java, 10)
            register(1, null, GoddessIncomeViewHolder::class.java, 10)
            findViewById<RecyclerView>(LanlingR.id.goddess_list).adapter = rankAdapter
        }
        CommonUtils.setOnClickListener(findViewById<TextView>(LanlingR.id.show_more)) {
        }
        AppEventBus.bindContainerAndHandler(this, GoddessIncomeEventHandler(this))
    }

    /**
     * Runs on each start, so returning to the screen fetches fresh data and rebinds everything.
     */
    override fun onStartSafelyAfterAppFinishInit(firstTime: Boolean) {
        super.onStartSafelyAfterAppFinishInit(firstTime)
        val request = JsonEventRequest(lock, GoddessIncomeEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.GODDESS_INCOME)
        request.enqueue()
    }
    fun bindIncomeEvent(goddessIncomeEvent: GoddessIncomeEvent) {

        with(goddessIncomeEvent) {
            // Switches the status layout to its content view; the call is skipped if the layout is
            // absent.
            findViewById<StatusLayout>(LanlingR.id.status_layout)?.showContent()
            findViewById<TextView>(LanlingR.id.rate).text = answerRateAddText.answerRateText
            // Color.parseColor throws on a string it cannot read, so textColor must be a colour
            // string such as "#FF5A5A".
            findViewById<TextView>(LanlingR.id.rate).setTextColor(Color.parseColor(answerRateAddText.textColor))
            findViewById<TextView>(LanlingR.id.rate_desc).text = answerRateAddText.rankText
            // The highlight runs from the first occurrence of the minutes value to the end. With
            // callTime 35, the text "今日接听35分钟" has length 8, and indices 4 to 8 cover "35分钟"; the
            // prefix has no digits, so indexOf finds the value itself.
            findViewById<TextView>(LanlingR.id.today_calling_time).text = SpannableString("今日接听$callTime" + "分钟").apply {
                Log.w("BuglyLogUtil", "class: GoddessInComeActivity  ,key: setSpan  ,line: 100")
                setSpan(StyleSpan(Typeface.BOLD), indexOf(callTime.toString()), length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                Log.w("BuglyLogUtil", "class: GoddessInComeActivity  ,key: setSpan  ,line: 107")
                setSpan(BackgroundColorSpan(CommonUtils.getColorRes(R.color.goddess_income_layout_background)), indexOf(callTime.toString()), length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            // copyWritings must hold at least two entries.
            val attention1 = SpannableString(copyWritings[0])
            val attention2 = SpannableString(copyWritings[1])
            attention1.apply {
                Log.w("BuglyLogUtil", "class: GoddessInComeActivity  ,key: setSpan  ,line: 118")
                // The first notice is highlighted from "≤" through "%" inclusive, so both must
                // appear, with "%" after "≤"; otherwise indexOf yields -1 and setSpan throws. The
                // second notice is highlighted from "≤" to its end.
                setSpan(StyleSpan(Typeface.BOLD), indexOf("≤"), indexOf("%") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                Log.w("BuglyLogUtil", "class: GoddessInComeActivity  ,key: setSpan  ,line: 125")
                setSpan(BackgroundColorSpan(CommonUtils.getColorRes(R.color.goddess_income_layout_background)), indexOf("≤"), indexOf("%") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            attention2.apply {
                Log.w("BuglyLogUtil", "class: GoddessInComeActivity  ,key: setSpan  ,line: 132")
                setSpan(StyleSpan(Typeface.BOLD), indexOf("≤"), length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                Log.w("BuglyLogUtil", "class: GoddessInComeActivity  ,key: setSpan  ,line: 139")
                setSpan(BackgroundColorSpan(CommonUtils.getColorRes(R.color.goddess_income_layout_background)), indexOf("≤"), length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            findViewById<TextView>(LanlingR.id.rate_attention_1).text = attention1
            findViewById<TextView>(LanlingR.id.rate_attention_2).text = attention2
            bindReport("current_week", weekReport)
            bindReport("last_week", lastWeekReport)
            // setData replaces the list, and notifyDataSetChanged redraws every row because no
            // finer change is reported.
            rewardAdapter.setData(rewardList)
            rewardAdapter.notifyDataSetChanged()
            rankAdapter.setData(rankList)
            // myRank is added after the fetched ranks, so the user's own row shows last.
            rankAdapter.items.add(myRank)
            rankAdapter.notifyDataSetChanged()
        }

    }
    fun bindReport(type: String, report: GoddessIncomeEvent.Report) {
        // "current_week" and "last_week" each pick their layout and background; any other type
        // yields null, and then no report field is written.
        val reportLayout = when (type) {
            "current_week" -> findViewById<View>(R.id.report_layout).apply { setBackgroundResource(R.drawable.goddess_income_receive_report_layout_background) }
            "last_week" -> findViewById<View>(R.id.last_report_layout).apply { setBackgroundResource(R.drawable.goddess_income_receive_last_report_layout_background) }
            else -> null
        }
        val receiveRate = SpannableString(getString(R.string.goddess_income_report_receive_rate, report.answerRate)).apply {
            Log.w("BuglyLogUtil", "class: GoddessInComeActivity  ,key: setSpan  ,line: 172")
            // Bold starts after the first full-width colon "：" and runs to the end, so only the
            // value is highlighted. If the formatted text has no such colon, indexOf gives -1, the
            // start becomes 0, and the whole text is highlighted.
            setSpan(StyleSpan(Typeface.BOLD), indexOf("：") + 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            Log.w("BuglyLogUtil", "class: GoddessInComeActivity  ,key: setSpan  ,line: 178")
            setSpan(BackgroundColorSpan(CommonUtils.getColorRes(R.color.goddess_income_layout_background)), indexOf("：") + 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // Each field lookup is null-safe, so a layout that lacks one of these views just skips
        // that field.
        reportLayout?.apply {
            findViewById<TextView>(LanlingR.id.report_receive_rate)?.text = receiveRate
            findViewById<TextView>(LanlingR.id.report_income)?.text = getString(R.string.goddess_income_report_income, report.totalRevenue.toString())
            findViewById<TextView>(LanlingR.id.report_accept_time)?.text = getString(R.string.goddess_income_report_accept_count, report.answerNumber.toString())
            findViewById<TextView>(LanlingR.id.report_receive_time)?.text = getString(R.string.goddess_income_report_receive_count, report.numberOfCalls.toString())
            findViewById<TextView>(LanlingR.id.report_accept_duration)?.text = getString(R.string.goddess_income_report_duration_count, report.totalAnsweringTime.toString())
            findViewById<TextView>(LanlingR.id.report_accept_people_count)?.text = getString(R.string.goddess_income_report_receive_people_count, report.numberOfPeopleAnswered.toString())
            findViewById<TextView>(LanlingR.id.report_evaluate_rate)?.text = getString(R.string.goddess_income_report_evalutate_rate, report.videoCallScore)
        }

    }
}
