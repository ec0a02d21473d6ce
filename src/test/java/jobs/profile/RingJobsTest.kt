package jobs.profile

import android.view.View
import android.view.ViewGroup
import backend.BackendStandIn
import com.obvovik.lanling.feature.user.UserActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Ring and marriage (JOBS.md §9 U16): on my own homepage, opened from the mine tab. */
@RunWith(ShellRunner::class)
class RingJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** U16: my married homepage shows the days together (and no bar for calling myself); the ring dialog's divorce, confirmed, is sent and closes the dialog. */
    @Test
    fun divorce() {
        BackendStandIn.answer("/api/lanling/user-home-page", """{"code":0,"message":"","data":{"user":${JobSetup.USER},
            "officialPropaganda":{"status":true,"proposeDay":"12","ringName":"星辰","manUser":{"uid":"2002","name":"Bob"},
            "womanUser":${JobSetup.USER}}}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("name")
        assertEquals(UserActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/user-home-page")
        host.settle()
        assertEquals("官宣在一起 12 天", host.text("officialText"))
        // my own page has no call, chat, greet or follow button
        listOf("av_call", "conversation", "main_action_button", "subscribe").forEach { assertNull(it, host.find(it)) }
        host.tap("womenAvatar")
        assertEquals("星辰", host.text("tvRingName"))
        host.tap("divorce")
        assertEquals("确认离婚", host.text("primary_button"))
        // the confirmation shows its own views only
        assertEquals(listOf("close", "content", "primary_button", "secondary_button", "title"),
            shownIds(host.dialogs().last().window!!.decorView).sorted())
        host.tap("primary_button")
        host.request("/api/lanling/dismiss-relation")
        host.settle()
        assertNull(host.find("tvRingName"))
    }

    /** The app's ids of the views shown in [view]. */
    private fun shownIds(view: View): List<String> = if (!view.isShown) emptyList() else
        listOfNotNull(view.id.takeIf { it ushr 24 == 0x7f }?.let { view.resources.getResourceEntryName(it) }) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shownIds(group.getChildAt(it)) } } ?: emptyList())
}
