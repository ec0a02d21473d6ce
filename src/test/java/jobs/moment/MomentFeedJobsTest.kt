package jobs.moment

import backend.BackendStandIn
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.moment.MomentDetailActivity
import com.obvovik.lanling.widget.photo.MomentPhotoActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The moment feeds (JOBS.md §7 T1) and what a moment in them offers: greet its author (T11), report or delete it (T5), view its photos (T8), open its topic and post in it (T9); the notices of comments on the user's moments (T6). */
@RunWith(ShellRunner::class)
class MomentFeedJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** T1: the moments tab loads the recommended feed; its tab shows the moments, and one further down opens as the first does. */
    @Test
    fun browseRecommendedMoments() {
        MomentSetup.openRecommended(host, """{"user":{"uid":"2002","name":"Bob"},"feed":{"id":"f1","uid":"2002","text":"Sunny day","likeCount":3}},
            {"user":{"uid":"2003","name":"Cat"},"feed":{"id":"f2","uid":"2003","text":"City walk"}}""")
        assertEquals(1, (host.find("moment_view_pager") as ViewPager).currentItem)
        assertEquals("Bob", host.text("name_view"))
        assertEquals("Sunny day", host.text("soliloquy_view"))
        host.tap("City walk")
        assertEquals(MomentDetailActivity::class.java, host.top!!.javaClass)
        assertEquals("f2", host.request("/api/lanling/moment-detail").requestUrl!!.queryParameter("fid"))
    }

    /** T11: greeting the author of a moment sends the greeting; the button then shows it was sent. */
    @Test
    fun greetAuthorFromFeed() {
        MomentSetup.openRecommended(host, """{"showSollatix":true,"user":{"uid":"2002","name":"Bob"},"feed":{"id":"f1","uid":"2002","text":"Sunny day"}}""")
        host.tap("sollatix_view")
        val greet = host.request("/api/lanling/sollatix").requestUrl!!
        assertEquals("2002", greet.queryParameter("to"))
        assertEquals("feed", greet.queryParameter("source"))
        host.settle()
        assertTrue(host.find("sollatix_view")!!.isSelected)
    }

    /** T5: another user's moment is reported from its menu; the dialog closes on the answer. */
    @Test
    fun reportMoment() {
        MomentSetup.openRecommended(host, """{"user":{"uid":"2002","name":"Bob"},"feed":{"id":"f1","uid":"2002","text":"Sunny day","images":["https://img.example/1.jpg"]}}""")
        host.tap("more_button").tap("moment_action_button")
        val body = host.request("/api/lanling/report").body.readUtf8()
        assertTrue(body, body.contains("objectId=f1") && body.contains("objectType=feed"))
        host.settle()
        assertEquals(emptyList<Any>(), host.dialogs().filter { it.findViewById<View>(R.id.moment_action_button) != null })
    }

    /** T5: the user's own moment is deleted from its menu and leaves the feed. */
    @Test
    fun deleteOwnMoment() {
        MomentSetup.openRecommended(host, """{"user":{"uid":"1001","name":"Ann"},"feed":{"id":"f2","uid":"1001","isOwner":true,"text":"Mine"}}""")
        host.tap("more_button").tap("moment_action_button")
        assertEquals("f2", host.request("/api/lanling/delete-moment").requestUrl!!.queryParameter("fid"))
        host.settle()
        assertEquals(null, host.find("soliloquy_view"))
    }

    /** T8: a photo of a moment opens the photo pager with its author; greeting from there sends it. */
    @Test
    fun viewMomentPhotos() {
        val moment = """{"user":{"uid":"2002","name":"Bob"},"feed":{"id":"f1","uid":"2002","type":"image",
            "images":["https://img.example/1.jpg","https://img.example/2.jpg"]}}"""
        MomentSetup.openRecommended(host, moment)
        BackendStandIn.answer("/api/lanling/moment-detail", """{"code":0,"message":"","data":$moment}""")
        host.tap("simple_drawee_view")
        assertEquals(MomentPhotoActivity::class.java, host.top!!.javaClass)
        assertEquals("f1", host.request("/api/lanling/moment-detail").requestUrl!!.queryParameter("fid"))
        host.settle()
        assertEquals("Bob", host.text("name"))
        BackendStandIn.answer("/api/lanling/sollatix", """{"code":0,"message":"","data":{"uid":"2002"}}""")
        host.tap("sollatix_button")
        assertEquals("2002", host.request("/api/lanling/sollatix").requestUrl!!.queryParameter("to"))
        host.settle()
        assertEquals("私信", host.text("sollatix_button"))
    }

    /** T9: a moment's topic opens the topic's page and feed; its publish button posts a moment in the topic. */
    @Test
    fun topicDetailAndPostInTopic() {
        MomentSetup.openRecommended(host, """{"user":{"uid":"2002","name":"Bob"},"feed":{"id":"f1","uid":"2002","text":"Sunny day"},
            "topics":[{"id":"t1","topicName":"Travel"}]}""")
        BackendStandIn.answer("/api/lanling/topic-detail", """{"code":0,"message":"","data":{"id":"t1","topicName":"Travel","desc":"Trips"}}""")
        BackendStandIn.answer("/api/lanling/topic-feed-list", """{"code":0,"message":"","data":{"list":[
            {"user":{"uid":"2003","name":"Cid"},"feed":{"id":"f3","uid":"2003","text":"Beach"}}]}}""")
        host.tap("Travel")
        assertEquals("t1", host.request("/api/lanling/topic-detail").requestUrl!!.queryParameter("topicId"))
        assertEquals("t1", host.request("/api/lanling/topic-feed-list").requestUrl!!.queryParameter("topicId"))
        host.settle()
        assertEquals("Travel", host.text("topic_title"))
        assertEquals("Beach", host.text("soliloquy_view"))
        host.tap("publish_button")
        assertTrue(host.text("topic_name").contains("Travel"))
        host.type("edit_text", "Off to the sea")
        host.tap("toast_button")
        val body = host.request("/api/lanling/feed-add-feed").body.readUtf8()
        assertTrue(body, body.contains("topicIds=t1"))
    }

    /** T6: the bell opens the notices; the comment page lists who commented what. */
    @Test
    fun readCommentNotices() {
        BackendStandIn.answer("/api/lanling/moment-comment-notice-list", """{"code":0,"message":"","data":{"list":[
            {"user":{"uid":"2002","name":"Bob"},"commentInfo":{"text":"Nice one","createTimeDes":"1 min"},
             "feed":{"id":"f2","uid":"1001","text":"Mine"},"isRead":false}]}}""")
        JobSetup.login(host).tap("buttonNegative") // the location permission explanation
        host.tap("menu_moment")
        host.settle()
        host.tap("moment_notice")
        host.request("/api/lanling/moment-comment-notice-list")
        host.settle()
        assertEquals(0, (host.find("view_pager") as ViewPager).currentItem)
        assertEquals("Bob", host.text("notice_name"))
        assertEquals("Nice one", host.text("notice_content"))
        assertTrue(host.find("notice_unread")!!.isShown)
    }

    /** T6: the server's notice counts show on the moments tab; with more likes than comments the bell opens the like notices. */
    @Test
    fun noticeCountPush() {
        JobSetup.login(host).tap("buttonNegative") // the location permission explanation
        host.tap("menu_moment")
        JobSetup.push(host, """{"key":"noticeCount","likeNoticeNumber":2,"commentNoticeNumber":1}""")
        assertEquals("3", host.text("bottom_moment_new_notice_count"))
        host.tap("moment_notice")
        assertEquals(1, (host.find("view_pager") as ViewPager).currentItem)
    }
}
