package jobs.chat

import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import com.netease.nimlib.sdk.NimStandIn
import com.obvovik.im.client.proxy.nim.CustomAttachment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): helps while writing in the 1:1 chat. */
@RunWith(ShellRunner::class)
class ChatInputJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChat(host)
    }

    @After
    fun tearDown() = host.close()

    /** C12: the words typed search stickers; both found show, and the one tapped is sent to Lily. */
    @Test
    fun stickerSearch() {
        BackendStandIn.answer("/api/lanling/search-sticker", """{"code":0,"message":"","data":{"list":[{"desc":"wave","url":"https://img.example/s1.gif","thumbUrl":"https://img.example/s1t.gif"},
            {"desc":"smile","url":"https://img.example/s2.gif","thumbUrl":"https://img.example/s2t.gif"}],"hasMore":false}}""")
        host.type("edit_text", "hi")
        // the search of the words typed (a search left from an earlier test of this class may come first)
        generateSequence { host.request("/api/lanling/search-sticker").requestUrl!! }.first { it.queryParameter("keyWord") == "hi" }
        host.settle()
        assertEquals(2, (host.find("chat_search_sticker_recycler_view") as RecyclerView).childCount)
        host.tap("chat_search_sticker")
        val sent = NimStandIn.sentMessages.last()
        assertEquals("2002", sent.sessionId)
        assertEquals("https://img.example/s1t.gif", (sent.attachment as CustomAttachment).data.optString("url"))
    }

    /** C16: the talk-script screen (a chat card links its app route) lists phrases; "send" puts the one chosen into the chat's input. */
    @Test
    fun insertSuggestedPhrase() {
        BackendStandIn.answer("/api/lanling/search-words", """{"code":0,"message":"","data":{"chatVOS":[{"chatId":"g1","title":"Greeting","chatContents":[{"chatId":"c1","sex":"MAN","content":"Nice to meet you"}]}]}}""")
        ChatSetup.tapLinkCard(host, "app://router/chat/words")
        host.request("/api/lanling/search-words")
        host.settle()
        host.tap("tvSend")
        assertEquals(ChatActivity::class.java, host.top!!.javaClass)
        assertEquals("Nice to meet you", host.text("edit_text"))
    }

    /** C16: on the talk-script screen a tap on the search field shows the phrase labels; the label picked searches its phrases. */
    @Test
    fun searchPhrasesByLabel() {
        BackendStandIn.answer("/api/lanling/get-words-label", """{"code":0,"message":"","data":{"categoryLevel1List":[{"title":"Mood","categoryList":[{"categoryId":5,"title":"Shy"}]}]}}""")
        ChatSetup.tapLinkCard(host, "app://router/chat/words")
        host.request("/api/lanling/search-words")
        host.request("/api/lanling/get-words-label")
        host.tap("etSearch").tap("Shy")
        assertEquals("5", host.request("/api/lanling/search-words").requestUrl!!.queryParameter("categoryId"))
    }

    /** C16: a keyword typed in the phrase page's search field is searched with the keyboard's search key. */
    @Test
    fun searchPhraseFromKeyboard() {
        ChatSetup.tapLinkCard(host, "app://router/chat/words")
        host.request("/api/lanling/search-words")
        host.type("etSearch", "date").enter("etSearch")
        assertEquals("date", host.request("/api/lanling/search-words").requestUrl!!.queryParameter("keyword"))
    }
}
