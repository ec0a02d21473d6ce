/*
 * Walks the test host from a room's off-mic list into a member's panel and on to that member's
 * auction results, with each backend answer set before the tap that asks for it; it then checks
 * the result list's query and the row drawn from its answer.
 */
package jobs.room

import backend.BackendStandIn
import com.obvovik.lanling.feature.room.activity.AuctionResultListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): auctions. */
@RunWith(ShellRunner::class)
class RoomAuctionJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** R21: Cai's panel (off-mic list, Cai's row) links to Cai's auction results as auctioneer, listing who Cai won. */
    @Test
    fun viewAuctionResults() {
        RoomSetup.enterRoom(host)
        BackendStandIn.answer("/api/lanling/room-down-set-users", """{"code":0,"message":"","data":{"list":[{"uid":"2003","name":"Cai"}]}}""")
        BackendStandIn.answer("/api/lanling/user-panel", """{"code":0,"message":"","data":{"user":{"uid":"2003","name":"Cai"}}}""")
        host.tap("down_seat_member_count_desc")
        host.tap("Cai")
        host.settle()
        // Set before the tap, because the result screen asks for this list as soon as it opens.
        BackendStandIn.answer("/api/lanling/auction-result-list", """{"code":0,"message":"","data":[
            {"user":{"uid":"2004","name":"Dan"},"relationVO":{"auctionRelation":"CP","giftInfo":"520"}}]}""")
        host.tap("auction_result_layout")
        assertEquals(AuctionResultListActivity::class.java, host.top!!.javaClass)
        val query = host.request("/api/lanling/auction-result-list").requestUrl!!
        // The query names the panel's user, 2003, in the auctioneer role.
        assertEquals(listOf("2003", "Auctioneer"), listOf("userid", "auction").map { query.queryParameter(it) })
        host.settle()
        // The one answered row gives Dan and the relation CP.
        assertEquals("Dan", host.text("name"))
        assertEquals("CP", host.text("tvRelation"))
    }
}
