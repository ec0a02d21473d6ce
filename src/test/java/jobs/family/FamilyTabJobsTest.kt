package jobs.family

import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import jobs.JobSetup
import start.Host
import start.ShellRunner

/** The family tab (JOBS.md §6 G1): the user's own family and the family lists. */
@RunWith(ShellRunner::class)
class FamilyTabJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** G1: a logged-in user starts the app and opens the family tab: it shows the user's family and the list. */
    @Test
    fun familyTabShowsMyFamilyAndTheList() {
        BackendStandIn.answer("/api/lanling/main-family", """{"code":0,"message":"","data":{"myFamily":
            {"id":"f1","chatId":"c1","name":"Moon","owner":{"uid":"2002","name":"Bob"}}}}""")
        BackendStandIn.answer("/api/lanling/main-family-list", """{"code":0,"message":"","data":{"list":
            [{"id":"f2","chatId":"c2","name":"Star"}]}}""")
        JobSetup.login(host).tap("buttonNegative") // the location permission explanation
        host.tap("menu_family")
        val types = List(4) { host.request("/api/lanling/main-family-list").requestUrl!!.queryParameter("type") }
        assertEquals(setOf("all", "day", "week", "footprint"), types.toSet())
        host.settle()
        assertEquals("Moon", host.text("family_name"))
    }
}
