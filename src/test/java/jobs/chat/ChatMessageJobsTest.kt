package jobs.chat

import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): acting on the messages of the 1:1 chat. */
@RunWith(ShellRunner::class)
class ChatMessageJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChat(host)
    }

    @After
    fun tearDown() = host.close()

    /** C15: a long press on a picture Lily sent and "delete" removes it from the chat. */
    @Test
    fun deletePicture() {
        ChatSetup.receive(host, """{"type":1001,"url":"https://img.example/p1.png"}""")
        host.hold("chat_message_image").tap(host.top!!.getString(R.string.action_delete))
        assertNull(host.find("chat_message_image"))
    }

    /** P12: a relationship push of the open chat with Lily's photos shows her card, with the photos, among the messages. */
    @Test
    fun relationshipCardWithPhotos() {
        JobSetup.push(host, """{"key":"relationship","chatId":"2002","toUid":"2002","userCard":{"user":{"uid":"2002","name":"Lily","sex":"WOMAN"},
            "basicInfoDesc":"25, Hangzhou","photos":["https://img.example/a1.png","https://img.example/a2.png"]}}""")
        JobSetup.assertShown(host, "#tv_card_user_desc \"25, Hangzhou\"")
        assertEquals(2, (host.find("rv_card_user_moment") as RecyclerView).childCount)
    }
}
