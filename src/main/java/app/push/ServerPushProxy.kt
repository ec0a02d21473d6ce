/*
 * Builds a push command by reflection. It looks up the key's class name, loads the class and calls
 * either its (String, JsonData) constructor for prize keys or its (JsonData) constructor for the
 * rest, then casts the result to BaseJsonAction. The name table and the prize key set are shared
 * companion constants, so every ServerPushProxy uses the same mapping.
 */
package app.push

import app.push.action.BaseJsonAction
import `in`.srain.cube.request.JsonData

/**
 * The server push table: maps the "key" of a pushed event to the command class that handles it
 * (named, not referenced, so that the table builds before every command does). The prize commands
 * also take their key. CommonUtils.serverPushPoxy holds one; ServerEventDispatcher asks it for
 * each event.
 */
class ServerPushProxy {

    /**
     * Returns null only for a key that is not in the table. For a listed key, several failures
     * raise an exception to the caller instead. These are: the class can't be loaded, it lacks the
     * needed public constructor, its constructor throws, or it isn't a BaseJsonAction.
     */
    fun create(key: String, json: JsonData): BaseJsonAction? {
        // The elvis return sits inside the argument, so an unknown key leaves before Class.forName
        // runs.
        val type = Class.forName(commands[key] ?: return null)
        // For example, cashPrize maps to PrizeDialogPush and is built with ("cashPrize", json), so
        // one class can tell the two prizes apart. appToast is built with json alone.
        val command = if (key in prizeKeys) {
            type.getConstructor(String::class.java, JsonData::class.java).newInstance(key, json)
        } else {
            // getConstructor sees public constructors only, and the parameter types must match
            // exactly.
            type.getConstructor(JsonData::class.java).newInstance(json)
        }
        // A class from the table that does not extend BaseJsonAction fails here with
        // ClassCastException.
        return command as BaseJsonAction
    }

    companion object {
        /**
         * Every key here must map to a class with the (String, JsonData) constructor; otherwise
         * create throws NoSuchMethodException for it.
         */
        private val prizeKeys = setOf("coinPrize", "cashPrize")

        /**
         * Keys are the pushed event's key verbatim and case-sensitive, and several keys may share
         * one class, as coinPrize and cashPrize do. Because class names are plain strings,
         * renaming or moving a command class still builds but makes create throw
         * ClassNotFoundException at run time. In mapOf, a duplicated key keeps its last value.
         */
        private val commands: Map<String, String> = mapOf(
            "appToast" to "app.push.command.AppToastCommand",
            "toast" to "app.push.task.ToastPush",
            "cupidTodayNum" to "app.push.command.CupidTodayNumCommand",
            "videoShield" to "app.push.command.VideoShieldCommand",
            "airdropAnimation" to "app.push.task.AirdropAnimationCommand",
            "airdropRefresh" to "app.push.task.AirdropRefreshPush",
            "allChannelMessage" to "app.push.task.AllChannelMessagePush",
            "appNotice" to "app.push.task.AppNoticeTask",
            "autoSendGift" to "app.push.task.AutoSendGiftPush",
            "blindDateInvite" to "app.push.task.BlindDateInvitePushTask",
            "buoyList" to "app.push.task.BuoyListPushTask",
            "familyChest" to "app.push.task.FamilyChestPush",
            "familyHangUp" to "app.push.task.FamilyHangUpPush",
            "familyMessage" to "app.push.task.FamilyMessagePush",
            "familyRiding" to "app.push.task.FamilyRidingPush",
            "familySpeaker" to "app.push.task.FamilySpeakerPush",
            "familySpecialEffect" to "app.push.task.FamilySpecialEffectPush",
            "joinFamily" to "app.push.task.JoinFamilyPush",
            "femaleHighQuality" to "app.push.task.FemaleHighQualityPush",
            "prizePop" to "app.push.task.PrizePopTask",
            "goddessAlert" to "app.push.task.GoddessAlertCommand",
            "goddessFirstOpen" to "app.push.task.GoddessFirstOpenPushTask",
            "goddessSettlement" to "app.push.task.GoddessSettlementPushTask",
            "goddessStatus" to "app.push.task.GoddessStatusCommand",
            "goddessUpLevel" to "app.push.task.GoddessUpLevelPushTask",
            "goddessWeeklyTask" to "app.push.task.GoddessWeeklyTaskCommand",
            "grabOrder" to "app.push.task.GrabOrderPushTask",
            "matchSetting" to "app.push.task.MatchSettingPush",
            "videoCallInfo" to "app.push.task.VideoCallInfoPush",
            "guardUpgrade" to "app.push.task.GuardUpgradePushTask",
            "inviteDialog" to "app.push.task.InviteDialogPush",
            "inviteSuperBill" to "app.push.task.InviteSuperBillPush",
            "superInviteDesc" to "app.push.task.SuperInviteDescPushTask",
            "myTabCount" to "app.push.task.MyTabCountPush",
            "noticeCount" to "app.push.task.NoticeCountPush",
            "newcomerRedPacket" to "app.push.task.NewcomerRedPacketPush",
            "newUserTaskPop" to "com.obvovik.lanling.feature.serverpush.event.NewUserTaskPopPush",
            "normalDialog" to "app.push.task.NormalDialogPush",
            "commonDialog" to "com.obvovik.lanling.feature.serverpush.event.LanlingCommonDialogPush",
            "fraudPreventionDialog" to "com.obvovik.lanling.feature.serverpush.event.FraudPreventionDialogPush",
            "onTvHeader" to "app.push.task.OnTvHeaderPush",
            "praiseGuide" to "app.push.task.PraiseGuidePush",
            "coinPrize" to "app.push.task.PrizeDialogPush",
            "cashPrize" to "app.push.task.PrizeDialogPush",
            "promotingEventPop" to "app.push.task.PromotingEventPopPushTask",
            "summerActivity" to "app.push.task.SummerActivityPushTask",
            "receivePush" to "app.push.task.ReceivePushCommand",
            "relationship" to "app.push.task.RelationshipEventTask",
            "tacitQuestion" to "app.push.task.TacitQuestionPushTask",
            "replyCupidRedPacket" to "app.push.task.ReplyCupidRedPacketCommand",
            "roomType" to "app.push.task.RoomTypePush",
            "chatRoomBanUser" to "app.push.task.chatroom.ChatRoomBanUserTask",
            "chatroomEnterWelcome" to "app.push.task.chatroom.ChatroomEnterWelcomeTask",
            "safeMode" to "app.push.task.SafeModePush",
            "userUpdate" to "app.push.task.UserUpdatePush",
            "userExtraUpdate" to "app.push.task.UserExtraUpdateCommand",
            "userConfigUpdate" to "app.push.task.UserConfigUpdateCommand",
            "userVoiceUpdate" to "app.push.task.UserVoiceUpdateCommand",
            "userHomePage" to "app.push.task.UserHomePagePushTask",
            "buyVipSuccess" to "com.obvovik.lanling.feature.serverpush.event.BuyVipSuccessPush",
            "exclusiveGoldCoinsForNobles" to "com.obvovik.lanling.feature.serverpush.event.ExclusiveGoldCoinsForNoblesPush",
            "charmingLevelUp" to "com.obvovik.lanling.feature.serverpush.event.CharmingLevelUpPush",
            "generosityLevelUp" to "com.obvovik.lanling.feature.serverpush.event.GenerosityLevelUpPush",
            "noop" to "app.push.task.NoopPush"
        )
    }
}
