package jobs.chat

import androidx.appcompat.app.AlertDialog
import org.junit.After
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
        host.find("chat_message_image")!!.performLongClick()
        host.settle()
        (host.dialogs().last() as AlertDialog).listView.performItemClick(null, 0, 0)
        host.settle()
        assertNull(host.find("chat_message_image"))
    }
}
