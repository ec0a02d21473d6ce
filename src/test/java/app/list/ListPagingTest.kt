/*
 * Drives a real BaseListPresenter and RoomListLoader against BackendStandIn. A refresh should show
 * the two rooms sent, and because that answer says hasMore, laying the list out should ask for the
 * next page from offset 2. Events reach the presenter only through the event bus handler, which
 * counts them. rowsAfter waits on that count before it queues the next answer and lays the list
 * out.
 */
package app.list

import android.app.Activity
import android.os.Looper
import android.view.*
import android.widget.TextView
import androidx.recyclerview.widget.*
import app.network.request.GlobalParams
import app.room.enter.RoomListLoader
import backend.BackendStandIn
import com.obvovik.base.AppConfig
import com.obvovik.base.event.*
import e.i0.app.init.ActivityHolder
import com.obvovik.lanling.event.room.RoomListEvent
import com.obvovik.lanling.feature.room.model.RoomItem
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
@RunWith(RobolectricTestRunner::class) @org.robolectric.annotation.Config(application = android.app.Application::class)
class ListPagingTest {
    class RoomNameHolder : DataRowHolder<RoomItem>() {
        override fun createView(inflater: LayoutInflater, parent: ViewGroup): View = TextView(parent.context)
        override fun showData(position: Int, data: RoomItem) { (mCurrentView as TextView).text = data.roomName }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val recyclerView = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
    private val lock = Any()
    private val listData = RoomListLoader(lock)
    private val presenter = BaseListPresenter(activity, listData, MultiTypeAdapter<RoomItem>().apply { register(0, null, RoomNameHolder::class.java, 20) }, null, recyclerView)
    private var events = 0 // list events the screen got
    /** Waits until the screen got [n] list events in all, answers the next room-list request with [next], lays the list out and returns the rows shown. */
    private fun rowsAfter(n: Int, next: String): List<String> {
        // Idles the main looper and sleeps 20 ms, for up to 200 rounds (about 4 s). It stops
        // checking once n events have been counted.
        for (i in 0 until 200) if (events < n) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // The answer is queued before layout, because laying the list out can send the load-more
        // request this answer is meant for.
        BackendStandIn.answer("/api/lanling/room-list", next)
        // RecyclerView creates rows only on measure and layout, so rows are read after both have
        // run.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 480, 800)
        return (0 until recyclerView.childCount).map { (recyclerView.getChildAt(it) as TextView).text.toString() }
    }
    @Test
    fun showsTheItemsSentAndTheNextPage() {
        BackendStandIn.start().also { BackendStandIn.reset() }.let { GlobalParams.getInstance().addHeader("App-Key", AppConfig.appKey()) }
        ActivityHolder.getInstance().application = RuntimeEnvironment.getApplication()
        AppEventBus.bindContainerAndHandler(activity, object : SimpleEventHandler() {
            // Only events tagged with this loader's request are handed on. Each one handed on
            // raises the count that rowsAfter waits for.
            @Subscribe fun onEvent(e: RoomListEvent) { if (!e.isNotFromThisRequestTag(listData.requestTag)) presenter.handleEvent(e).also { events++ } }
        })
        BackendStandIn.answer("/api/lanling/room-list", """{"code":0,"data":{"list":[{"roomName":"a"},{"roomName":"b"}],"hasMore":true}}""")
        presenter.refresh()
        assertEquals(listOf("a", "b"), rowsAfter(1, """{"code":0,"data":{"list":[{"roomName":"c"}],"hasMore":false}}"""))
        // The refresh asked for the first page from offset 0.
        assertEquals("0", BackendStandIn.takeRequest(1)!!.requestUrl!!.queryParameter("start"))
        // the list's end is in sight: laying it out asked for the next page
        assertEquals(listOf("a", "b", "c"), rowsAfter(2, """{"code":0,"data":{"list":[],"hasMore":false}}"""))
        // Two rows were already held, so the next page starts at 2: start counts items, not pages.
        assertEquals("2", BackendStandIn.takeRequest(1)!!.requestUrl!!.queryParameter("start"))
    }
}
