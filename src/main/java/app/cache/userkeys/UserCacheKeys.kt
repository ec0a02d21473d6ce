/*
 * Builds per-user cache key strings by appending the session uid to fixed prefixes; the uid is
 * read once, when this object is first used.
 */
package app.cache.userkeys

import app.user.UserSession

/**
 * 基于用户的需要缓存的key
 */
object UserCacheKeys {
    //用户id，用于设置缓存的key
    private var uid: String = UserSession.getInstance().uid

    /**
     * For example, uid 42 gives "clickGiftIcon42".
     */
    var clickGiftIconKey = "clickGiftIcon" + uid

    var giftEnterKey = "giftEnter" + uid


    /**
     * 用户是否第一次点击Sqbx
     */
    var firstClickSqbxKey = "firstClickSqbx" + uid

    /**
     * 是否第一次打开Sqbx播放页面
     */
    var firstOpenSqbxPlayPageKey = "firstOpenSqbxPlay" + "Page" + uid

    /**
     * 心动关系引导动画是否已展示
     */
    var KEY_DR_GUIDE_SHOWN = "drGuideShown" + uid
}
