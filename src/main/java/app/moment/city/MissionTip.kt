package app.moment.city

import e.i0.d.j.k0.v.mission.config.MissionConfig
import e.i0.d.j.k0.v.mission.popup.MissionPopup
import executor.MainHandler
import kotlinx.coroutines.CoroutineScope

/**
 * For a known mission tag not yet shown, pops up the matching tip on the first comment view after 300 ms.
 */
internal fun CityMomentFragment.showMissionTip() {
    val tag = MissionConfig.tag ?: return
    // Only these four tags lead to a tip; any other tag, or none, shows nothing.
    if (tag != "FEMALE_SYS_SEND_VOICE_MSG"
        && MissionConfig.tag != "FEMALE_SYS_GIVE_GIFT"
        && MissionConfig.tag != "FEMALE_SYS_REPLY"
        && MissionConfig.tag != "FEMALE_SYS_FEED_COMMENT") return
    // No tip is posted once MissionConfig.isShown is set.
    if (MissionConfig.isShown) return
    MainHandler.handler.postDelayed(
        {
            val view = findFirstCommentView() ?: return@postDelayed
            // Nothing is shown if the fragment is no longer attached when the delay ends.
            val activity = this.activity ?: return@postDelayed
            val text = when (MissionConfig.tag) {
                "FEMALE_SYS_FEED_COMMENT" -> com.weldeto.haitangjiaoyou.R.string.reply_moment
                "FEMALE_SYS_SEND_VOICE_MSG" -> com.weldeto.haitangjiaoyou.R.string.reply_voice
                "FEMALE_SYS_GIVE_GIFT" -> com.weldeto.haitangjiaoyou.R.string.give_gift
                else -> com.weldeto.haitangjiaoyou.R.string.random_three_person
            }
            MissionPopup(activity, text, view, 0, 0, 24).show()
        },
        300,
    )
}

/** The block the recommend list runs once the fragment's activity is resumed. */
internal fun CityMomentShowMissionTip(fragment: CityMomentFragment): suspend CoroutineScope.() -> Unit =
    { fragment.showMissionTip() }
