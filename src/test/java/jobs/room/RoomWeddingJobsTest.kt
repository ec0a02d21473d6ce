/*
 * Checks a wedding room. Swapping COMMON_GAME for WEDDING_GAME in the room answer makes the room
 * ask wedding-private-info for r1 and show its title and total charm. A tap on that total then
 * asks wedding-charm-board for r1 and lists both of its rows.
 */
package jobs.room

import backend.BackendStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): the wedding room. */
@RunWith(ShellRunner::class)
class RoomWeddingJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** R22: a wedding room shows the wedding's title and total charm; the charm header opens the room's charm board, which lists its entries. */
    @Test
    fun weddingRoomCharmBoard() {
        // endTime is System.currentTimeMillis plus 600 000 ms, so it lies ten minutes after the
        // test builds the answer.
        BackendStandIn.answer("/api/lanling/wedding-private-info", """{"code":0,"message":"","data":{"title":"阿林的婚礼","allCharm":"1314",
            "endTime":${System.currentTimeMillis() + 600_000}}}""")
        // ROOM holds COMMON_GAME only once, in roomInfo's roomGame, so replace changes just that
        // field.
        RoomSetup.enterRoom(host, RoomSetup.ROOM.replace("COMMON_GAME", "WEDDING_GAME"))
        assertEquals("r1", host.request("/api/lanling/wedding-private-info").requestUrl!!.queryParameter("roomId"))
        host.settle()
        assertEquals("阿林的婚礼", host.text("subtitle_text"))
        assertEquals("1314", host.text("tvAllCharmNum"))
        BackendStandIn.answer("/api/lanling/wedding-charm-board", """{"code":0,"message":"","data":{"list":[{"uid":"2003","name":"Cai","count":"520"},
            {"uid":"2004","name":"Dee","count":"131"}],"weddingUrl":"https://h5.example/rule"}}""")
        // The charm board's answer is registered before this tap so that the board's request finds
        // it.
        host.tap("tvAllCharmNum")
        assertEquals("r1", host.request("/api/lanling/wedding-charm-board").requestUrl!!.queryParameter("roomId"))
        JobSetup.assertShown(host, "Cai", "Dee")
    }
}
