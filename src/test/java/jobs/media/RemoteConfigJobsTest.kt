package jobs.media

import android.os.Looper
import app.init2.GiftAnimManager
import backend.BackendStandIn
import e.i0.app.config.ApiUrls
import jobs.JobSetup
import network.PermissionRuleHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner
import java.time.Duration

/** Background services (JOBS.md §17): the remote config the app pulls after login, and what it prefetches from it. */
@RunWith(ShellRunner::class)
class RemoteConfigJobsTest {

    private val host = Host()
    private val again = Host()

    @After
    fun tearDown() {
        host.close()
        again.close()
    }

    /**
     * Logs in with the config index saying whether an OSS copy holds the configs and the config source answering [configs]
     * (key → string value), then starts the app again: the home applies the config it holds when it opens.
     */
    private fun loginWithRemoteConfig(configs: String, ossCopy: Boolean = false) {
        val source = if (ossCopy) "/api/oss/remote-config" else "/api/lanling/remote-config-get-remote-configs"
        BackendStandIn.answer("/api/lanling/remote-config-get-oss-info",
            """{"code":0,"message":"","data":{"ossEnable":$ossCopy,"ossUrl":"${ApiUrls.apiBase}/oss/remote-config"}}""")
        // the OSS copy is the config itself, not wrapped in the API's answer
        BackendStandIn.answer(source, if (ossCopy) """{"hash":"h2","configs":$configs}"""
            else """{"code":0,"message":"","data":{"hash":"h1","configs":$configs}}""")
        JobSetup.login(host)
        host.request("/api/lanling/remote-config-get-oss-info")
        host.request(source)
        host.settle()
        host.close()
        again.launch().tap("buttonPositive").answerPermissions(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        again.settle()
    }

    /** X8: after login the remote config is read (index, then the configs); the home applies it: its URL permission rules. */
    @Test
    fun remoteConfigSyncedAfterLogin() {
        loginWithRemoteConfig("""{"URL_PERMISSION_KEY":"[{\"url\":\"/api/lanling/send-gift\",\"longValue\":4,\"ban\":true}]"}""")
        val rule = PermissionRuleHolder.ruleList!!.rules.single()
        assertEquals("/api/lanling/send-gift", rule.url)
        assertEquals(4L, rule.longValue)
    }

    /** X8: where the index names an OSS copy, the configs are read from that copy. */
    @Test
    fun remoteConfigFromOssCopy() {
        loginWithRemoteConfig("""{"URL_PERMISSION_KEY":"[{\"url\":\"/api/lanling/oss-rule\"}]"}""", ossCopy = true)
        assertEquals("/api/lanling/oss-rule", PermissionRuleHolder.ruleList!!.rules.single().url)
    }

    /** X12: the gift animations the remote config lists (GIFT_COIN_DYNAMIC) are registered for prefetch with their hashes. */
    @Test
    fun giftAnimationsListedForPrefetch() {
        loginWithRemoteConfig("""{"GIFT_COIN_DYNAMIC":"{\"rose\":{\"type\":\"svga\",\"gift_hash\":\"ab12\"}}"}""")
        val infos = GiftAnimManager.instance.svgaInfoMap
        for (i in 0 until 10) if (infos.isEmpty()) again.settle()
        assertEquals("ab12", infos["rose"]!!.giftHash)
    }
}
