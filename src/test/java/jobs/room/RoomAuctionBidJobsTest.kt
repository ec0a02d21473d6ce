package jobs.room

import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): bidding in an auction room. */
@RunWith(ShellRunner::class)
class RoomAuctionBidJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** R20: in an auction room (auctioneer 阿林) bidding for Cai's hour of songs, the user's +1 bid asks the server to raise the price in this room. */
    @Test
    fun bidForGuest() {
        BackendStandIn.answer("/api/lanling/room-auction-all-info", """{"code":0,"message":"","data":{"step":"bidding",
            "auctioneerInfo":{"user":{"uid":"2002","name":"阿林"},"step":"bidding","eventTime":1},
            "auctionedUserInfo":{"user":{"uid":"2003","name":"Cai"},"step":"bidding","eventTime":1},
            "auctionItemsInfo":{"content":"唱歌","times":"1小时","count":"1","gift":{"giftKey":"rose","name":"玫瑰"},"step":"bidding","eventTime":1}}}""")
        RoomSetup.enterRoom(host, RoomSetup.ROOM.replace("COMMON_GAME", "AUCTION_GAME"))
        assertEquals("r1", host.request("/api/lanling/room-auction-all-info").requestUrl!!.queryParameter("roomId"))
        host.settle()
        assertEquals("唱歌", host.text("bidingInfoName"))
        assertEquals("阿林", host.text("auctionnerName"))
        host.tap("actionBiding1")
        val query = host.request("/api/lanling/room-auction-add-price").requestUrl!!
        assertEquals(listOf("r1", "1"), listOf("roomId", "count").map { query.queryParameter(it) })
    }
}
