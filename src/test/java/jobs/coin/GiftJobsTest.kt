package jobs.coin

import backend.BackendStandIn
import jobs.room.RoomSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Gifts (JOBS.md §8 B11): the gift panel of a user (from his panel in the chat room), sending a gift from it. */
@RunWith(ShellRunner::class)
class GiftJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** B11: the panel lists the user's gift wall; a gift opens its dialog; sending gives it, closes the dialog, reloads the wall. */
    @Test
    fun sendGiftFromGiftPanel() {
        BackendStandIn.answer("/api/lanling/gift-panel-list", """{"code":0,"message":"","data":{
            "user":{"uid":"2002","name":"Bob","sex":"MAN"},
            "giftWall":[{"id":"g1","name":"Rose","coin":10,"number":0,"wallSend":"CAN"}]}}""")
        RoomSetup.chatLogin(host)
        RoomSetup.openChatRoom(host)
        RoomSetup.openUserPanel(host, "2002", "Bob").tap("gift_panel_layout")
        assertEquals("2002", host.request("/api/lanling/gift-panel-list").requestUrl!!.queryParameter("userId"))
        host.settle()
        host.tap("Rose")
        assertEquals("10金币", host.text("money"))
        assertEquals("帮他点亮", host.text("negative_button"))
        BackendStandIn.answer("/api/lanling/query-give-gift-wall", """{"code":0,"message":"","data":{"gifts":[]}}""")
        host.tap("negative_button")
        val give = host.request("/api/lanling/query-give-gift-wall").requestUrl!!
        assertEquals("g1", give.queryParameter("productId"))
        assertEquals("2002", give.queryParameter("toUids"))
        assertEquals("1", give.queryParameter("productCount"))
        host.request("/api/lanling/gift-panel-list")
        host.settle()
        assertEquals(null, host.find("negative_button"))
    }
}
