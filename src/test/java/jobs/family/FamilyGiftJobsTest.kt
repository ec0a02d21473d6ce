package jobs.family

import backend.BackendStandIn
import com.obvovik.lanling.feature.family.activity.FamilyActivity
import com.obvovik.lanling.feature.family.activity.FamilyGiftReceiverChooseActivity
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Gifts in the family chat (JOBS.md §6 G6). */
@RunWith(ShellRunner::class)
class FamilyGiftJobsTest {

    private val host = Host()

    @Before
    fun login() = ChatSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** G6: in the family chat a member picks the receivers from the family's members and gives them a gift in the family. */
    @Test
    fun giveGiftToChosenMembers() {
        FamilySetup.openChat(host)
        // The single gift g1 set here is the one whose id the send must carry as productId.
        BackendStandIn.answer("/api/lanling/gift-list", """{"code":0,"message":"","data":{"coinBalance":10,
            "normalGifts":[{"id":"g1","name":"玫瑰","coin":1}]}}""")
        host.settle()
        host.tap("gift")
        host.request("/api/lanling/gift-list")
        host.settle()
        BackendStandIn.answer("/api/lanling/family-gift-receiver-list", """{"code":0,"message":"","data":{"list":[
            {"user":{"uid":"2002","name":"Bob","sex":"MAN"},"role":"member"}]}}""")
        host.tap("giftReceiver")
        assertEquals(FamilyGiftReceiverChooseActivity::class.java, host.top!!.javaClass)
        // Three receiver-list requests are read, and collapsing their familyId values to a set
        // checks that every one named f1.
        val types = List(3) { host.request("/api/lanling/family-gift-receiver-list").requestUrl!! }
        assertEquals(setOf("f1"), types.map { it.queryParameter("familyId") }.toSet())
        host.settle()
        // Bob is the only member answered, so select all picks just him.
        host.tap("select_all").tap("confirm_button")
        assertEquals(FamilyActivity::class.java, host.top!!.javaClass)
        assertEquals("Bob", host.text("giftReceiver"))
        BackendStandIn.answer("/api/lanling/give-gift", """{"code":0,"message":"","data":{"list":[]}}""")
        host.tap("giftSend")
        // The give-gift fields travel in the form body as key=value pairs, not in the URL, so the
        // body text is searched.
        val body = host.request("/api/lanling/give-gift").body.readUtf8()
        assertTrue(body, listOf("toUids=2002", "productId=g1", "relationId=f1").all { body.contains(it) })
    }
}
