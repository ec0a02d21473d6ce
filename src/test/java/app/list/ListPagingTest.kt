package app.list

import android.app.Activity
import android.os.Looper
import android.view.*
import android.widget.TextView
import androidx.recyclerview.widget.*
import app.network.request.GlobalParams
import backend.BackendStandIn
import com.obvovik.base.AppConfig
import com.obvovik.base.event.*
import com.obvovik.base.net.request.JsonEventRequest
import `in`.srain.cube.request.*
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
@RunWith(RobolectricTestRunner::class) @org.robolectric.annotation.Config(application = android.app.Application::class)
class ListPagingTest {
    class NameHolder : BaseViewHolder2<String>() {
        override fun createView(inflater: LayoutInflater, parent: ViewGroup): View = TextView(parent.context)
        override fun showData(position: Int, data: String) { (mCurrentView as TextView).text = data }
    }
    /** Written like the app's loaders: it asks for its page and stores what came back. */
    class NameList : ListData<String, Any>() {
        private val lock = Any()
        override fun getRequestTag(): Any = lock
        override fun doQueryData() = JsonEventRequest(lock, NoReceiverJsonEvent::class.java).run {
            requestData.setRequestUrl("https://" + AppConfig.host() + "/api/test/names")
            listPageInfo.addPageParams(requestData)
            setRequestHandler(object : RequestHandler<NoReceiverJsonEvent, JsonData> {
                override fun processOriginData(originData: JsonData) = originData.optJson("data").let { data ->
                    processPagerData(data, data.optJson("list").toList().map { it.optString("name") })
                    NoReceiverJsonEvent(lock, data)
                }
                override fun onRequestFinish(data: NoReceiverJsonEvent) = data.post()
                override fun onRequestFail(failData: FailData) {}
            })
            enqueue()
        }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val recyclerView = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
    private val listData = NameList()
    private val presenter = BaseListPresenter(activity, listData, MultiTypeAdapter<String>().apply { register(0, null, NameHolder::class.java, 20) }, null, recyclerView)
    private var events = 0 // list events the screen got
    /** Answers the next request with [body], lets [ask] send it and returns the rows shown once the list event came. */
    private fun page(body: String, ask: () -> Unit): List<String> {
        BackendStandIn.answer("/api/test/names", body)
        val before = events
        ask()
        for (i in 0 until 200) if (events == before) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 480, 800)
        return (0 until recyclerView.childCount).map { (recyclerView.getChildAt(it) as TextView).text.toString() }
    }
    @Test
    fun showsTheItemsSentAndTheNextPage() {
        BackendStandIn.start().also { BackendStandIn.reset() }.let { GlobalParams.getInstance().addHeader("App-Key", AppConfig.appKey()) }
        AppEventBus.bindContainerAndHandler(activity, object : SimpleEventHandler() {
            @Subscribe fun onEvent(e: NoReceiverJsonEvent) { if (!e.isNotFromThisRequestTag(listData.requestTag)) presenter.handleEvent(e).also { events++ } }
        })
        assertEquals(listOf("a", "b"), page("""{"code":0,"data":{"list":[{"name":"a"},{"name":"b"}],"hasMore":true}}""") { presenter.refresh() })
        assertEquals("0", BackendStandIn.takeRequest(1)!!.requestUrl!!.queryParameter("start"))
        assertEquals(listOf("a", "b", "c"), page("""{"code":0,"data":{"list":[{"name":"c"}],"hasMore":false}}""") { presenter.load() })
        assertEquals("2", BackendStandIn.takeRequest(1)!!.requestUrl!!.queryParameter("start"))
    }
}
