package jobs.chat

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.im.model.token.TokenInfo
import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.StatusCode
import com.obvovik.im.data.IMTokenData
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): the IM session and the 1:1 chat. */
@RunWith(ShellRunner::class)
class ChatJobsTest {

    private val host = Host()

    @Before
    fun login() {
        BackendStandIn.answer("/api/lanling/im-token", """{"code":0,"message":"","data":{"account":"acc1001","token":"nim-1","expiresAt":0}}""")
        JobSetup.login(host).tap("buttonNegative") // the location permission explanation
    }

    @After
    fun tearDown() = host.close()

    /** C1: after login the app fetches the IM token, stores it per vendor and logs in to the IM service with it. */
    @Test
    fun imSession() {
        val token: TokenInfo = IMTokenData.getToken("nim")
        assertEquals("acc1001", token.account)
        assertEquals("nim-1", NimStandIn.loginInfo.token)
        assertEquals(StatusCode.LOGINED, NimStandIn.status)
    }

    /** C8: the chat button of a user's page opens the chat with the user, named in its title. */
    @Test
    fun openChat() {
        ChatSetup.openChatFromPage(host)
        assertEquals(ChatActivity::class.java, host.top!!.javaClass)
        assertEquals("Lily", host.text("title_text"))
    }

    /** C2: the messages tab shows the conversation pages with the conversation list. */
    @Test
    fun conversationList() {
        host.tap("menu_message")
        assertTrue(host.find("view_pager") is ViewPager)
        assertTrue(host.find("recyclerview") is RecyclerView)
    }
}
