package jobs.coin

import backend.BackendStandIn
import jobs.room.RoomSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The new-user gift bag (JOBS.md §8 B13): the turntable a new user gets with the room's gift button, then the bag. */
@RunWith(ShellRunner::class)
class NewUserGiftJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** B13: newPeoplePop opens the turntable; its draw animation ends in the bag dialog, whose button claims the bag. */
    @Test
    fun claimNewUserGiftBag() {
        BackendStandIn.answer("/api/lanling/app-online", """{"code":0,"message":"","data":{"config":{"newPeoplePop":true}}}""")
        RoomSetup.login(host)
        RoomSetup.enterRoom(host)
        BackendStandIn.answer("/api/lanling/gift-list", """{"code":0,"message":"","data":{"coinBalance":0,"normalGifts":[]}}""")
        host.tap("gift_button")
        host.request("/api/lanling/gift-list")
        host.tap("ivTopBg") // the turntable opens 500 ms after the gift sheet
        host.request("/api/lanling/gift-turntable-draw")
        host.tap("putPackage")
        host.request("/api/lanling/receive-new-user-gift")
        host.settle()
        assertEquals(null, host.find("putPackage"))
    }
}
