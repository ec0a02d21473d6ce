package jobs.call

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** V15 error path (JOBS.md §4): the order another host took first. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class GrabOrderMissedJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** V15: the server refuses the take; the card turns to its missed state instead of opening a call. */
    @Test
    fun orderAlreadyTaken() {
        CallSetup.grabOrder(host, taken = false)
        host.request("/api/lanling/grab-order-take")
        host.settle()
        val card = host.top!!
        assertEquals(View.VISIBLE, card.findViewById<View>(com.obvovik.lanling.R.id.grab_order_missed_group).visibility)
        assertEquals(View.GONE, card.findViewById<View>(com.obvovik.lanling.R.id.grab_order_prepare_group).visibility)
    }
}
