package jobs.coin

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.facebook.drawee.drawable.FadeDrawable
import com.facebook.drawee.view.SimpleDraweeView
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The user's own levels (JOBS.md §8 B16 charm, B17 generosity), opened from the own user page (the mine tab's avatar). */
@RunWith(ShellRunner::class)
class LevelJobsTest {

    private val host = Host()

    @Before
    fun openOwnPage() {
        JobSetup.login(host).tap("buttonNegative")
        BackendStandIn.answer("/api/lanling/user-home-page", """{"code":0,"message":"","data":{"user":${JobSetup.USER}}}""")
        host.tap("menu_mine").tap("avatar_decoration")
        host.request("/api/lanling/user-home-page")
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    /** B16: the charm row opens the charm level: the level, the next one, the progress to it and the ways to level up. */
    @Test
    fun charmLevel() {
        BackendStandIn.answer("/api/lanling/my-charming-level", """{"code":0,"message":"","data":{"level":"3","value":250,"nextLevelValue":1000,
            "list":[{"iconUrl":"https://img.example/gift.png","title":"送礼物"}]}}""")
        host.tap("charming_layout")
        host.request("/api/lanling/my-charming-level")
        host.settle()
        assertEquals("Lv.3", host.text("charming_curr_level"))
        assertEquals("Lv.4", host.text("charming_next_level"))
        assertEquals(25, (host.find("level_progress") as ProgressBar).progress)
        assertEquals("送礼物", host.text("title"))
    }

    /** B17: the generosity row opens the generosity level, with the ways to level up, each icon on the generosity background. */
    @Test
    fun generosityLevel() {
        BackendStandIn.answer("/api/lanling/generosity-level", """{"code":0,"message":"","data":{"level":"5","value":600,"nextLevelValue":800,
            "list":[{"iconUrl":"https://img.example/gift.png","title":"Send gifts"}]}}""")
        host.tap("generosity_layout")
        host.request("/api/lanling/generosity-level")
        host.settle()
        assertEquals("Lv.5", host.text("generosity_curr_level"))
        assertEquals("Lv.6", host.text("generosity_next_level"))
        assertEquals(75, (host.find("level_progress") as ProgressBar).progress)
        val icon = (host.find("recyclerview") as RecyclerView).findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.icon)
        assertNotNull((icon.hierarchy.topLevelDrawable.current as FadeDrawable).getDrawable(0)) // the background layer
    }
}
