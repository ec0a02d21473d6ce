package jobs.family

import android.view.View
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
            tapRow(host, host.top!!.window.decorView.findViewWithText(host.top!!.getString(R.string.main_family_tab_day)))
        }
        tapRow(host, host.find("position")!!)
        assertEquals(FamilyProfileActivity::class.java, host.top!!.javaClass)
    }

    /** A tap on the row (the nearest view with a click listener) that holds [view]. */
    private fun tapRow(host: Host, view: View) {
        var row: View? = view
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        host.settle()
    }

    private fun View.findViewWithText(text: String): View = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()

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
