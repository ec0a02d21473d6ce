package jobs.moment

import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** A moment's detail (JOBS.md §7 T3, T4), opened from the moments tab's feed: the moment shown with its likers, a comment sent, a like. */
@RunWith(ShellRunner::class)
class MomentDetailJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    private fun openDetail() {
        BackendStandIn.answer("/api/lanling/moment-like-list", """{"code":0,"message":"","data":[
            {"uid":"3003","name":"Cid","activeTime":"1 min ago"}]}""")
        MomentSetup.openDetail(host, """{"showSollatix":true,"user":{"uid":"2002","name":"Bob","age":"25"},
            "feed":{"id":"f1","uid":"2002","text":"Sunny day","likeCount":3,"commentCount":0,
            "images":["https://img.example/1.jpg","https://img.example/2.jpg"]}}""")
    }

    /** T3: the detail shows the moment (with its two pictures, each with its placeholder while it loads) and, on its like page, who liked it; a typed comment is sent for it. */
    @Test
    fun openDetailAndComment() {
        openDetail()
        assertEquals("Sunny day", host.text("feed_content"))
        assertEquals("Bob", host.text("name"))
        assertTrue(((host.find("moment_images") as RecyclerView).getChildAt(0) as SimpleDraweeView).hierarchy.hasPlaceholderImage())
        assertEquals("0", host.request("/api/lanling/moment-like-list").requestUrl!!.queryParameter("start"))
        host.tap(host.top!!.getString(R.string.moment_like))
        assertEquals("Cid", host.text("comment_name"))
        host.type("edit_text", "Nice")
        host.tap("send_button")
        val body = host.request("/api/lanling/moment-comment").body.readUtf8()
        assertEquals("fid=f1&puid=&pcid=&text=Nice", body)
        host.settle()
        assertEquals("", host.text("edit_text"))
    }

    /** T4: a tap on like sends it for the moment and counts it. */
    @Test
    fun likeMoment() {
        openDetail()
        host.tap("like")
        val body = host.request("/api/lanling/moment-like").body.readUtf8()
        assertEquals(true, body.contains("fid=f1") && body.contains("status=enable"))
        host.settle()
        assertEquals("4", host.text("like"))
    }
}
