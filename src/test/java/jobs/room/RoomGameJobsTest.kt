package jobs.room

import app.av.agora.AgoraRoomEngine
import backend.BackendStandIn
import jobs.JobSetup.push
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): the room's games and dynamic emoji. */
@RunWith(ShellRunner::class)
class RoomGameJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** R19: the game button lists the dynamic emoji (two groups merged); one tapped goes out on the room's channel. */
    @Test
    fun sendDynamicEmoji() {
        RoomSetup.enterRoom(host)
        BackendStandIn.answer("/api/lanling/av-room-game-dynamic-emoji", """{"code":0,"message":"","data":{"emoticonsInfos":[
            {"type":"dice","list":[{"name":"骰子","svgaKeys":["dice_3"]}]},{"type":"finger","list":[]}]}}""")
        host.tap("tv_game")
        host.request("/api/lanling/av-room-game-dynamic-emoji")
        host.settle()
        host.tap("iv_icon")
        val sent = AgoraRoomEngine.instance.engine!!.rtmChannel!!.sentMessages
        assertTrue(sent.last().text, sent.last().text.contains("dice_3"))
    }

    /** P11: inside common room r1, the server's roomType push turns it into an auction room: the auction's stage shows. */
    @Test
    fun roomTypeChanged() {
        RoomSetup.enterRoom(host)
        BackendStandIn.answer("/api/lanling/room-auction-all-info", """{"code":0,"message":"","data":{"step":"bidding",
            "auctionItemsInfo":{"content":"唱歌","times":"1小时","count":"1","gift":{"giftKey":"rose"},"step":"bidding","eventTime":1}}}""")
        push(host, """{"key":"roomType","room":${RoomSetup.ROOM_DATA.replace("COMMON_GAME", "AUCTION_GAME")}}""")
        host.request("/api/lanling/room-auction-all-info")
        host.settle()
        assertEquals("唱歌", host.text("bidingInfoName"))
    }
}
