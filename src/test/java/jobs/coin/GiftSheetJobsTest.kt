/*
 * Opens Bob's page as the logged-in user and opens his gift sheet with the subscribe button. It
 * sends the first normal gift, then reopens the sheet and sends a backpack gift from its tab.
 * Unlike the other coin tests, the gift-list and give-gift requests carry their fields in the form
 * body. So the test reads the body text and checks substrings instead of query parameters. The two
 * give-gift requests are told apart by giftWay, which is normal for the first and packet for the
 * second.
 */
package jobs.coin

import backend.BackendStandIn
import jobs.JobSetup
import jobs.profile.ProfileSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The gift sheet of a user's page (JOBS.md §8 B10): normal and backpack gifts. */
@RunWith(ShellRunner::class)
class GiftSheetJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** B10: the sheet lists the gifts and the balance; the first gift is sent, then a backpack gift from its tab. */
    @Test
    fun sendNormalAndBackpackGifts() {
        val bob = """{"uid":"2002","name":"Bob","sex":"MAN"}"""
        BackendStandIn.answer("/api/lanling/user-home-page", """{"code":0,"message":"","data":{"user":$bob,"subscribe":true}}""")
        JobSetup.login(host).tap("buttonNegative")
        ProfileSetup.openUserPage(host, bob)
        host.request("/api/lanling/user-home-page")
        host.settle()
        // Registered after the page has loaded and before the tap that asks for the list; both
        // openings of the sheet get this answer.
        BackendStandIn.answer("/api/lanling/gift-list", """{"code":0,"message":"","data":{"coinBalance":88,
            "normalGifts":[{"id":"g1","name":"Rose","coin":10}],
            "backPackList":[{"productId":"b1","name":"Bear","availableNum":2}]}}""")
        host.tap("subscribe")
        val list = host.request("/api/lanling/gift-list").body.readUtf8()
        // The receiver's uid travels in the body, not the URL.
        assertEquals(true, list.contains("toUid=2002"))
        host.settle()
        assertEquals("88", host.text("giftCoinBalance"))
        assertEquals("Rose", host.text("gift_title"))
        host.tap("giftSend")
        val give = host.request("/api/lanling/give-gift").body.readUtf8()
        // The body is passed as the message, so a failure prints what was actually sent.
        assertEquals(give, true, give.contains("productId=g1") && give.contains("toUids=2002") && give.contains("giftWay=normal"))
        host.settle()
        // Opening the sheet a second time requests the list again; its backPackList supplies the
        // Bear gift.
        host.tap("subscribe")
        host.request("/api/lanling/gift-list")
        host.settle()
        host.tap("giftTabBackpack")
        assertEquals("Bear", host.text("gift_title"))
        host.tap("giftSend")
        val packet = host.request("/api/lanling/give-gift").body.readUtf8()
        // The backpack gift is identified by its productId b1, not an id, and goes out with
        // giftWay=packet.
        assertEquals(packet, true, packet.contains("productId=b1") && packet.contains("giftWay=packet"))
    }
}
