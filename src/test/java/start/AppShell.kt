package start

import android.webkit.WebView
import app.user.UserSession
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.smallbuer.jsbridge.core.BridgeWebView
import io.agora.AgoraStandIn
import jobs.JobSetup
import jobs.web.WebSetup
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.json.JSONObject
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The host: the manifest's Application (Robolectric makes it), then the MAIN/LAUNCHER activity; prints
 * each screen (and a toast the command brought up) and reads commands from stdin: tap <id, shown text or class>, hold <id or
 * shown text>, type <id> <text>, enter <id> (the keyboard's action key), back, home (leave the app and come back),
 * relaunch (close the app's screens and start it again), show, quit; allow / deny answer a system permission request
 * or the overlay permission screen; what the servers send, through the stand-ins: push <server push event JSON>, message <uid> <text>,
 * call <uid> [video|voice]; what the other side of a call does: accept / refuse (the user's invitation), hangup
 * (leaves the channel, or cancels its invitation). Runs only with -Dshell=true.
 * Also from the servers: chatroom <uid> <text> (a member's text in the chat room the user is in), custom <uid> <type>
 * <JSON> (a custom message: its type and its other fields); from the open page's script: page <handler> <JSON data>
 * (a JS bridge call; on a plain WebView, page <object>.<method> [JSON array of arguments]: a call on a JavaScript
 * interface the app added); shown to the camera: scan <code>.
 */
@RunWith(ShellRunner::class)
class AppShell {

    @Test
    fun run() {
        assumeTrue(System.getProperty("shell") == "true")
        println("application: ${RuntimeEnvironment.getApplication().javaClass.name}")
        val host = Host(pagesBeside = false).launch()
        print(host.show())
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            val line = input.readLine()?.trim() ?: break
            val parts = line.split(" ", limit = 3)
            val rest = line.substringAfter(" ", "").trim()
            val toasts = ShadowToast.shownToastCount()
            try {
                when (parts[0]) {
                    "quit" -> break
                    "show", "" -> host.settle()
                    "tap" -> host.tap(rest)
                    "hold" -> host.hold(rest)
                    "type" -> host.type(parts.getOrNull(1) ?: "", parts.getOrNull(2) ?: "")
                    "enter" -> host.enter(rest)
                    "back" -> host.back()
                    "relaunch" -> host.relaunch()
                    "home" -> host.leaveAndReturn()
                    "allow", "deny" -> if (!host.answerPermissions(parts[0] == "allow")) println("no permission request")
                    "push" -> JobSetup.push(host, rest)
                    "message" -> {
                        val uid = parts.getOrNull(1) ?: ""
                        val text = parts.getOrNull(2) ?: ""
                        val payload = JSONObject().put("type", 1000).put("text", text).toString()
                        NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage(uid, SessionTypeEnum.P2P, "acc_$uid", text, payload)))
                        host.settle()
                    }
                    "chatroom" -> {
                        val payload = JSONObject().put("type", 1000).put("text", parts.getOrNull(2) ?: "").toString()
                        if (NimStandIn.deliverToEnteredChatRooms("acc_${parts.getOrNull(1) ?: ""}", payload) == 0) println("not in a chat room")
                        host.settle()
                    }
                    "custom" -> {
                        val (uid, type, content) = (rest.split(" ", limit = 3) + listOf("", "", "")).take(3)
                        val payload = JSONObject(content.ifEmpty { "{}" }).put("type", type.toInt())
                        NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage(uid, SessionTypeEnum.P2P, "acc_$uid", payload.optString("text"), payload.toString())))
                        host.settle()
                    }
                    "page" -> when (val web = host.viewOf(WebView::class.java)) {
                        null -> throw AssertionError("no web page on ${host.top?.javaClass?.name}")
                        is BridgeWebView -> WebSetup.callFromPage(host, parts.getOrNull(1) ?: "", parts.getOrNull(2) ?: "{}", web)
                        else -> WebSetup.callInterface(host, web, parts.getOrNull(1) ?: "", parts.getOrNull(2) ?: "[]")
                    }
                    "scan" -> {
                        val camera = host.viewOf(ZXingScannerView::class.java) ?: throw AssertionError("no camera on ${host.top?.javaClass?.name}")
                        camera.deliverResult(Result(rest, null, null, BarcodeFormat.QR_CODE))
                        host.settle()
                    }
                    "call" -> {
                        val uid = parts.getOrNull(1) ?: ""
                        val type = (parts.getOrNull(2) ?: "video") + "Call"
                        val content = """{"type":"$type","channelId":"ch-$uid","fromUser":{"uid":"$uid","token":"t-$uid"},
                            "toUser":{"uid":"${UserSession.getInstance().uid}","token":"t-me"},"payload":{}}"""
                        AgoraStandIn.inviteFrom(uid, "ch-$uid", content)
                        host.settle()
                    }
                    "accept", "refuse" -> {
                        if (!AgoraStandIn.answerInvitation(parts[0] == "accept", if (parts[0] == "accept") "" else "normal")) println("no invitation")
                        host.settle()
                    }
                    "hangup" -> {
                        val uid = AgoraStandIn.engine?.channel?.let { AgoraStandIn.channelUsers[it]?.firstOrNull() }
                        val invitation = AgoraStandIn.rtmClient?.rtmCallManager?.receivedInvitations?.lastOrNull()
                        when {
                            uid != null -> AgoraStandIn.remoteUserLeft(uid, 0)
                            invitation != null -> AgoraStandIn.cancelInvitation(invitation)
                            else -> println("no call")
                        }
                        host.settle()
                    }
                    else -> println("commands: tap <id, text or class>, hold <id or text>, type <id> <text>, enter <id>, back, home, relaunch, allow, deny, show, " +
                            "chatroom <uid> <text>, custom <uid> <type> <JSON>, page <handler> <JSON>, scan <code>, " +
                            "push <event JSON>, message <uid> <text>, call <uid> [video|voice], accept, refuse, hangup, quit")
                }
            } catch (e: AssertionError) {
                println(e.message)
            } catch (e: Exception) {
                println("not done: $e")
            }
            if (ShadowToast.shownToastCount() > toasts) println("== toast: ${ShadowToast.getTextOfLatestToast()}")
            print(host.show())
        }
        host.close()
    }
}
