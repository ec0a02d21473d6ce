package jobs.profile

import backend.BackendStandIn
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Visitors and footprints (JOBS.md §9 U12). */
@RunWith(ShellRunner::class)
class VisitorJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** U12: the mine tab's visitor row opens my visitors, listed from the server; its footprint tab lists the users I visited. */
    @Test
    fun visitorList() {
        BackendStandIn.answer("/api/lanling/visitor-list", """{"code":0,"message":"","data":{"hasMore":false,
            "list":[{"user":{"uid":"2005","name":"Eve","sex":"MAN"},"visitTime":"10:20"}]}}""")
        BackendStandIn.answer("/api/lanling/footprint-list", """{"code":0,"message":"","data":{"hasMore":false,"list":[
            {"user":{"uid":"2006","name":"Fay","sex":"WOMAN"},"visitTime":"09:00"},{"user":{"uid":"2007","name":"Gus","sex":"MAN"},"visitTime":"08:00"}]}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("visitor_layout")
        assertEquals(VisitorHistoryActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/visitor-list")
        host.settle()
        assertEquals("Eve", host.text("visitor_name"))
        assertEquals("10:20", host.text("visitor_time"))
        host.tap(host.top!!.getString(R.string.visitor_footprint_tab_title))
        JobSetup.assertShown(host, "Fay", "Gus")
    }

    /** U12: a filled list hides its empty tip, an empty one shows it: my visitors are listed without it; no footprints, the tip says so. */
    @Test
    fun emptyTip() {
        BackendStandIn.answer("/api/lanling/visitor-list", """{"code":0,"message":"","data":{"hasMore":false,
            "list":[{"user":{"uid":"2005","name":"Eve","sex":"MAN"},"visitTime":"10:20"}]}}""")
        BackendStandIn.answer("/api/lanling/footprint-list", """{"code":0,"message":"","data":{"hasMore":false,"list":[]}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("visitor_layout")
        assertEquals("Eve", host.text("visitor_name"))
        assertFalse(host.show(), "#empty_tip" in host.show()) // the page shown (find would look on the footprint page too)
        host.tap(host.top!!.getString(R.string.visitor_footprint_tab_title))
        host.request("/api/lanling/footprint-list")
        host.settle()
        assertEquals(host.top!!.getString(R.string.visitor_who_you_not_see_empty), host.text("empty_tip"))
    }

    /** U12: a failed visitor list ends its load: the page shows its empty tip in place of the list. */
    @Test
    fun failedList() {
        BackendStandIn.answer("/api/lanling/visitor-list", """{"code":1,"message":"busy","data":{}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("visitor_layout")
        host.request("/api/lanling/visitor-list")
        host.settle()
        assertFalse(host.show(), "#visitor_recyclerview" in host.show())
    }
}
