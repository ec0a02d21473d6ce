package jobs.moment

import backend.BackendStandIn
import com.obvovik.lanling.feature.moment.activity.PublishActivity
import com.obvovik.lanling.R
import jobs.JobSetup
import jobs.media.MediaSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner
import java.net.URLDecoder

/** Publishing a moment (JOBS.md §7 T2), with a topic searched for (T10). */
@RunWith(ShellRunner::class)
class PublishMomentJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** Logs in; the moments tab's publish button opens the publish screen. */
    private fun openPublish() {
        JobSetup.login(host).tap("buttonNegative") // the location permission explanation
        host.tap("menu_moment").tap("publish_button")
        assertEquals(PublishActivity::class.java, host.top!!.javaClass)
    }

    /** T2: a typed text is published as a text moment. */
    @Test
    fun publishTextMoment() {
        openPublish()
        host.type("edit_text", "\nHello moments\n")
        host.tap("toast_button")
        val body = host.request("/api/lanling/feed-add-feed").body.readUtf8()
        assertTrue(body, body.contains("type=text") && body.contains("Hello%20moments"))
        host.settle()
    }

    /** T2: a picture picked through the media grid's add tile is uploaded and published with the moment. */
    @Test
    fun publishPictureMoment() {
        openPublish()
        host.tap("添加").tap(host.top!!.getString(R.string.moment_choose_picture))
        MediaSetup.pickGalleryPicture(host)
        BackendStandIn.answer("/api/lanling/app/aliyun-upload", """{"code":0,"message":"","data":{"path":"feed/p1.png","urlPre":"https://oss.example","bucket":"b1"}}""")
        host.type("edit_text", "Sea view")
        host.tap("toast_button")
        assertEquals("IMAGE", host.request("/api/lanling/app/aliyun-upload").requestUrl!!.queryParameter("mediaType"))
        val body = URLDecoder.decode(host.request("/api/lanling/feed-add-feed").body.readUtf8(), "UTF-8")
        assertTrue(body, body.contains("type=image") && body.contains("images=https://oss.example/feed/p1.png"))
    }

    /** T10: the topic row opens the topic search; a typed keyword is searched; the picked topic goes with the moment. */
    @Test
    fun searchTopicForMoment() {
        openPublish()
        host.tap("topic_tip")
        assertEquals("", host.request("/api/lanling/topic-search").requestUrl!!.queryParameter("keyword"))
        BackendStandIn.answer("/api/lanling/topic-search", """{"code":0,"message":"","data":{"list":[{"id":"t2","topicName":"Sea","desc":"Waves"}]}}""")
        host.type("search_edit", "Sea")
        assertEquals("Sea", host.request("/api/lanling/topic-search").requestUrl!!.queryParameter("keyword"))
        host.settle()
        host.tap("title")
        assertTrue(host.text("topic_name").contains("Sea"))
        host.type("edit_text", "Waves today")
        host.tap("toast_button")
        val body = host.request("/api/lanling/feed-add-feed").body.readUtf8()
        assertTrue(body, body.contains("topicIds=t2"))
    }
}
