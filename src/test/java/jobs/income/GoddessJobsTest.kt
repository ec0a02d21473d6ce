package jobs.income

import android.webkit.WebView
import android.widget.TextView
import app.goddess.apply.GoddessIncomeActivity
import backend.BackendStandIn
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.goddess.activity.GoddessWeekActivity
import com.obvovik.lanling.feature.web.activity.Web2Activity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner

/** The goddess programme (JOBS.md §10 I11–I15), from the mine tab. */
@RunWith(ShellRunner::class)
class GoddessJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** Logs in (with [data] as the login answer's data, if given) and opens the mine tab, whose data ([mine] and the
     *  goddess entry) shows the goddess rows for one not yet a goddess. */
    private fun openMine(mine: String = "", data: String? = null): Host {
        BackendStandIn.answer("/api/lanling/user-mine", """{"code":0,"message":"","data":{$mine"isGoddess":false,
            "showGoddessEntry":true,"user":${JobSetup.USER}}}""")
        if (data == null) JobSetup.login(host) else JobSetup.login(host, data = data)
        host.tap("buttonNegative").tap("menu_mine")
        host.request("/api/lanling/user-mine")
        host.settle()
        return host
    }

    /** I12: the goddess row opens the income report: the answer rate, today's minutes, this week's report, the rewards. */
    @Test
    fun goddessIncome() {
        BackendStandIn.answer("/api/lanling/goddess-income", """{"code":0,"message":"","data":{"callTime":"35",
            "answerRateAddText":{"answerRateText":"80%","rankText":"超过90%的女神","textColor":"#FF8800"},
            "copyWriting":["接听率≤50%时","接听率≤30%时无奖励"],
            "thisWeekVideoAnsweringReport":{"answerRate":"80%","totalRevenue":120.5,"answerNumber":8,"numberOfCalls":10},
            "lastWeekVideoAnsweringReport":{"answerRate":"60%","totalRevenue":50.0},
            "goddessVideoRewards":[{"desc":"接听10次","isDone":true,"point":"20"}],"goddessTopLists":[],"myList":{"serialNumber":"12"}}}""")
        openMine().tap("goddess_layout")
        assertEquals(GoddessIncomeActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/goddess-income")
        host.settle()
        assertEquals("80%", host.text("rate"))
        assertEquals("今日接听35分钟", host.text("today_calling_time"))
        val report = host.find("report_layout")!!.findViewById<TextView>(R.id.report_income)
        assertEquals("Goddess income report income: 120.5", report.text.toString())
        assertEquals("已完成 +20积分", host.text("reward_desc"))
    }

    /** I13: the weekly task row (shown with a challenge) opens the week's tasks: the period and each task's progress. */
    @Test
    fun goddessWeeklyTasks() {
        BackendStandIn.answer("/api/lanling/goddess-weekly-task", """{"code":0,"message":"","data":{"startTime":"12.14",
            "endTime":"12.20","task":[{"taskContent":"接听10次","taskFinishStatus":false,"taskGapContent":"还差3次"}]}}""")
        openMine(""""goddessWeekChallenge":[{"icon":"https://img.example/w.png"}],""").tap("groupGoddessWeeklyTask")
        assertEquals(GoddessWeekActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/goddess-weekly-task")
        host.settle()
        assertEquals("本期时间：12.14 -12.20", host.text("title_text"))
        assertEquals("接听10次", host.text("tvTitle"))
        assertEquals("还差3次", host.text("tvTaskProgress"))
    }

    /** I15: the goddess button opens the goddess info page on the session's web host. */
    @Test
    fun goddessInfo() {
        openMine(data = """{"status":"enable","hasSetProfile":true,"user":${JobSetup.USER},"token":{"accessToken":"token-1"},
            "config":{"nuanchat":"h5.example"}}""").tap("goddess_button")
        assertEquals(Web2Activity::class.java, host.top!!.javaClass)
        val web = host.top!!.window.decorView.findViewById<WebView>(R.id.web_view)
        assertEquals("https://h5.example/goddess-info?needLogin=true&uid=${JobSetup.UID}", shadowOf(web).lastLoadedUrl)
    }
}
