package jobs.coin

import backend.BackendStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Dress-up from the mine tab (JOBS.md §8 B15): the user's avatar frames, one previewed and worn. */
@RunWith(ShellRunner::class)
class DressJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** B15: my dress-up lists the frame tab and its frames; a frame's preview wears it and the list reloads. */
    @Test
    fun wearAvatarFrame() {
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine")
        BackendStandIn.answer("/api/lanling/my-dress-type-list", """{"code":0,"message":"","data":{"dressList":[{"type":"head_frame","name":"Frames"}]}}""")
        BackendStandIn.answer("/api/lanling/my-avatar-dress", """{"code":0,"message":"","data":{"list":[
            {"uniqueKey":"k1","name":"Gold frame","expireDate":"7 days","wearType":"take_off"}]}}""")
        host.tap("clPrirolio")
        host.request("/api/lanling/my-dress-type-list")
        host.settle()
        host.request("/api/lanling/my-avatar-dress")
        host.settle()
        assertEquals("Gold frame", host.text("tv_dress_name"))
        host.tap("cl_root_view")
        assertEquals("佩戴", host.text("action_button"))
        host.tap("action_button")
        val wear = host.request("/api/lanling/wear-avatar-dress").requestUrl!!
        assertEquals("put_on", wear.queryParameter("wearType"))
        assertEquals("k1", wear.queryParameter("uniqueKey"))
        host.request("/api/lanling/my-avatar-dress")
    }
}
