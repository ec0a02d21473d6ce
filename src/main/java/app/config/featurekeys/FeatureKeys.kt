/*
 * Builds the names of remotely configured feature resources. Each name gets a "pre." prefix when
 * the debug environment flag equals "pre". The prefix is decided once, when the object is
 * initialized, so every key built here shares the same environment.
 */
package app.config.featurekeys

import display.DebugFlags

object FeatureKeys{
    /** 判断当前是否是预发环境  */
    val isPreEnv = "pre" == DebugFlags.env

    /** 预发环境下的key统一加前缀 pre.  */
    private val prefix = if (isPreEnv) "pre." else ""

    /** im 模块资源  */
    var imKey = prefix + "features.activities.im"

    /** 家族模块资源  */
    var familyKey = prefix + "features.activities.family"

    /**
     * Read-only alias that returns familyKey each time it is read, so it reflects any later
     * reassignment of that var.
     */
    val FAMILY__ACTIVITY: String get() = familyKey

    /** 直播模块资源  */
    var liveKey = prefix + "features.activities.live"

    /** 聊天室模块资源  */
    var chatroomKey = prefix + "features.activities.chatroom"

    /** 开屏背景图  */
    var splashImageKey = prefix + "features.splash.image"

    /** 首页广告  */
    var homeAdvertiseKey = prefix + "features.activities.homeAdvertise"

    //聊天界面单聊场景
    var singleChatKey: String = prefix + "features.activities.singleChat"

    //聊天界面家族场景
    var familyChatKey: String = prefix + "features.activities.familyChat"

    //聊天界面聊天室场景
    var chatroomChatKey: String = prefix + "features.activities.chatroomChat"

    /**
     * Aliases the chat-screen chatroom key, not chatroomKey; in the pre environment it yields
     * "pre.features.activities.chatroomChat".
     */
    val CHATROOM_ACTIVITIES: String get() = chatroomChatKey

    //聊天界面直播间场景
    var liveRoomChatKey: String = prefix + "features.activities.liveRoomChat"

    //亲密度达标赠送表情、礼物
    var reachIntimacyKey: String = prefix + "features.activities.reachIntimacy"

    //许诺对应的cp动画资源key
    var proposeKey: String = prefix + "nuanliao_propose"

    /** 商城配置(mall_url)  */
    var mallConfigKey: String = prefix + "features.activities.mall"


}
