package jobs.income

import android.view.View
import backend.BackendStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The live earnings entry on the mine tab (JOBS.md §10 I20). */
@RunWith(ShellRunner::class)
class LiveEarningsJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** I20: opening the mine tab asks for the live earnings; the entry shows when the server does not hide it. */
    @Test
    fun liveEarningsEntry() {
        BackendStandIn.answer("/api/lanling/live-earnings", """{"code":0,"message":"","data":{"liveEarnings":{"hideLiveEarnings":false,
            "liveEarningUrl":"https://h5.example/earnings"}}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine")
        host.request("/api/lanling/live-earnings")
        host.settle()
        assertEquals(View.VISIBLE, host.find("matchmaker_center_layout")!!.visibility)
    }
}
