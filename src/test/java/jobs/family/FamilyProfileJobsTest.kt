package jobs.family

import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import com.netease.nimlib.sdk.NimStandIn
import com.obvovik.lanling.feature.family.activity.FamilyActivity
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import jobs.chat.ChatSetup
import start.Host
import start.ShellRunner

/** A family's page (JOBS.md §6 G4, G5): view it, check in, apply to join, leave, go to the family chat. */
@RunWith(ShellRunner::class)
class FamilyProfileJobsTest {

    private val host = Host()

    @Before
    fun login() = ChatSetup.login(host)

    @After
    fun tearDown() {
        host.close()
        BackendStandIn.answer("/api/lanling/family-board-top1", BackendStandIn.EMPTY_SUCCESS)
    }

    /** G4: a member opens the family's page and checks in. */
    @Test
    fun memberViewsFamilyAndChecksIn() {
        FamilySetup.openProfile(host, "member")
        generateSequence { host.request("/api/lanling/family-profile") }.first { it.requestUrl!!.queryParameter("chatId") == "c1" }
        host.settle()
        assertEquals("Moon", host.text("family_name"))
        BackendStandIn.answer("/api/lanling/family-check-in", """{"code":0,"message":"","data":{"result":true}}""")
        host.tap("member_check_in")
        assertEquals("f1", host.request("/api/lanling/family-check-in").requestUrl!!.queryParameter("familyId"))
        host.settle()
        assertEquals("签到成功，+5点威望值", ShadowToast.getTextOfLatestToast())
    }

    /** G4: the page loaded again after a check-in shows its settings once. */
    @Test
    fun checkInShowsSettingsOnce() {
        FamilySetup.openProfile(host, "member")
        host.request("/api/lanling/family-profile")
        BackendStandIn.answer("/api/lanling/family-check-in", """{"code":0,"message":"","data":{"result":true}}""")
        host.tap("member_check_in")
        host.request("/api/lanling/family-check-in")
        host.request("/api/lanling/family-profile")
        host.settle()
        assertEquals(1, Regex(" #leave_layout\\b").findAll(host.show()).count())
    }

    /** G4: a visitor applies to join; the family reviews it. */
    @Test
    fun visitorAppliesToJoin() {
        FamilySetup.openProfile(host, "unknown")
        BackendStandIn.answer("/api/lanling/family-apply-join", """{"code":0,"message":"","data":{"result":true,"joinFamilyStatus":false}}""")
        host.tap("guest_request")
        val sent = host.request("/api/lanling/family-apply-join").requestUrl!!
        assertEquals(listOf("f1", "member"), listOf(sent.queryParameter("familyId"), sent.queryParameter("role")))
        host.settle()
        assertEquals("申请成功，正在等待审核", ShadowToast.getTextOfLatestToast())
    }

    /** G4: a member leaves the family from the settings on its page; the page is loaded again from the server. */
    @Test
    fun memberLeavesFamily() {
        FamilySetup.openProfile(host, "member")
        host.request("/api/lanling/family-profile")
        BackendStandIn.answer("/api/lanling/family-exit", """{"code":0,"message":"","data":{"result":true}}""")
        host.tap("leave_layout")
        assertEquals("f1", host.request("/api/lanling/family-exit").requestUrl!!.queryParameter("familyId"))
        assertEquals("c1", host.request("/api/lanling/family-profile").requestUrl!!.queryParameter("chatId"))
    }

    /** G5: from the family's page a member goes to the family chat (fetched from the server, its panels closed), sends a
     *  text to the team and leaves with one back; the family's profile the chat asks for stays the chat's: the page under
     *  it (its state saved) does not take it. */
    @Test
    fun memberChatsInFamily() {
        FamilySetup.openChat(host)
        generateSequence { host.request("/api/lanling/family-profile") }.first { it.requestUrl!!.queryParameter("familyId") == "f1" }
        host.settle()
        listOf("chat_bottom_emoji_layout", "chat_search_sticker_recycler_view", "family_voice_room_layout", "videoPlayer")
            .forEach { assertNull(it, host.find(it)) }
        host.type("edit_text", "hello all").tap("send")
        val sent = NimStandIn.sentMessages.last()
        assertEquals(listOf("t1", SessionTypeEnum.Team, "hello all"), listOf(sent.sessionId, sent.sessionType, sent.content))
        ChatSetup.assertRows(host, listOf("hello all"))
        assertFalse(ShadowToast.showedToast("很抱歉，程序异常即将退出！"))
        host.back()
        assertNotEquals(FamilyActivity::class.java, host.top!!.javaClass)
    }

    /** G5: a visitor goes to the family's chat as a guest; the server's board answer lets the guest join, and the chat's join bar applies to join as a member. */
    @Test
    fun guestJoinsFromChat() {
        FamilySetup.openProfile(host, "unknown")
        BackendStandIn.answer("/api/lanling/family-apply-join", """{"code":0,"message":"","data":{"result":true,"chatId":"c1","chatInfo":{"chatId":"c1",
            "type":"FAMILY","name":"Moon","groupId":"t1","ext":{"familyId":"f1","role":"guest"}}}}""")
        BackendStandIn.answer("/api/lanling/family-board-top1", """{"code":0,"message":"","data":{"applicationStatus":true}}""")
        host.tap("guest_go_chat")
        assertEquals("guest", host.request("/api/lanling/family-apply-join").requestUrl!!.queryParameter("role"))
        host.request("/api/lanling/family-board-top1")
        host.tap("join_family_for_free_button")
        val sent = host.request("/api/lanling/family-apply-join").requestUrl!!
        assertEquals(listOf("f1", "member", "family_chat"), listOf("familyId", "role", "from").map { sent.queryParameter(it) })
        assertFalse(host.find("join_family_for_free_button")!!.isEnabled)
    }

    /** G5: "@" typed after a text opens the member list; the member picked is put at the cursor, after the text. */
    @Test
    fun mentionAfterTypedText() {
        BackendStandIn.answer("/api/lanling/family-member-list", """{"code":0,"message":"","data":{"list":[
            {"user":{"uid":"2002","name":"Bob","sex":"MAN"},"role":"owner"}]}}""")
        FamilySetup.openChat(host)
        host.type("edit_text", "hi @")
        host.request("/api/lanling/family-member-list")
        host.tap("Bob")
        assertEquals(FamilyActivity::class.java, host.top!!.javaClass)
        assertEquals("hi @Bob ", host.text("edit_text"))
    }
}
