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
    fun openChat() {
        ChatSetup.login(host)
        // Opened by Lily's uid, by her user page's chat button (the relationship push names the chat by uid).
        ChatSetup.openChatFromPage(host)
    }

    @After
    fun tearDown() = host.close()

    /** C28: the "autoSendGift" push in Lily's chat shows the tip with the pair's avatars; "I know" closes it and reports it seen. */
    @Test
    fun autoSendGiftTip() {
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
