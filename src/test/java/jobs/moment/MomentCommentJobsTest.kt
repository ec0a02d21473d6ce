package jobs.moment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStandIn
import com.obvovik.lanling.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The comments under a moment (JOBS.md §7 T5): the user deletes her own comment; other users' comments offer no delete. */
@RunWith(ShellRunner::class)
class MomentCommentJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** Logs in and opens moment f1 of Bob, with two pictures and [comment] (a comment-list item) under it. */
    private fun openComments(comment: String) {
        BackendStandIn.answer("/api/lanling/moment-comment-list", """{"code":0,"message":"","data":[$comment]}""")
        MomentSetup.openDetail(host, """{"user":{"uid":"2002","name":"Bob"},"feed":{"id":"f1","uid":"2002","text":"Sunny day","commentCount":1,
            "images":["https://img.example/1.jpg","https://img.example/2.jpg"]}}""")
        host.request("/api/lanling/moment-comment-list")
        host.settle()
    }

    /** T5: a long press on her own comment offers delete; the delete is sent and the comment leaves the list. */
    @Test
    fun deleteOwnComment() {
        openComments("""{"user":{"uid":"${JobSetup.UID}","name":"Ann"},"comment":{"id":"c1","text":"Nice"}}""")
        host.hold("Nice").tap(host.top!!.getString(R.string.action_delete))
        assertEquals("commentId=c1", host.request("/api/lanling/delete-comment").body.readUtf8())
        host.settle()
        assertEquals(null, withText(host.top!!.window.decorView, "Nice"))
    }

    /** T3, T5: a tap on another user's comment makes the text a reply to it; the reply she has just sent, deleted in
     *  the same visit, leaves the list. */
    @Test
    fun replyThenDeleteIt() {
        openComments("""{"user":{"uid":"3003","name":"Cid"},"comment":{"id":"c2","text":"Hello"}}""")
        BackendStandIn.answer("/api/lanling/moment-comment", """{"code":0,"message":"","data":{"user":{"uid":"${JobSetup.UID}","name":"Ann"},
            "comment":{"id":"c9","text":"Thanks Cid"}}}""")
        host.tap("Hello")
        assertEquals(host.top!!.getString(R.string.moment_reply_hint_prefix, "Cid"), (host.find("edit_text") as TextView).hint)
        host.type("edit_text", "Thanks Cid").tap("send_button")
        assertEquals("fid=f1&puid=3003&pcid=c2&text=Thanks%20Cid", host.request("/api/lanling/moment-comment").body.readUtf8())
        host.hold("Thanks Cid").tap(host.top!!.getString(R.string.action_delete))
        assertEquals("commentId=c9", host.request("/api/lanling/delete-comment").body.readUtf8())
        host.settle()
        assertEquals(null, withText(host.top!!.window.decorView, "Thanks Cid"))
    }

    /** T5 rule: another user's comment under another user's moment offers no delete. */
    @Test
    fun othersCommentOffersNoDelete() {
        openComments("""{"user":{"uid":"3003","name":"Cid"},"comment":{"id":"c2","text":"Hello"}}""")
        val shown = host.dialogs().size
        host.hold("Hello")
        assertEquals(shown, host.dialogs().size)
    }

    private fun withText(view: View, text: String): View? {
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) withText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
