/*
 * Checks that closing the girl gift guide records one analytics event carrying the helper's level.
 * An enabled AnalyticsTracker is installed before the click, and the newest recorded event is then
 * read back.
 */
package display

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import app.core.analytics.AnalyticsTracker
import chat.messages.GirlGiftGuideHelper
import com.obvovik.lanling.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserTrackEventTest {
    @Test
    fun closingTheGiftGuideTracksItsEventWithTheLevel() {
        // The tracker is installed and enabled first; the close click is tracked through it.
        AnalyticsManager.getInstance().setTracker(AnalyticsTracker().apply { setEnabled(true) }) // as SdkInitializer
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The content view holds a Group with the id sendGiftTipGroup inside the activity the
        // helper is built with.
        activity.setContentView(ConstraintLayout(activity).apply { addView(Group(activity).apply { id = R.id.sendGiftTipGroup }) })
        GirlGiftGuideHelper(activity, "1001").apply { level = "3" }.onCloseClick(View(activity))
        // last() takes the newest event, so any events recorded earlier do not affect the check.
        val event = AnalyticsManager.getInstance().events.last()
        assertEquals("girl_gift_send_guide_close", event.name)
        assertEquals("3", event.params.getString("level"))
    }
}
