package jobs.board

import android.view.ViewGroup
import backend.BackendStandIn
import com.obvovik.lanling.feature.board.BoardActivity
import com.obvovik.lanling.feature.board.BoardRuleActivity
import com.obvovik.lanling.feature.board.WeekStarBoardActivity
import com.obvovik.lanling.feature.goddess.activity.GoddessWeekActivity
import com.obvovik.lanling.feature.goddess.activity.GoddessWeekRuleActivity
import jobs.JobSetup
import jobs.main.MainSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner
import com.weldeto.haitangjiaoyou.R

/** Boards (JOBS.md §12): K1 the leaderboards, K2 the week-star board, K3 the goddess week rule page. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BoardJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** K2: fate tab → week-star board: this week's star board, the user's own rank, the star gift; then last week, then this week again (one list at a time). */
    @Test
    fun weekStarBoard() {
        BackendStandIn.answer("/api/lanling/week-star-user-board", """{"code":0,"message":"","data":{"rules":"https://img.example/rule.png",
            "userBoard":{"uid":"${JobSetup.UID}","name":"Ann","rank":"7","count":"520"}}}""")
        BackendStandIn.answer("/api/lanling/week-star-gift", """{"code":0,"message":"","data":{"icon":"https://img.example/g.png","name":"Rose"}}""")
        BackendStandIn.answer("/api/lanling/get-week-star-board-list", """{"code":0,"message":"","data":{"boardUserStateInfo":[
            {"uid":"3001","name":"Kai","count":"900"},{"uid":"3002","name":"Mo","count":"800"},{"uid":"3003","name":"Yu","count":"700"},
            {"uid":"3004","name":"Lu","count":"600"}]}}""")
        JobSetup.login(host)
        host.settle()
        host.tap("buttonNegative") // the location permission explanation
        host.tap("board_top3_layout")
        assertEquals(WeekStarBoardActivity::class.java, host.top!!.javaClass)
        assertEquals("nowWeek", host.request("/api/lanling/week-star-user-board").requestUrl!!.queryParameter("time"))
        host.request("/api/lanling/get-week-star-board-list")
        host.request("/api/lanling/week-star-gift")
        host.settle()
        assertEquals("Kai", host.text("gold_name"))
        assertEquals("7", host.text("my_rank"))
        assertEquals("Rose", host.text("gift_name"))
        for (tab in listOf("last", "now")) {
            host.tap("img_${tab}_week_star_tab")
            assertEquals(if (tab == "last") "oneWeek" else "nowWeek", host.request("/api/lanling/week-star-user-board").requestUrl!!.queryParameter("time"))
            host.settle()
            assertEquals(1, (host.find("flWeekStarList") as ViewGroup).childCount)
        }
    }

    /** K1: the app's link "board" (the fate tab's buoy) opens the love / goddess / rich boards (the love board loads first), then the rules. */
    @Test
    fun leaderboards() {
        MainSetup.openBuoy(host, "app://router.example/board")
        assertEquals(BoardActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/get-love-board-list")
        host.tap("board_rule")
        assertEquals(BoardRuleActivity::class.java, host.top!!.javaClass)
    }

    /** K1: each board draws its top three apart and lists the rest: the love, goddess and rich boards show their fourth and fifth. */
    @Test
    fun boardsListPastTopThree() {
        val couples = (1..5).joinToString { """{"maleUser":{"uid":"31$it","name":"M$it"},"femaleUser":{"uid":"32$it","name":"F$it"},"loveDesc":"${9 - it}00"}""" }
        BackendStandIn.answer("/api/lanling/get-love-board-list", """{"code":0,"message":"","data":[$couples]}""")
        BackendStandIn.answer("/api/lanling/get-goddess-board-list", """{"code":0,"message":"","data":[${(1..5).joinToString { """{"uid":"33$it","name":"G$it","count":"${9 - it}0"}""" }}]}""")
        MainSetup.openBuoy(host, "app://router.example/board")
        host.request("/api/lanling/get-love-board-list")
        host.settle()
        assertEquals("M1\nF1", host.text("gold_lover_names"))
        JobSetup.assertShown(host, "M4", "F5")
        host.tap(host.top!!.getString(R.string.board_girl_board))
        assertEquals("G1", host.text("gold_name"))
        JobSetup.assertShown(host, "G4", "G5")
        host.tap(host.top!!.getString(R.string.board_rich_board))
        JobSetup.assertShown(host, "G4", "G5")
    }

    /** K3: the mine tab's goddess weekly challenge row → its rule page. */
    @Test
    fun goddessWeekRule() {
        BackendStandIn.answer("/api/lanling/user-mine", """{"code":0,"message":"","data":{"goddessWeekChallenge":[{"icon":"https://img.example/w.png"}],
            "user":${JobSetup.USER}}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine")
        host.request("/api/lanling/user-mine")
        host.settle()
        host.tap("groupGoddessWeeklyTask")
        assertEquals(GoddessWeekActivity::class.java, host.top!!.javaClass)
        host.tap("img_rule")
        assertEquals(GoddessWeekRuleActivity::class.java, host.top!!.javaClass)
    }
}
