package jobs.main

import android.view.Menu
import android.widget.TextView
import app.dialog.entry.drawable.MainTabController
import backend.BackendStandIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvovik.lanling.feature.goddess.activity.GoddessVideoListActivity
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.launch.LaunchHelper
import jobs.JobSetup
import com.weldeto.haitangjiaoyou.R
import e.i0.d.j.k0.v.mission.config.MissionConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The main screen (JOBS.md §2 M1, M2, M16): the five tabs, the online heartbeat, the mine tab. */
@RunWith(ShellRunner::class)
class MainTabsTest {

    private val host = Host()

    @Before
    fun firstStart() = LaunchHelper.setUserProtocolAgreed(false)

    /** Logs in (the backend answering each path with its data first), which lands on the main screen. */
    private fun login(vararg answers: Pair<String, String>) {
        for ((path, data) in answers) BackendStandIn.answer(path, """{"code":0,"message":"","data":$data}""")
        JobSetup.login(host)
    }

    /** Closes the app and forgets the answers, so one test's (the start-up popups') don't reach the next. */
    @After
    fun tearDown() {
        host.close()
        BackendStandIn.reset()
    }

    private val controller: MainTabController get() = (host.top as MainActivity).mController!!

    /** M1: after login the main screen shows five tabs and loads the home data; each tab reports its biz code. */
    @Test
    fun mainScreenFiveTabs() {
        login()
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
        val menu: Menu = (host.find("bottom_view") as BottomNavigationView).menu
        assertEquals(listOf("缘分", "动态", "家族", "消息", "我的"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        host.request("/api/lanling/home-dialog-list")
        host.tap("buttonNegative").tap("menu_moment")
        assertEquals(1, controller.currentIndex)
        generateSequence { host.request("/api/lanling/biz-code-report").requestUrl!!.queryParameter("bizCode") }.first { it == "40002" }
        host.tap("menu_family").tap("menu_message")
        assertEquals(3, controller.currentIndex)
        host.tap("menu_mine")
        host.request("/api/lanling/live-earnings")
        host.tap("menu_fate")
        assertEquals(0, controller.currentIndex)
        assertTrue(ShellRunner.crashes.toString(), ShellRunner.crashes.none { it.stackTrace.none { e -> e.className.startsWith("app.config.wechat") } })
    }

    /** M2: a logged-in user's app state is reported at once and every 15 s, with the foreground flag. */
    @Test
    fun onlineHeartbeat() {
        login()
        val report = host.request("/api/lanling/app-state-report").requestUrl!!
        assertEquals("true", report.queryParameter("state"))
        assertEquals("false", report.queryParameter("retry"))
    }

    /** M16: the mine tab shows the user's id and the counts the server sends. */
    @Test
    fun mineTabOverview() {
        login("/api/lanling/user-mine" to """{"user":${JobSetup.USER},"fansCount":"12","subscribeCount":"3",
            "friendCount":"5","visitorCount":"7","visitorAddCount":120}""")
        host.tap("buttonNegative").tap("menu_mine")
        host.request("/api/lanling/user-mine")
        host.settle()
        assertTrue(host.text("id_desc").contains(JobSetup.UID))
        assertEquals("12", host.text("tvFansNum"))
        assertEquals("7", host.text("tvVisitorNum"))
        assertEquals("99+", host.text("visitor_count"))
    }

    /** M3: the first start of the main screen asks for the start-up popups, whose link (the goddess video list, I14)
     *  opens once; moving between screens asks for no more, leaving the app and coming back asks for the reopen ones; the
     *  location permission explanation shows once however often the main screen comes back. */
    @Test
    fun startupPopups() {
        login("/api/lanling/app-popups" to """{"list":[{"url":"https://router.app.example/goddess/videoList"}]}""")
        assertEquals("app_start", host.request("/api/lanling/app-popups").requestUrl!!.queryParameter("from"))
        host.settle()
        assertEquals(GoddessVideoListActivity::class.java, host.top!!.javaClass)
        host.back()
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
        host.leaveAndReturn()
        assertEquals("app_reopen", host.request("/api/lanling/app-popups").requestUrl!!.queryParameter("from"))
        host.settle()
        assertEquals(GoddessVideoListActivity::class.java, host.top!!.javaClass)
        host.back()
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
        assertEquals(1, host.dialogs().size) // the location permission explanation shows once
    }

    /** M4: a mission's link to the message tab (the new-user task list's button) switches the running main screen's tab and keeps the mission's code. */
    @Test
    fun switchTabByIntent() {
        login("/api/lanling/new-user-task-list" to """{"nextMissionDesc":"去完成","url":"app://router.example/main?index=3&from=mission&code=m7","missionList":[]}""")
        JobSetup.push(host, """{"key":"newUserTaskPop","popUps":"new_girl_mission"}""")
        host.request("/api/lanling/new-user-task-list")
        host.settle()
        host.tap("tvBtn") // the main screen is singleTask: the system hands the link's intent to the running one
        assertEquals(3, controller.currentIndex)
        assertEquals(R.id.menu_message, (host.find("bottom_view") as BottomNavigationView).selectedItemId)
        assertEquals("m7", MissionConfig.tag)
    }

    /** M19: a home dialog list naming check_in fetches the check-in data and queues the check-in dialog. */
    @Test
    fun homeDialogQueueCheckIn() {
        login("/api/lanling/home-dialog-list" to """["check_in"]""", "/api/lanling/check-in-data" to """{"checkInPopupInfo":{}}""")
        host.request("/api/lanling/check-in-data")
        host.settle()
        assertTrue(host.show(), host.show().contains("== dialog on top: checkin.dialog.CheckInDialogFragment"))
    }
}
