package jobs.income

import android.widget.ImageView
import app.goddess.apply.GoddessApplyActivity
import backend.BackendStandIn
import com.obvovik.lanling.feature.goddess.activity.GoddessVideoListActivity
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity
import jobs.call.CallSetup
import jobs.JobSetup
import jobs.main.MainSetup
import jobs.web.WebSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner

/** Becoming a goddess (JOBS.md §10 I11, I14): the screens the goddess pages link to. */
@RunWith(ShellRunner::class)
class GoddessApplyJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** I11: the goddess info page (the mine tab's goddess button) links to the apply screen, which shows the conditions;
     *  applying without a photo (confirmed) is sent and the button shows the review. */
    @Test
    fun applyToBeGoddess() {
        BackendStandIn.answer("/api/lanling/goddess-applicant-conditions", """{"code":0,"message":"","data":{"verify":"success",
            "videoCallNum":3,"videoCallTaskNum":5,"reviewStatus":"initialState"}}""")
        BackendStandIn.answer("/api/lanling/user-mine", """{"code":0,"message":"","data":{"isGoddess":false,"showGoddessEntry":true,"user":${JobSetup.USER}}}""")
        JobSetup.login(host, data = """{"status":"enable","hasSetProfile":true,"user":${JobSetup.USER},"token":{"accessToken":"token-1"},
            "config":{"nuanchat":"h5.example"}}""").tap("buttonNegative").tap("menu_mine")
        host.request("/api/lanling/user-mine")
        host.settle()
        host.tap("goddess_button")
        WebSetup.callFromPage(host, "route", """{"url":"https://router.app.example/goddess/apply"}""")
        assertEquals(GoddessApplyActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/goddess-applicant-conditions")
        host.settle()
        assertEquals("Goddess apply condition video call status: 3 5", host.text("video_call_status"))
        BackendStandIn.answer("/api/lanling/goddess-apply", """{"code":0,"message":"","data":{"reviewStatus":"reviewing"}}""")
        host.tap("apply_button")
        assertEquals("你符合申请女神的条件，即将申请女神", host.text("message"))
        host.tap("button2")
        assertEquals("candidate_selfie=&curr_selfie=&use_default=false", host.request("/api/lanling/goddess-apply").body.readUtf8())
        host.settle()
        // the review image (the closing dialog's listener enables the button again if the answer came first)
        assertEquals(R.drawable.goddess_apply_button_reviewing, shadowOf((host.find("apply_button") as ImageView).drawable).createdFromResId)
    }

    /** I14: a man opens the goddess video list link (the fate tab's buoy); tapping a goddess's video asks for the call and opens the video call. */
    @Test
    fun callGoddess() {
        BackendStandIn.answer("/api/lanling/goddess-video-list", """{"code":0,"message":"","data":{"page":{"hasMore":false,
            "list":[{"user":{"uid":"${CallSetup.PEER}","name":"Lin","sex":"WOMAN"},"priceDesc":"50金币/分钟","address":"杭州"}]}}}""")
        BackendStandIn.answer("/api/lanling/call-params", """{"code":0,"message":"","data":${CallSetup.callParams("videoCall")}}""")
        MainSetup.openBuoy(host, "https://router.app.example/goddess/videoList", """{"uid":"${JobSetup.UID}","name":"Bob","sex":"MAN"}""")
        assertEquals(GoddessVideoListActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/goddess-video-list")
        host.settle()
        assertEquals("50金币/分钟", host.text("desc"))
        host.tap("video")
        val call = host.request("/api/lanling/call-params").requestUrl!!
        assertEquals(CallSetup.PEER + " goddess", call.queryParameter("toUid") + " " + call.queryParameter("scenario"))
        host.settle()
        assertEquals(VideoCallActivity::class.java, host.top!!.javaClass)
    }
}
