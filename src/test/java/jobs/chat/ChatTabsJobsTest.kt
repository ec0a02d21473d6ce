package jobs.chat

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.conversation.cupid.ConversationCallFragment
import app.conversation.cupid.ConversationIntimacyFragment
import com.obvovik.lanling.R
import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.obvovik.lanling.feature.conversation.activity.OfficialMessageActivity
import com.obvovik.lanling.feature.main.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner
import java.io.File

/** Chat and IM (JOBS.md §3): the pages of the messages tab besides the conversation list. */
@RunWith(ShellRunner::class)
class ChatTabsJobsTest {

    private companion object {
        const val OFFICIAL = "3001"
    }

    private val host = Host()

    @Before
    fun login() = ChatSetup.login(host, config = """{"officialUids":["$OFFICIAL"]}""")

    @After
    fun tearDown() = host.close()

    /** C3: a call with Lily (her app's call record message) is listed on the call page of the messages tab. */
    @Test
    fun callHistory() {
        ChatSetup.openChat(host)
        ChatSetup.receive(host, """{"type":1004,"extra":{"type":"call","callDuration":65,"callParams":{"type":"voiceCall","channelId":"c1","fromUser":{"uid":"2002","token":"t2"},"toUser":{"uid":"1001","token":"t1"}}}}""")
        host.back().tap("menu_message")
        val page = page<ConversationCallFragment>(2)
        assertEquals("Lily", page.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("Main conversation call desc duration: 01:05", page.findViewById<TextView>(R.id.desc).text.toString())
    }

    /** C2: while the fate tab shows, a message in a chat the user has puts the sender's avatar on the messages tab. */
    @Test
    fun messageTabShowsSenderAvatar() {
        val avatar = File(host.top!!.cacheDir, "lily.png")
        avatar.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        ChatSetup.answerChat()
        BackendStandIn.answer("/api/user/get-users-basic-info", """{"code":0,"message":"","data":[{"uid":"2002","name":"Lily","sex":"WOMAN","avatar":"$avatar"}]}""")
        ChatSetup.receive(host, """{"type":1000,"text":"hi Ann"}""", "hi Ann")
        host.request("/api/lanling/chat-info")
        ChatSetup.receive(host, """{"type":1000,"text":"still there?"}""", "still there?")
        val tab = (host.top as MainActivity).mController!!.getTabIcon(3)!!
        assertTrue(tab.drawable is BitmapDrawable)
    }

    /** C4: a chat whose intimacy reaches the list's level comes onto the intimacy page. */
    @Test
    fun intimacyList() {
        host.tap("menu_message")
        ChatSetup.openChat(host, """{"chatId":"2002","type":"SINGLE","name":"Lily","hasReplied":true,"toUser":{"id":"2002"},"ext":{"role":"normal","singleChatInfo":{"intimacy":{"level":2,"totalNum":5.0}}}}""")
        ChatSetup.receive(host, """{"type":1000,"text":"hi Ann"}""", "hi Ann")
        host.back()
        val page = page<ConversationIntimacyFragment>(1)
        assertEquals("Lily", page.findViewById<TextView>(R.id.name).text.toString())
    }

    /** C7: the official account's message puts the system-messages entry on the messages tab; it opens the official chats. */
    @Test
    fun systemMessages() {
        host.tap("menu_message")
        BackendStandIn.answer("/api/user/get-users-basic-info", """{"code":0,"message":"","data":[{"uid":"$OFFICIAL","name":"Team","sex":"MAN"}]}""")
        BackendStandIn.answer("/api/lanling/chat-info", """{"code":0,"message":"","data":{"chatId":"$OFFICIAL","type":"SINGLE","name":"Team","hasReplied":true,"toUser":{"id":"$OFFICIAL"},"ext":{"role":"normal"}}}""")
        NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage(OFFICIAL, SessionTypeEnum.P2P, "acc_$OFFICIAL", "Welcome", """{"type":1000,"text":"Welcome"}""")))
        host.settle()
        host.tap("desc")
        host.settle()
        assertEquals(OfficialMessageActivity::class.java, host.top!!.javaClass)
        assertEquals("Team", host.text("name"))
    }

    /** The messages tab's page [index] (a [F]), swiped to; its view. */
    private inline fun <reified F : Fragment> page(index: Int): View {
        val page = (host.top as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<F>().single()
        page.requireParentFragment().requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = index
        host.settle()
        return page.requireView()
    }
}
