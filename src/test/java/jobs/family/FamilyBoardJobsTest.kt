package jobs.family

import backend.BackendStandIn
import com.obvovik.lanling.feature.family.activity.FamilyPrestigeBoardActivity
import com.obvovik.lanling.router.Router
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Family boards (JOBS.md §6 G16). */
@RunWith(ShellRunner::class)
class FamilyBoardJobsTest {

    private val host = Host()

    @Before
    fun login() {
        JobSetup.login(host)
    }

    @After
    fun tearDown() = host.close()

    /** G16: from the family's page the prestige board opens, asks for the family's three boards and shows the top member. */
    @Test
    fun prestigeBoard() {
        BackendStandIn.answer("/api/lanling/family-profile", """{"code":0,"message":"","data":{"result":true,"role":"member",
            "family":{"id":"f1","chatId":"c1","name":"Moon",
            "familyLevel":{"currentLevel":2,"nextLevel":3,"currentPrestige":"350","nextPrestige":"500"}},"familyExtra":{}}}""")
        BackendStandIn.answer("/api/lanling/family-prestige-list", """{"code":0,"message":"","data":{"list":[
            {"user":{"uid":"2002","name":"Bob","sex":"MAN"},"prestigeLabel":"P","prestige":"900"}]}}""")
        Router.getInstance().openFamilyProfile(host.top, "c1", "profile")
        host.settle()
        host.tap("prestige_board_layout")
        assertEquals(FamilyPrestigeBoardActivity::class.java, host.top!!.javaClass)
        val types = List(3) { host.request("/api/lanling/family-prestige-list").requestUrl!! }
        assertEquals(setOf("world", "local", "family"), types.map { it.queryParameter("timeType") }.toSet())
        assertEquals(setOf("f1"), types.map { it.queryParameter("familyId") }.toSet())
        host.settle()
        assertEquals("Bob", host.text("gold_name"))
    }
}
