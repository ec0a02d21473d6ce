package jobs.media

import com.obvovik.lanling.widget.photo.PhotoActivity
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Media (JOBS.md §17): viewing the chat's pictures full-screen. */
@RunWith(ShellRunner::class)
class PhotoViewJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChat(host)
    }

    @After
    fun tearDown() = host.close()

    /** X5: a tap on the later of two pictures Lily sent opens the photo viewer on that picture, paging through both. */
    @Test
    fun viewChatPicture() {
        ChatSetup.receive(host, """{"type":1001,"url":"https://img.example/p1.png"}""")
        repeat(15) { ChatSetup.receive(host, """{"type":1000,"text":"hi $it"}""", "hi $it") } // the first picture scrolls out of sight
        ChatSetup.receive(host, """{"type":1001,"url":"https://img.example/p2.png"}""")
        host.tap("chat_message_image")
        val viewer = host.top as PhotoActivity
        assertEquals(setOf("https://img.example/p1.png", "https://img.example/p2.png"), viewer.imageUrls.toSet())
        assertEquals("https://img.example/p2.png", viewer.imageUrls[viewer.viewPager.currentItem])
    }
}
