package jobs.chat

import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): the greeting gift the server sends for the user. */
@RunWith(ShellRunner::class)
class AutoGreetJobsTest {

    private val host = Host()

    @Before
    fun login() = ChatSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** C28: in the chat opened by Lily's uid (her page's chat button), the "autoSendGift" push shows the tip with the pair's avatars; "I know" closes it and reports it seen. */
    @Test
    fun autoSendGiftTip() {
        ChatSetup.openChatFromPage(host)
        greetingGiftTip()
    }

    /** C28: the same tip in the chat opened by its chat id (her row on the messages tab). */
    @Test
    fun autoSendGiftTipInListedChat() {
        ChatSetup.openChatFromList(host)
        greetingGiftTip()
    }

    private fun greetingGiftTip() {
        // The relationship push makes the chat fetch the pair's pop icon (avatars, gift key).
        BackendStandIn.answer("/api/lanling/intimacy-pop-icon", """{"code":0,"message":"","data":{"leftAvatar":"https://img.example/me.png","rightAvatar":"https://img.example/lily.png","giftKey":"DEPTHWF_GIFT","privilegeList":[]}}""")
        JobSetup.push(host, """{"key":"relationship","chatId":"2002","toUid":"2002"}""")
        assertEquals("2002", host.request("/api/lanling/intimacy-pop-icon").requestUrl!!.queryParameter("otherUid"))
        host.settle()
        JobSetup.push(host, """{"key":"autoSendGift","payload":{"gift":{"giftKey":"DEPTHWF_GIFT"}}}""")
        val fragments = (host.top as FragmentActivity).supportFragmentManager
        assertNotNull(fragments.findFragmentByTag("Tag"))
        BackendStandIn.answer("/api/lanling/auto-greet-gift-post", """{"code":0,"message":"","data":{}}""")
        host.tap("tvIKnow")
        assertEquals("2002", host.request("/api/lanling/auto-greet-gift-post").requestUrl!!.queryParameter("otherUid"))
        host.settle()
        assertNull(fragments.findFragmentByTag("Tag"))
    }
}
