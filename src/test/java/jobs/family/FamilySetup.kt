package jobs.family

import backend.BackendStandIn
import com.obvovik.lanling.feature.family.activity.FamilyActivity
import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity
import com.weldeto.haitangjiaoyou.R
import org.junit.Assert.assertEquals
import start.Host

/** A user logged in with the IM token (jobs.chat.ChatSetup.login) on family f1's page or in its chat, got the way a user gets there (G4, G5). */
object FamilySetup {

    /**
     * Opens family f1 (chat [chatId], "Moon") from the family tab's day ranking, the user having [role] in it; [extra]
     * adds family fields.
     */
    fun openProfile(host: Host, role: String, extra: String = "", chatId: String = "c1") {
        BackendStandIn.answer("/api/lanling/family-profile", """{"code":0,"message":"","data":{"result":true,"role":"$role",
            "family":{"id":"f1","chatId":"$chatId","name":"Moon","announcement":"Hi all",$extra
            "familyLevel":{"currentLevel":2,"nextLevel":3,"currentPrestige":"350","nextPrestige":"500"}},"familyExtra":{"checked":false}}}""")
        BackendStandIn.answer("/api/lanling/main-family-list", """{"code":0,"message":"","data":{"list":[{"id":"f1","chatId":"$chatId","name":"Moon"}]}}""")
        if (host.find("position") == null) { // not back on the ranking already
            host.tap("menu_family")
            repeat(4) { host.request("/api/lanling/main-family-list") }
            host.settle()
            host.tap(host.top!!.getString(R.string.main_family_tab_day))
        }
        host.tap("position")
        assertEquals(FamilyProfileActivity::class.java, host.top!!.javaClass)
    }

    /** From the family's page goes to the family chat (team t1), fetched from the server, as [role]. */
    fun openChat(host: Host, role: String = "member", chatId: String = "c1") {
        openProfile(host, role, chatId = chatId)
        BackendStandIn.answer("/api/lanling/chat-info", """{"code":0,"message":"","data":{"chatId":"$chatId","type":"FAMILY",
            "name":"Moon","groupId":"t1","ext":{"familyId":"f1","role":"$role"}}}""")
        host.settle()
        host.tap("member_go_chat")
        assertEquals(chatId, host.request("/api/lanling/chat-info").requestUrl!!.queryParameter("chatId"))
        host.settle()
        assertEquals(FamilyActivity::class.java, host.top!!.javaClass)
    }
}
