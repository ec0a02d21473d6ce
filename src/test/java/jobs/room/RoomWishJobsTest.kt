package jobs.room

import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.obvovik.lanling.feature.family.belvovex.fragment.BelvoVexRechargeDialog
import jobs.main.MainSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5) and deep links (§17): the sky-light wish dialog. */
@RunWith(ShellRunner::class)
class RoomWishJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    private fun index(remain: Int) = BackendStandIn.answer("/api/lanling/sky-light-index",
        """{"code":0,"message":"","data":{"remainCount":$remain,"remainCoin":300,"group":"control_group","noticeList":[]}}""")

    /** X2 + R23: a dialog link (the fate tab's buoy) opens the wish dialog; the one-wish button makes a wish for the link's activity. */
    @Test
    fun makeWishFromDialogLink() {
        index(5)
        MainSetup.openBuoy(host, "app://router.example/dialog?dialog=belvoVexDialog&id=a1&from=banner")
        host.request("/api/lanling/sky-light-index")
        host.settle(35) // the wish buttons take taps from 3 s after they are shown
        assertEquals("5", host.text("tvWishCount"))
        host.tap("draw_wish")
        val wish = host.request("/api/lanling/sky-light-make-wish").requestUrl!!
        assertEquals(listOf("1", "banner", "a1"), listOf("count", "from", "relationId").map { wish.queryParameter(it) })
    }

    /** R23 rule: in a room, a wish without wishes left sends nothing and offers the recharge dialog. */
    @Test
    fun wishNeedsWishesLeft() {
        RoomSetup.login(host)
        RoomSetup.enterRoom(host)
        index(0)
        host.tap("belvo_vex_button")
        host.request("/api/lanling/sky-light-index")
        host.settle(35)
        host.tap("draw_wish")
        assertNotNull((host.top as FragmentActivity).supportFragmentManager.findFragmentByTag(BelvoVexRechargeDialog.TAG))
    }
}
