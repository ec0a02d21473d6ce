package jobs

import android.os.Looper
import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import start.Host
import java.time.Duration

/** A logged-in user, got the way a user gets one: the start, then the app's phone + SMS-code login (JOBS.md L8). */
object JobSetup {

    const val UID = "1001"
    const val USER = """{"uid":"$UID","name":"Ann","sex":"WOMAN","avatar":"https://img.example/$UID.png"}"""

    /**
     * Launches the app, walks consent and permission, then logs in by cellphone and code with the backend
     * answering [user] (a User JSON) with a set profile; the app stores the session and opens MainActivity.
     * [data] replaces the whole login answer's data (e.g. another status or hasSetProfile false).
     */
    fun login(
        host: Host, user: String = USER, cellphone: String = "13800138000",
        data: String = """{"status":"enable","hasSetProfile":true,"user":$user,"token":{"accessToken":"token-1"}}"""
    ): Host {
        BackendStandIn.answer("/api/lanling/login-by-cellphone", """{"code":0,"message":"","data":$data}""")
        host.launch().tap("buttonPositive").tap("buttonPositive").answerPermissions(true)
        host.tap("cbProtocol").tap("cellphone_login_button")
        host.type("edit_text", cellphone).tap("next").type("edit_text", "1234")
        return host
    }

    /**
     * The IM server's broadcast with these server push events (JSON objects), run through by the app;
     * [laterMs] lets the commands' delayed work (postDelayed) run on the main looper's clock.
     */
    fun push(host: Host, vararg events: String, laterMs: Long = 0) {
        host.settle()
        NimStandIn.deliverBroadcast(BroadcastMessage(1, """{"type":"serverPush","data":{"eventList":[${events.joinToString(",")}]}}"""))
        repeat(3) { host.settle() }
        if (laterMs > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(laterMs))
            repeat(2) { host.settle() }
        }
    }

    /** Waits (up to 10 s) until the screen, as the shell prints it, shows each of [texts]. */
    fun assertShown(host: Host, vararg texts: String) {
        val end = System.currentTimeMillis() + 10_000
        while (texts.any { it !in host.show() } && System.currentTimeMillis() < end) host.settle(1)
        texts.forEach { assertTrue(host.show(), it in host.show()) }
    }
}
