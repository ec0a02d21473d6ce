/*
 * Turns a link string into an Intent and starts it. Navigator.open first swaps a RouteManager
 * route-table key for its url, then asks createIntent for an in-app screen. For that, the link
 * must use the app scheme or the router host over http(s), and its trimmed path must name a screen
 * in routes. Otherwise http(s) links open in the web screen with the link as its url extra, and
 * anything else goes out as ACTION_VIEW. The many open, navigate and route functions all reach
 * that single Navigator.open path.
 */
package app.router

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.activity.route.RouteManager
import java.util.concurrent.atomic.AtomicReference

/**
 * Opens the app's links: "app://router.example/<path>?a=b" and "https://router.app.example/<path>"
 * start the screen of <path> with each query parameter as a String extra, other http(s) links open
 * in the web page, other schemes go to the system, and a key of the server's route table
 * (RouteManager) opens its url.
 */
class LinkRouter {

    companion object {
        /**
         * Screens by path, named by class (not referenced, so that this table builds before the
         * screens do). "main" takes its "index" as an Int.
         */
        private val routes: Map<String, String> = mapOf(
            "main" to "com.obvovik.lanling.feature.main.activity.MainActivity",
            "user/profile" to "com.obvovik.lanling.feature.user.UserActivity",
            "personal/charming" to "com.obvovik.lanling.feature.charming.activity.MyCharmingLevelActivity",
            "personal/generosity" to "com.obvovik.lanling.feature.generosity.MyGenerosityLevelActivity",
            "invite/invitePage" to "com.obvovik.lanling.feature.invite.activity.InviteActivity",
            "invite/superInvitePage" to "com.obvovik.lanling.feature.invite.activity.SuperInviteActivity",
            "verify/human" to "com.obvovik.lanling.feature.verify.activity.VerifyHumanActivity",
            "setting" to "com.obvovik.lanling.feature.setting.activity.SettingActivity",
            "goddess/apply" to "app.goddess.apply.GoddessApplyActivity",
            "goddess/income" to "app.goddess.apply.GoddessIncomeActivity",
            "goddess/videoList" to "com.obvovik.lanling.feature.goddess.activity.GoddessVideoListActivity",
            "room/giftReceiveMembers" to "com.obvovik.lanling.feature.room.activity.RoomGiftReceiveMemberListActivity",
            "chatroom/giftReceiverChoose" to "com.obvovik.lanling.feature.chatroom.activity.ChatroomGiftReceiverChooseActivity",
            "family/giftReceiverChoose" to "com.obvovik.lanling.feature.family.activity.FamilyGiftReceiverChooseActivity",
            "board" to "com.obvovik.lanling.feature.board.BoardActivity",
            "board/weekStar" to "com.obvovik.lanling.feature.board.WeekStarBoardActivity",
            "guild/incomeStatistics" to "com.obvovik.lanling.feature.guildincome.activity.GuildIncomeStatisticsActivity",
            "fate/preference" to "com.obvovik.lanling.feature.fate.activity.FatePreferenceActivity",
            "vip/mine" to "com.obvovik.lanling.feature.vip.activity.VipMineActivity",
            "feedback/submit" to "com.obvovik.lanling.feature.feedback.activity.submit.FeedbackSubmitActivity",
            "feedback/message" to "com.obvovik.lanling.feature.feedback.activity.message.FeedbackMessageActivity",
            "chat/words" to "com.obvovik.lanling.feature.chat.activity.ChatWordsActivity",
            "chat/reachIntimacy" to "com.obvovik.lanling.feature.chat.activity.ReachIntimacyActivity",
            "taldalia" to "com.obvovik.lanling.feature.taldalia.TaldaLiaActivity",
            "newYear" to "com.obvovik.lanling.feature.temp.NewYearActivity",
            "onTv" to "com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity",
            "dialog" to "com.obvovik.lanling.feature.nordanix.DeepLinkDialogActivity",
            "deeplink" to "com.obvovik.lanling.router.deeplink.DeepLinkPreRequestActivity"
        )

        /** Extras whose key on the screen differs from the link's parameter. */
        private val renamedParams: Map<String, Map<String, String>> = mapOf(
            "verify/human" to mapOf("from" to "key_page_from"),
            "invite/invitePage" to mapOf("from" to "from_page"),
            "room/giftReceiveMembers" to mapOf("roomId" to "key_room_id"),
            "chat/reachIntimacy" to mapOf("uid" to "key_user_id")
        )

        /**
         * The screen that loads any http(s) link that is not an app route, given as its url extra.
         */
        private const val WEB_PAGE = "com.obvovik.lanling.feature.web.activity.Web2Activity"

        @JvmField
        val linkHandler = LinkHandler()

        @JvmStatic
        val navigator: Navigator
            get() = Navigator

        /**
         * Every companion entry point below forwards to Navigator.open without extras.
         */
        @JvmStatic
        fun navigate(context: Context, url: String?) = Navigator.open(context, url)

        @JvmStatic
        fun open(context: Context, url: String?) = Navigator.open(context, url)

        @JvmStatic
        fun navigateTo(context: Context, url: String?) = Navigator.open(context, url)

        @JvmStatic
        fun execute(context: Context, url: String?) = Navigator.open(context, url)

        @JvmStatic
        fun openWebPage(context: Context, url: String?) = Navigator.open(context, url)

        @JvmStatic
        fun route(context: Context, url: String?) = Navigator.open(context, url)

        /** The Intent a link opens inside the app, or null when it is not an app route. */
        @JvmStatic
        fun createIntent(context: Context, uri: Uri): Intent? {
            // A route is the app scheme with any host, or http/https with the router host only;
            // http(s) links to other hosts fall through to the web screen.
            val isRoute = uri.scheme == "app" ||
                    ((uri.scheme == "https" || uri.scheme == "http") && uri.host == "router.app.example")
            if (!isRoute) return null
            // Leading and trailing slashes are dropped, so /user/profile/ matches user/profile. An
            // unknown path returns null here, and the link falls back to the web screen or
            // ACTION_VIEW.
            val path = uri.path.orEmpty().trim('/')
            val intent = Intent().setClassName(context, routes[path] ?: return null)
            // index is always set for main: index=2 gives 2, while a missing or non-numeric value
            // gives 0.
            if (path == "main") intent.putExtra("index", uri.getQueryParameter("index")?.toIntOrNull() ?: 0)
            val renamed = renamedParams[path].orEmpty()
            for (name in uri.queryParameterNames) {
                // Skipped so the Int index above is not overwritten by a String extra under the
                // same key.
                if (path == "main" && name == "index") continue
                // Each remaining parameter becomes a String extra, renamed when the path has a
                // mapping: verify/human?from=push puts key_page_from=push. For a repeated name,
                // getQueryParameter gives the first value, and later loop rounds write that same
                // value again.
                intent.putExtra(renamed[name] ?: name, uri.getQueryParameter(name))
            }
            return intent
        }
    }

    /** A link that arrived before the main screen was ready; the main screen opens it once. */
    class LinkHandler {
        val pendingLink = AtomicReference<String?>(null)

        /**
         * Delegates to Navigator.open, so extras reach the screen only when link is an app route.
         */
        fun open(activity: Activity, link: String, extras: Bundle?) {
            Navigator.open(activity, link, extras)
        }
    }

    object Navigator {

        @JvmStatic
        val instance: Navigator
            get() = this

        @JvmStatic
        @JvmOverloads
        fun open(context: Context, url: String?, extras: Bundle? = null) {
            // Null, empty and blank links are ignored without starting anything.
            if (url.isNullOrBlank()) return
            // A url found as a key in the server route table is replaced by its value; any other
            // string is used as it is.
            val link = RouteManager.routeTable.get(url) ?: url
            val uri = Uri.parse(link)
            // Caller extras are added only to in-app route intents, not to the web screen or
            // ACTION_VIEW intents.
            val intent = createIntent(context, uri)?.apply { extras?.let { putExtras(it) } }
                ?: if (uri.scheme == "http" || uri.scheme == "https") {
                    Intent().setClassName(context, WEB_PAGE).putExtra("url", link)
                } else {
                    Intent(Intent.ACTION_VIEW, uri)
                }
            // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, as there is no
            // task to join.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // When nothing handles an ACTION_VIEW scheme, or a class is not registered, the
            // exception is printed and otherwise ignored.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun navigate(context: Context, url: String?) = open(context, url)

        @JvmStatic
        fun openUrl(context: Context, url: String?) = open(context, url)

        @JvmStatic
        fun to(context: Context, url: String?) = open(context, url)

        @JvmStatic
        fun openWebPage(context: Context, url: String?) = open(context, url)

        @JvmStatic
        fun openScanResult(activity: Activity, result: String?) = open(activity, result)

        fun setRawNavigation(activity: Activity, navigation: String?) = open(activity, navigation)
    }
}
