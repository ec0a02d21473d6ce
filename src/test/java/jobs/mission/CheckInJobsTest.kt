package jobs.mission

import android.net.Uri
import backend.BackendStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import com.weldeto.haitangjiaoyou.R
import start.Host
import start.ShellRunner

/** N1 (JOBS.md §13): the daily check-in the server asks the home screen for. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CheckInJobsTest {

    private val host = Host()

    /** Closes the app and forgets the answers, so one test's check-in dialog doesn't reach the next. */
    @After
    fun tearDown() {
        host.close()
        BackendStandIn.reset()
    }

    /** N1: the home dialog list holds check_in: the check-in dialog shows the days; checking in shows the reward. */
    @Test
    fun dailyCheckIn() {
        BackendStandIn.answer("/api/lanling/home-dialog-list", """{"code":0,"message":"","data":["check_in"]}""")
        BackendStandIn.answer("/api/lanling/check-in-data", """{"code":0,"message":"","data":{"continuousCheckInDays":"2",
            "checkInPopupInfo":{"isCheckInToday":false,"checkInDays":2,"list":[{"title":"Day 1","selected":true},{"title":"Day 2"}]}}}""")
        BackendStandIn.answer("/api/lanling/check-in", """{"code":0,"message":"","data":{"amount":"30","continuousSignInDays":3}}""")
        JobSetup.login(host)
        host.request("/api/lanling/check-in-data")
        host.settle()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.check_in_days_desc, "2"), host.text("check_in_days_desc"))
        host.tap("check_in_button")
        host.request("/api/lanling/check-in")
        host.settle()
        assertEquals(app.getString(R.string.check_in_success_dialog_amount_desc, "30"), host.text("amount_desc"))
    }

    /** N1 rule: once checked in today, the dialog offers no second check-in. */
    @Test
    fun checkedInToday() {
        BackendStandIn.answer("/api/lanling/home-dialog-list", """{"code":0,"message":"","data":["check_in"]}""")
        BackendStandIn.answer("/api/lanling/check-in-data", """{"code":0,"message":"","data":{"checkInPopupInfo":{"isCheckInToday":true,
            "checkInDays":3,"list":[{"title":"Day 1","selected":true}]}}}""")
        JobSetup.login(host)
        host.request("/api/lanling/check-in-data")
        host.settle()
        val button = host.find("check_in_button")!!
        assertEquals(false, button.isEnabled)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_in_day_sign_in_button), host.text("check_in_button"))
    }

    /**
     * N1: the mine tab's check-in reminder switch, turned on (the calendar allowed), writes the reminder in the phone's
     * calendar and tells the server; turned off and confirmed, it removes the reminder and tells the server.
     */
    @Test
    fun reminderSwitch() {
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine")
        host.request("/api/lanling/sign-in")
        host.settle()
        host.tap("cbRemind")
        assertTrue(host.answerPermissions(true))
        assertEquals("switchStatus=open", host.request("/api/lanling/sign-in-reminder-switch").body.readUtf8())
        assertEquals(1, calendarEvents())
        host.tap("cbRemind").tap("secondary_button")
        assertEquals("switchStatus=close", host.request("/api/lanling/sign-in-reminder-switch").body.readUtf8())
        assertEquals(0, calendarEvents())
    }

    private fun calendarEvents(): Int = RuntimeEnvironment.getApplication().contentResolver
        .query(Uri.parse("content://com.android.calendar/events"), null, null, null, null)!!.use { it.count }
}
