package jobs.family

import androidx.fragment.app.FragmentActivity
import app.family.room.dialog.FamilyLeadYouJoinBottomDialog
import backend.BackendStandIn
import com.bytedance.applog.AppLog
import com.obvovik.lanling.feature.family.activity.FamilyActivity
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The "lead you to join the family" popup in a visitor's family chat (JOBS.md §6 G17). */
@RunWith(ShellRunner::class)
class FamilyJoinPopupJobsTest {

    private val host = Host()
    private val answered = listOf("/api/lanling/family-apply-join", "/api/lanling/family-board-top1")

    @Before
    fun login() {
        AppLog.abValues["family_newuser_pop"] = "b"
        ChatSetup.login(host)
    }

    @After
    fun tearDown() {
        host.close()
        AppLog.abValues.remove("family_newuser_pop")
        answered.forEach { BackendStandIn.answer(it, BackendStandIn.EMPTY_SUCCESS) }
    }

    private fun popup() = (host.top as FragmentActivity).supportFragmentManager.findFragmentByTag(FamilyLeadYouJoinBottomDialog.TAG)

    /** G17: a visitor goes to the family's chat from its page; the server asks to guide the guest, the popup shows the family, and its join button applies to join as a member. */
    @Test
    fun joinFromPopup() {
        FamilySetup.openProfile(host, "unknown")
        BackendStandIn.answer(answered[0], """{"code":0,"message":"","data":{"result":true,"chatId":"c1","chatInfo":{"chatId":"c1",
            "type":"FAMILY","name":"Moon","groupId":"t1","ext":{"familyId":"f1","role":"guest"}}}}""")
        BackendStandIn.answer(answered[1], """{"code":0,"message":"","data":{"guestGuide":true}}""")
        host.tap("guest_go_chat")
        assertEquals("guest", host.request(answered[0]).requestUrl!!.queryParameter("role"))
        host.settle()
        assertEquals(FamilyActivity::class.java, host.top!!.javaClass)
        assertEquals("f1", host.request(answered[1]).requestUrl!!.queryParameter("id"))
        val end = System.currentTimeMillis() + 15_000  // the chat shows the popup 3 s after the server's answer
        while (popup() == null && System.currentTimeMillis() < end) host.settle(1)
        assertNotNull(popup())
        host.settle()
        assertEquals("Moon", host.text("name"))
        BackendStandIn.answer(answered[0], """{"code":0,"message":"","data":{"result":true,"joinFamilyStatus":true}}""")
        host.tap("action")
        val sent = host.request(answered[0]).requestUrl!!
        assertEquals(listOf("f1", "member", "family_lead_you_join"), listOf("familyId", "role", "from").map { sent.queryParameter(it) })
        host.settle()
        assertNull(popup())
    }
}
