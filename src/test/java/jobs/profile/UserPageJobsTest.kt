package jobs.profile

import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.facebook.drawee.drawable.FadeDrawable
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.report.activity.ReportActivity
import com.obvovik.lanling.feature.user.UserActivity
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import jobs.media.MediaSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** A user's homepage (JOBS.md §9 U1, U2, U17): viewing, following, blocking and reporting the user. */
@RunWith(ShellRunner::class)
class UserPageJobsTest {

    private val host = Host()

    @Before
    fun openUserPage() {
        JobSetup.login(host).tap("buttonNegative")
        BackendStandIn.answer("/api/lanling/user-home-page",
            """{"code":0,"message":"","data":{"user":{"uid":"2002","name":"Bob","sex":"MAN","age":30},"subscribe":false,"black":false,
            "labels":[{"personalityLabels":[{"id":"1","labelName":"温柔"},{"id":"2","labelName":"开朗"},{"id":"3","labelName":"幽默"}]}]}}""")
        ProfileSetup.openUserPage(host, """{"uid":"2002","name":"Bob"}""")
        assertEquals(UserActivity::class.java, host.top!!.javaClass)
        assertEquals("2002", host.request("/api/lanling/user-home-page").requestUrl!!.queryParameter("uid"))
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    /** Taps the item with this title in the list dialog on top. */
    private fun pick(title: Int) {
        host.tap(host.top!!.getString(title))
    }

    /** U1, U2: the page shows the user's homepage (the album's picture under its overlay), all their labels; the follow button sends the follow. */
    @Test
    fun viewUserAndFollow() {
        assertEquals("30", host.text("sex_and_age"))
        val album = (host.find("album_view") as SimpleDraweeView).hierarchy.topLevelDrawable.current as FadeDrawable
        assertNotNull(album.getDrawable(album.numberOfLayers - 1)) // the overlay layer
        assertEquals(3, (host.find("user_label_recyclerview") as RecyclerView).childCount)
        BackendStandIn.answer("/api/lanling/subscribe-user", """{"code":0,"message":"","data":{"uid":"2002","subscribe":true}}""")
        host.tap("subscribe")
        val follow = host.request("/api/lanling/subscribe-user").requestUrl!!
        assertEquals("2002", follow.queryParameter("uid"))
        assertEquals("true", follow.queryParameter("subscribe"))
        host.settle()
        assertEquals(true, host.find("subscribe")!!.isSelected)
    }

    /** U17: the more menu's block item, confirmed, sends the block. */
    @Test
    fun blockUser() {
        host.tap("toolbar_more")
        pick(R.string.user_more_action_black)
        host.tap("button1")
        val block = host.request("/api/lanling/black-user").requestUrl!!
        assertEquals("2002", block.queryParameter("uid"))
        assertEquals("true", block.queryParameter("black"))
    }

    /** The more menu's report item and a reason open the report screen. */
    private fun openReport() {
        host.tap("toolbar_more")
        pick(R.string.user_more_action_report)
        pick(R.string.report_reason_harass)
        assertEquals(ReportActivity::class.java, host.top!!.javaClass)
        assertEquals("harass", host.top!!.intent.getStringExtra("key_report_reason"))
    }

    /** U17: the more menu's report item and a reason open the report screen; a report without a picture is refused. */
    @Test
    fun reportNeedsPicture() {
        openReport()
        host.type("reportEdit", "Spam")
        host.tap("submitButton")
        assertEquals(host.top!!.getString(R.string.report_image_empty_toast), ShadowToast.getTextOfLatestToast())
    }

    /** U17: a picture added to the report and deleted again is gone from the form. */
    @Test
    fun reportPictureDeleted() {
        openReport()
        host.tap("添加")
        MediaSetup.pickGalleryPicture(host)
        host.tap("delete_view")
        assertNull(host.find("drawee_view"))
    }
}
