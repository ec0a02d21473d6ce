package jobs.family

import backend.BackendStandIn
import com.obvovik.lanling.feature.family.activity.FamilyPrestigeBoardActivity
import jobs.chat.ChatSetup
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Family boards (JOBS.md §6 G15, G16). */
@RunWith(ShellRunner::class)
class FamilyBoardJobsTest {

    private val host = Host()

    @Before
    fun login() = ChatSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** G16: from the family's page the prestige board opens, asks for the family's three boards and shows the top member apart and the fourth in its list. */
    @Test
    fun prestigeBoard() {
        BackendStandIn.answer("/api/lanling/family-prestige-list", """{"code":0,"message":"","data":{"list":[
            {"user":{"uid":"2002","name":"Bob","sex":"MAN"},"prestigeLabel":"P","prestige":"900"},""" +
            listOf("Cai", "Dee", "Eve").joinToString { """{"user":{"uid":"2$it","name":"$it"},"prestigeLabel":"P","prestige":"100"}""" } + "]}}")
        FamilySetup.openProfile(host, "member")
        host.tap("prestige_board_layout")
        assertEquals(FamilyPrestigeBoardActivity::class.java, host.top!!.javaClass)
        val types = List(3) { host.request("/api/lanling/family-prestige-list").requestUrl!! }
        assertEquals(setOf("world", "local", "family"), types.map { it.queryParameter("timeType") }.toSet())
        assertEquals(setOf("f1"), types.map { it.queryParameter("familyId") }.toSet())
        assertEquals(setOf("0"), types.map { it.queryParameter("start") }.toSet())
        host.settle()
        assertEquals("Bob", host.text("gold_name"))
        JobSetup.assertShown(host, "Eve")
    }

    /** G15: in the family chat the board opens with the family's rule; a rank-2 family has the girl and rich boards, daily and weekly, listing past the top three. */
    @Test
    fun familyBoards() {
        FamilySetup.openChat(host)
        BackendStandIn.answer("/api/lanling/family-rule", """{"code":0,"message":"","data":{"rule":"Be kind","familyRank":2}}""")
        BackendStandIn.answer("/api/lanling/family-board-list", """{"code":0,"message":"","data":{"list":[
            {"uid":"2002","name":"Bob","sex":"MAN","countName":"99 roses"},""" +
            listOf("Cai", "Dee", "Eve").joinToString { """{"uid":"2$it","name":"$it","countName":"1 rose"}""" } + "]}}")
        host.settle()
        host.tap("family_top1_layout")
        assertEquals("f1", host.request("/api/lanling/family-rule").requestUrl!!.queryParameter("familyId"))
        val boards = List(4) { host.request("/api/lanling/family-board-list").requestUrl!! }
        assertEquals(setOf("girl daily f1", "girl weekly f1", "rich daily f1", "rich weekly f1"),
            boards.map { listOf("boardType", "timeType", "id").joinToString(" ") { p -> it.queryParameter(p)!! } }.toSet())
        host.settle()
        assertEquals("Be kind", host.text("family_board_rule"))
        assertEquals("99 roses", host.text("gold_desc"))
        JobSetup.assertShown(host, "Eve")
    }
}
