package jobs.family

import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The family chat's chest, airdrops and speaker (JOBS.md §6 G12–G14). */
@RunWith(ShellRunner::class)
class FamilyChatToolsJobsTest {

    private val host = Host()

    @Before
    fun login() = ChatSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** G12: a member who signed in yesterday opens the family chest, draws from it and takes the coins. */
    @Test
    fun drawAndTakeChestCoins() {
        // This is registered before openChat because opening the chat already requests the chest
        // home, as the next check shows.
        BackendStandIn.answer("/api/lanling/family-chest-home", """{"code":0,"message":"","data":{"showStatus":true,"showCoinStatus":false}}""")
        FamilySetup.openChat(host)
        assertEquals("f1", host.request("/api/lanling/family-chest-home").requestUrl!!.queryParameter("familyId"))
        // The member joined, signed in yesterday and has not yet received anything; totalCoin 500
        // is what coin_tv shows after the chest opens.
        BackendStandIn.answer("/api/lanling/family-chest-open", """{"code":0,"message":"","data":{"memberStatus":true,"joinStatus":true,
            "yesterdaySign":true,"receiveStatus":false,"levelInfo":{"level":1,"totalCoin":500,"consumeCoin":100,"receiveCoin":10}}}""")
        // The empty record list answers the chest's second request; both requests are taken in
        // this order after the tap.
        BackendStandIn.answer("/api/lanling/family-chest-receive-record", """{"code":0,"message":"","data":{"list":[]}}""")
        host.settle()
        host.tap("familyChest")
        host.request("/api/lanling/family-chest-open")
        host.request("/api/lanling/family-chest-receive-record")
        host.settle()
        assertEquals("500", host.text("coin_tv"))
        // The drawn coin, 88, is reused: it is shown in the result and sent as the count when the
        // coins are taken.
        BackendStandIn.answer("/api/lanling/family-chest-lottery", """{"code":0,"message":"","data":{"coin":"88","point":"880","swapPoint":false}}""")
        host.tap("tv_collect_gold_coin")
        assertEquals("f1", host.request("/api/lanling/family-chest-lottery").requestUrl!!.queryParameter("familyId"))
        host.settle()
        assertEquals("88 金币", host.text("tv_coin_num"))
        host.tap("tv_man_furl")
        val take = host.request("/api/lanling/family-chest-receive-coin").requestUrl!!
        // The values are checked in order against familyId, type and count.
        assertEquals(listOf("f1", "coin", "88"), listOf("familyId", "type", "count").map { take.queryParameter(it) })
    }

    /** G13: a member calls an airdrop of the first airdrop gift, to be grabbed at once; it is announced in the family chat. */
    @Test
    fun callAirdrop() {
        FamilySetup.openChat(host)
        // Only the first product has a price; the list is expected to show Rain, and the call uses
        // its id, a1.
        BackendStandIn.answer("/api/lanling/gift-airdrop-list", """{"code":0,"message":"","data":{"list":[
            {"id":"a1","airdropProductName":"Rain","airdropProductPrice":"520"},{"id":"a2","airdropProductName":"Storm"}]}}""")
        host.settle()
        host.tap("airdrop")
        host.request("/api/lanling/gift-airdrop-list")
        host.settle()
        assertEquals("Rain", host.text("tvProductName"))
        BackendStandIn.answer("/api/lanling/call-gift-airdrop", """{"code":0,"message":"","data":{"chatId":"c1","airdropProduct":{"id":"a1"}}}""")
        // Counting the messages first lets the later check ignore messages sent while the chat
        // opened.
        val before = NimStandIn.sentMessages.size
        host.tap("currentTimeCall").tap("callAirdrop")
        val call = host.request("/api/lanling/call-gift-airdrop").requestUrl!!
        assertEquals(listOf("a1", "IMMEDIATELY", "FAMILY", "f1"),
            listOf("airdropProductId", "canGrabTimeType", "bizType", "bizId").map { call.queryParameter(it) })
        host.settle()
        // Exactly one new message is sent, to session t1, not to the chatId c1 from the answer.
        assertEquals("t1", NimStandIn.sentMessages.drop(before).single().sessionId)
        // The call dialog is closed once the answer is settled.
        assertNull(host.find("callAirdrop"))
    }

    /** G14: a member sends the family speaker with the message typed; once sent the speaker dialog closes. */
    @Test
    fun sendFamilySpeaker() {
        FamilySetup.openChat(host)
        host.settle()
        host.tap("speaker")
        host.tap("family_speaker").type("edit_text", "Party at 9")
        BackendStandIn.answer("/api/lanling/add-family-speaker", """{"code":0,"message":"","data":{"success":true}}""")
        host.tap("send_button")
        val body = host.request("/api/lanling/add-family-speaker").body.readUtf8()
        // The body is split on & and each value is URL-decoded, so the field order does not matter
        // and Party+at+9 or Party%20at%209 both compare as Party at 9.
        assertEquals(mapOf("familyId" to "f1", "message" to "Party at 9", "type" to "familySpeaker"),
            body.split("&").associate { it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") })
        host.settle()
        // With send_button gone, the speaker dialog is closed.
        assertNull(host.find("send_button"))
    }
}
