/*
 * Runs RegisterRequests.checkInviteCode against BackendStandIn and collects what comes back on the
 * event bus. setUp registers the application, starts and resets BackendStandIn, adds the App-Key
 * header and binds a handler to a live activity. send then fixes the answer for the invite-code
 * path, fires the request and pumps the main looper until enough events have arrived. The tests
 * check both the success event and the error pair, plus what the request carried.
 */
package com.obvovik.base.net.request

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import app.network.request.GlobalParams
import app.register.RegisterRequests
import backend.BackendStandIn
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.register.CheckInviteCodeEvent
import e.i0.app.init.ActivityHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's own request (RegisterRequests.checkInviteCode) reaches the backend stand-in; its answer comes back on the bus. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsonEventRequestTest {
    /**
     * The subscribers use ThreadMode.MAIN, so events reach events only when the main looper runs;
     * send idles it for that reason. The list keeps arrival order.
     */
    class Handler : SimpleEventHandler() {
        val events = mutableListOf<Any>()
        @Subscribe(threadMode = ThreadMode.MAIN) fun onEvent(e: CheckInviteCodeEvent) { events += e }
        @Subscribe(threadMode = ThreadMode.MAIN) fun onEvent(e: ErrorMessageEvent) { events += e }
    }
    private val handler = Handler()

    @Before fun setUp() {
        ActivityHolder.getInstance().application = RuntimeEnvironment.getApplication()
        BackendStandIn.start()
        BackendStandIn.reset()
        // Added globally so the test can read the same key back from the recorded request.
        GlobalParams.getInstance().addHeader("App-Key", AppConfig.appKey())
        // The handler is bound with a set-up activity as its container; without this no event
        // reaches events.
        AppEventBus.bindContainerAndHandler(Robolectric.buildActivity(ComponentActivity::class.java).setup().get(), handler)
    }

    /**
     * Polls up to 250 rounds of idle plus 20 ms sleep (about 5 s) and returns as soon as count
     * events are held. On timeout it throws with whatever did arrive.
     */
    private fun send(answer: String, count: Int): List<Any> {
        // The answer is set before the request goes out, so the first request already gets it.
        BackendStandIn.answer("/api/lanling/check-invite-code", answer)
        RegisterRequests.checkInviteCode(Any(), "ABC123")
        repeat(250) { shadowOf(Looper.getMainLooper()).idle(); if (handler.events.size >= count) return handler.events; Thread.sleep(20) }
        throw AssertionError("got only ${handler.events}")
    }

    @Test fun answerComesBackAsThePostedEvent() {
        // single() also asserts that exactly one event came back for a successful answer.
        assertTrue((send("""{"code":0,"message":"","data":{"result":true}}""", 1).single() as CheckInviteCodeEvent).valid)
        val sent = BackendStandIn.takeRequest(1)!!
        assertEquals("ABC123", sent.requestUrl!!.queryParameter("inviteCode"))
        assertEquals(AppConfig.appKey(), sent.getHeader("App-Key"))
    }

    @Test fun serverErrorPostsErrorMessageEvent() {
        // A non-zero code yields two events, an ErrorMessageEvent with the server's message and a
        // failed CheckInviteCodeEvent. They are picked out by type, so their order does not
        // matter.
        val events = send("""{"code":100010,"message":"busy","data":{}}""", 2)
        assertEquals("busy", events.filterIsInstance<ErrorMessageEvent>().single().message)
        assertTrue(events.filterIsInstance<CheckInviteCodeEvent>().single().isFailed)
    }
}
