package jobs.chat

import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStandIn
import com.obvovik.lanling.feature.camera.CameraActivity
import org.junit.After
import jobs.media.MediaSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): pictures and short videos in the 1:1 chat. */
@RunWith(ShellRunner::class)
class ChatMediaJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChat(host)
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    /** C10: the video button, once camera and microphone are allowed, asks whether the intimacy allows a video, then opens the camera. */
    @Test
    fun shortVideoOpensCamera() {
        BackendStandIn.answer("/api/lanling/check-intimacy", """{"code":0,"message":"","data":{"pass":true,"where":"chat_send_video"}}""")
        host.tap("video").tap("buttonPositive")
        host.answerPermissions(true)
        val check = host.request("/api/lanling/check-intimacy").requestUrl!!
        assertEquals("chat_send_video", check.queryParameter("where"))
        assertEquals("2002", check.queryParameter("toUid"))
        host.settle()
        assertEquals(CameraActivity::class.java, host.top!!.javaClass)
    }

    /** C10: a picture picked in the gallery that the camera button opens goes to Lily: its row shows and its upload is asked for. */
    @Test
    fun sendPicture() {
        BackendStandIn.answer("/api/lanling/app/aliyun-upload", """{"code":0,"message":"","data":{"path":"im/p1.png","urlPre":"https://oss.example","bucket":"b1"}}""")
        host.tap("camera")
        MediaSetup.pickGalleryPicture(host)
        val ticket = host.request("/api/lanling/app/aliyun-upload").requestUrl!!
        assertEquals(listOf("im", "IMAGE"), listOf("category", "mediaType").map { ticket.queryParameter(it) })
        host.settle()
        assertNotNull(host.find("chat_message_image"))
    }

    /** C10: a video recorded with the camera (hold 拍摄, then tap it) goes to Lily: its upload is asked for and its row shows. */
    @Test
    fun sendVideo() {
        BackendStandIn.answer("/api/lanling/check-intimacy", """{"code":0,"message":"","data":{"pass":true,"where":"chat_send_video"}}""")
        BackendStandIn.answer("/api/lanling/app/aliyun-upload", """{"code":0,"message":"","data":{"path":"im/v1.mp4","urlPre":"https://oss.example","bucket":"b1"}}""")
        host.tap("video").tap("buttonPositive")
        host.answerPermissions(true)
        host.hold("拍摄").tap("拍摄")
        assertEquals("VIDEO", host.request("/api/lanling/app/aliyun-upload").requestUrl!!.queryParameter("mediaType"))
        host.settle()
        assertNotNull(host.find("chat_message_video_card_layout"))
    }

    /** C10: a video held for 3 s or more reads its length in whole seconds on its row (0:03 for 3 s), not in minutes. */
    @Test
    fun videoRowReadsLength() {
        BackendStandIn.answer("/api/lanling/check-intimacy", """{"code":0,"message":"","data":{"pass":true,"where":"chat_send_video"}}""")
        host.tap("video").tap("buttonPositive")
        host.answerPermissions(true)
        host.hold("拍摄").settle(15) // the hold and this settle each take 1.5 s or more
        host.tap("拍摄")
        host.request("/api/lanling/app/aliyun-upload")
        host.settle()
        val player = host.find("chat_message_video_player") as ViewGroup
        val length = (player.getChildAt(player.childCount - 1) as TextView).text.toString()
        assertTrue(length, length.matches(Regex("0:(0[3-9]|[1-5]\\d)")))
    }

    /** C10 gate: too little intimacy shows the server's dialog instead of the camera. */
    @Test
    fun shortVideoNeedsIntimacy() {
        BackendStandIn.answer("/api/lanling/check-intimacy", """{"code":0,"message":"","data":{"pass":false,"where":"chat_send_video","showDialog":{"title":"Not yet","content":"Chat more first"}}}""")
        host.tap("video").tap("buttonPositive")
        host.answerPermissions(true)
        host.request("/api/lanling/check-intimacy")
        host.settle()
        assertEquals("Chat more first", host.text("message"))
    }
}
