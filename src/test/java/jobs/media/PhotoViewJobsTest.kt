package jobs.media

import android.view.View
import android.view.ViewGroup
import com.obvovik.lanling.widget.photo.PhotoActivity
import com.obvovik.lanling.R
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

    private fun images(view: View): List<View> = if (view is ViewGroup) (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else listOfNotNull(view.takeIf { it.id == R.id.chat_message_image && it.isShown })

    /** X5: a tap on the later of two pictures Lily sent opens the photo viewer on that picture, paging through both. */
    @Test
    fun viewChatPicture() {
        ChatSetup.receive(host, """{"type":1001,"url":"https://img.example/p1.png"}""")
        ChatSetup.receive(host, """{"type":1001,"url":"https://img.example/p2.png"}""")
        images(host.top!!.window.decorView).last().performClick()
        host.settle()
        val viewer = host.top as PhotoActivity
        assertEquals(setOf("https://img.example/p1.png", "https://img.example/p2.png"), viewer.imageUrls.toSet())
        assertEquals("https://img.example/p2.png", viewer.imageUrls[viewer.viewPager.currentItem])
    }
}
