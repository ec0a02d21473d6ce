package jobs.mission

import backend.BackendStandIn
import androidx.fragment.app.FragmentActivity
import com.obvovik.lanling.feature.temp.NewYearActivity
import com.obvovik.lanling.feature.temp.RulesDialog
import jobs.main.MainSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** N7 (JOBS.md §13): the New Year blessing event page, opened by its app link (the fate tab's buoy). */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NewYearJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** N7: the page shows the user's blessing rank from the server; the rules open. */
    @Test
    fun newYearBlessingPage() {
        BackendStandIn.answer("/api/lanling/activity-blessing", """{"code":0,"message":"","data":{"name":"Ann","countName":"5",
            "boardDesc":"第3名","currentDesc":"再集2个福气升一名"}}""")
        MainSetup.openBuoy(host, "app://router.example/newYear?from=banner")
        assertEquals(NewYearActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/activity-blessing")
        host.settle()
        assertEquals("第3名 x 5", host.text("position_title") + " " + host.text("gift_nums"))
        host.tap("rules")
        assertTrue((host.top as FragmentActivity).supportFragmentManager.fragments.any { it is RulesDialog })
    }
}
