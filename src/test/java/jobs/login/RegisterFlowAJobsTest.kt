/*
 * Runs flow A of the register labels after the basics pages: purpose, then area and way, then
 * tags, then set-profile and MainActivity. At each step next stays disabled until the required
 * picks are made. The final request is checked to carry the tag id and the picked label types.
 */
package jobs.login

import backend.BackendStandIn
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.register.activity.RegisterLabelAreaAndWayActivity
import com.obvovik.lanling.feature.register.activity.RegisterTagsActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** L13: register labels, flow A (purpose → area and way → tags), for a user the server puts in the new register group. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RegisterFlowAJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    @Test
    fun flowASetsProfile() {
        BackendStandIn.answer("/api/lanling/register-labels", """{"code":0,"message":"","data":{"labels":[{"type":"love_trait",
            "typeTitle":"性格","personalityLabels":[{"id":"7","labelName":"温柔"}]}]}}""")
        BackendStandIn.answer("/api/lanling/set-profile", """{"code":0,"message":"","data":{"hasSetProfile":true,
            "user":{"uid":"1001","name":"Ann","sex":"WOMAN"}}}""")
        // The userGroup entry selects flow A. The purpose, area and way choices shown on the pages
        // come from this login answer, while the tags come later from register-labels.
        JobSetup.login(host, data = """{"status":"enable","hasSetProfile":false,"user":${JobSetup.USER},"token":{"accessToken":"t"},
            "userGroup":{"register_process_optimization_v3":"1"},"purposeLabel":[{"type":"friend","text":"交友"}],
            "areaLabel":[{"type":"local","text":"同城"}],"wayLabel":[{"type":"voice","text":"语音"}]}""")
        RegisterSetup.basics(host)
        assertFalse(host.find("next")!!.isEnabled) // a purpose must be chosen
        host.tap("交友")
        host.tap("next")
        assertEquals(RegisterLabelAreaAndWayActivity::class.java, host.top!!.javaClass)
        host.settle()
        assertFalse(host.find("next")!!.isEnabled)
        host.tap("同城")
        assertFalse(host.find("next")!!.isEnabled) // an area and a way must both be chosen
        host.tap("语音")
        host.tap("next")
        assertEquals(RegisterTagsActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/register-labels")
        host.settle()
        host.tap("温柔")
        host.tap("next")
        // The tag is sent by its id, 7 from the register-labels answer. The purpose, area and way
        // are sent by type (friend, local, voice), not by their shown text.
        val body = host.request("/api/lanling/set-profile").body.readUtf8()
        assertTrue(body, body.contains("chooseLabelIds=7"))
        assertTrue(body, body.contains("friend") && body.contains("local") && body.contains("voice"))
        host.settle()
        // A successful set-profile answer with hasSetProfile true ends the flow on the main tabs.
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }
}
