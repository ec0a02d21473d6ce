package jobs.chat

import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.obvovik.lanling.router.Router
import jobs.JobSetup
import jobs.profile.ProfileSetup
import module.app.chat.ChatIdentity
import org.junit.Assert.assertEquals
import start.Host

/** The logged-in user and the 1:1 chat with Lily (2002), for the chat job tests. */
object ChatSetup {

    const val PEER = "2002"

    /** Logs in with an IM token (without it the app asks for one again and again) and declines the main screen's location explanation; [config] is the login answer's config. */
    fun login(host: Host, config: String = "{}") {
        BackendStandIn.answer("/api/lanling/im-token", """{"code":0,"message":"","data":{"account":"acc1001","token":"nim-1","expiresAt":0}}""")
        JobSetup.login(host, data = """{"status":"enable","hasSetProfile":true,"user":${JobSetup.USER},"token":{"accessToken":"token-1"},"config":$config}""")
        host.tap("buttonNegative") // the location permission explanation
    }

    const val CHAT = """{"chatId":"$PEER","type":"SINGLE","name":"Lily","hasReplied":true,"toUser":{"id":"$PEER"},"ext":{"role":"normal"}}"""

    /** The backend answers Lily and the chat info [chat] when the app opens the chat. */
    fun answerChat(chat: String = CHAT) {
        BackendStandIn.answer("/api/user/get-users-basic-info", """{"code":0,"message":"","data":[{"uid":"$PEER","name":"Lily","sex":"WOMAN"}]}""")
        BackendStandIn.answer("/api/lanling/chat-info", """{"code":0,"message":"","data":$chat}""")
    }

    /** Opens the chat with Lily as her user page does (the chat is fetched by its id); [chat] is the server's chat info. */
    fun openChat(host: Host, chat: String = CHAT) {
        answerChat(chat)
        Router.getInstance().openChat(PEER, ChatIdentity.of(PEER).toChatId(), "user")
        host.settle()
    }

    /** Opens the chat with Lily by her uid, as the chat button of her page does (her page found by the user search). */
    fun openChatFromPage(host: Host) {
        val lily = """{"uid":"$PEER","name":"Lily","sex":"WOMAN"}"""
        answerChat()
        BackendStandIn.answer("/api/lanling/user-home-page", """{"code":0,"message":"","data":{"user":$lily}}""")
        ProfileSetup.openUserPage(host, lily)
        host.tap("conversation")
    }

    /** Lily's first message arrives while the messages tab shows; her row opens the chat (by its chat id). */
    fun openChatFromList(host: Host) {
        answerChat()
        host.tap("menu_message")
        receive(host, """{"type":1000,"text":"hi Ann"}""", "hi Ann")
        host.tap("Lily")
    }

    /** Lily's message of [payload] (a custom message's JSON) arrives through the IM service. */
    fun receive(host: Host, payload: String, text: String = "") {
        NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage(PEER, SessionTypeEnum.P2P, "acc_$PEER", text, payload)))
        host.settle()
    }

    /** Waits (up to 10 s) until the shown rows' [id] texts are [texts], in order, as the screen prints them. */
    fun assertRows(host: Host, texts: List<String>, id: String = "chat_message_text") {
        val end = System.currentTimeMillis() + 10_000
        var rows = emptyList<String>()
        while (System.currentTimeMillis() < end) {
            rows = Regex(" #$id \"(.*)\"").findAll(host.show()).map { it.groupValues[1] }.toList()
            if (rows == texts) return
            host.settle(1)
        }
        assertEquals(texts, rows)
    }

    /** Lily's image-text card linking to [link] arrives; the user taps it (the chat opens the card's link). */
    fun tapLinkCard(host: Host, link: String) {
        receive(host, """{"type":5,"attrs":{"title":"See","route":"Open","link":"$link"}}""")
        host.tap("tvRoute")
        host.settle()
    }
}
