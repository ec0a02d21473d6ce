package jobs.main

import androidx.fragment.app.FragmentActivity
import app.sollatix.ui.ValriFenChoiceDialog
import app.common.flags.GlobalFlags
import androidx.viewpager.widget.ViewPager
import backend.BackendStandIn
import com.obvovik.lanling.event.user.UserLabelChoiceEvent
import `in`.srain.cube.request.JsonData
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity
import com.obvovik.lanling.feature.launch.LaunchHelper
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Greeting jobs (JOBS.md §2 M12–M15): quick greet, greet after register, greet one user, own labels. */
@RunWith(ShellRunner::class)
class GreetJobsTest {

    private val host = Host()

    @Before
    fun firstStart() {
        LaunchHelper.setUserProtocolAgreed(false)
        GlobalFlags.enabled = false // a JVM-wide flag: each test starts as a user outside the register experiment
    }

    @After
    fun tearDown() = host.close()

    private fun login(user: String, vararg answers: Pair<String, String>) {
        for ((path, data) in answers) BackendStandIn.answer(path, """{"code":0,"message":"","data":$data}""")
        JobSetup.login(host, user = user)
        host.tap("buttonNegative")
    }

    /**
     * M12: the quick-greet choice (nothing in the app shows it yet, so the test shows it on the main screen) shows
     * the counts left; the video greet asks for camera and microphone, then for one recommended user to call.
     */
    @Test
    fun quickGreetVideo() {
        login("""{"uid":"2001","name":"Bob","sex":"MAN"}""",
            "/api/lanling/quick-sollatix-recommend" to """{"availableNum":3,"videoAvailableNum":2}""",
            "/api/lanling/quick-sollatix-single-recommend" to """{"user":{"uid":"3001","name":"Cat","sex":"WOMAN"},
                "callParams":{"toUid":"3001","scenario":"quick"}}""")
        ValriFenChoiceDialog().show((host.top as FragmentActivity).supportFragmentManager, ValriFenChoiceDialog.TAG)
        host.request("/api/lanling/quick-sollatix-recommend")
        host.settle()
        assertTrue(host.text("video_times").endsWith("2"))
        host.tap("video_sollatix").tap("checkRule").tap("buttonPositive").answerPermissions(true)
        host.request("/api/lanling/quick-sollatix-single-recommend")
        host.settle()
        assertEquals(VideoCallActivity::class.java, host.top!!.javaClass)
    }

    /** M13: after a new man registers, pairs of recommended girls are shown; a pick greets her, skip tells the server. */
    @Test
    fun pickGirlsAfterRegister() {
        val girls = (1..6).joinToString(",") { """{"uid":"30$it","name":"G$it","sex":"WOMAN","userProperty":"2${it}岁"}""" }
        login("""{"uid":"2001","name":"Bob","sex":"MAN"}""", "/api/lanling/man-register-sollatix-recommend" to """{"users":[$girls]}""")
        GlobalFlags.enabled = true // what a registration login in group register_process_optimization_v3 sets
        UserLabelChoiceEvent(JsonData.create("{}")).post() // nothing in the app posts it yet
        host.request("/api/lanling/man-register-sollatix-recommend")
        host.settle()
        assertEquals("G1", host.text("tvLeftName"))
        host.tap("rlRight")
        assertEquals("302", host.request("/api/lanling/quick-sollatix-batch").requestUrl!!.queryParameter("toUids"))
        assertEquals("G3", host.text("tvLeftName"))
        host.tap("tvJump")
        host.request("/api/lanling/skip-register-sollatix")
        assertEquals(null, host.find("tvJump"))
    }

    /** M15: the label popup asks purpose, area and way in turn; each pick is saved. */
    @Test
    fun pickOwnLabels() {
        login(JobSetup.USER)
        UserLabelChoiceEvent(JsonData.create("""{"purpose":[{"type":"friend","text":"交朋友"}],
            "area":[{"type":"local","text":"同城"}],"way":[{"type":"voice","text":"语音"}]}""")).post()
        host.settle()
        assertEquals("我想要... ...", host.text("tvTitle"))
        host.tap("交朋友")
        val saved = host.request("/api/lanling/user-set-label").requestUrl!!
        assertEquals("purpose", saved.queryParameter("type"))
        assertEquals("friend", saved.queryParameter("label"))
        host.settle()
        assertEquals("我期望的地区", host.text("tvTitle"))
        assertEquals("同城", host.text("tvLabel"))
    }

    /** M14: greeting a user in the fate list sends the greeting; once the server took it the button turns to chat. */
    @Test
    fun greetOneUser() {
        login(JobSetup.USER, "/api/lanling/fate-user-list" to """{"list":[{"user":{"uid":"3001","name":"Cat","sex":"MAN"}}]}""",
            "/api/lanling/sollatix" to """{"uid":"3001"}""")
        host.request("/api/lanling/fate-user-list")
        (host.find("main_tab_fate_view_pager") as ViewPager).currentItem = 1
        host.settle()
        host.tap("sollatix_button")
        val greet = host.request("/api/lanling/sollatix").requestUrl!!
        assertEquals("3001", greet.queryParameter("to"))
        assertEquals("fate_greet", greet.queryParameter("from"))
        host.settle()
        assertEquals("私信", host.text("sollatix_button"))
    }
}
