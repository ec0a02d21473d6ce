/*
 * Maps mission items to handler classes and creates a handler for one item. Each entry pairs a
 * missionType, a code, a periodType from MissionType and a class. createMission picks the class
 * and builds it by reflection through a (Context, MissionItemData) constructor. It returns null
 * when nothing matches.
 */
package com.obvovik.lanling.feature.alvorix.task2.enums

import android.content.Context
import e.i0.d.j.k0.v.mission.data.MissionItemData
import com.obvovik.lanling.feature.alvorix.task2.mission.BaseMission
import com.obvovik.lanling.feature.alvorix.task2.mission.HeightSetMission
import com.obvovik.lanling.feature.alvorix.task2.mission.RouterMission
import com.obvovik.lanling.feature.alvorix.task2.mission.UploadPhotosMission
import com.obvovik.lanling.feature.alvorix.task2.mission.RallaLiaMission
import com.obvovik.lanling.feature.alvorix.task2.mission.LorsaFenMission
import com.obvovik.lanling.feature.alvorix.task2.mission.LantaRenMission

/**
 * ROUTER is the only entry with missionType 0. Several codes share one class, for example the four
 * voice-room codes all map to LantaRenMission. createMission does not read periodType.
 */
enum class MissionEnum(val missionType: Int, val code: String, val periodType: Int, val cls: Class<*>) {

    ROUTER(0, "ROUTER", MissionType.ONCE.type, RouterMission::class.java),
    HEIGHT(1, "FEMALE_SYS_FILL_HEIGHT_INFO", MissionType.ONCE.type, HeightSetMission::class.java),
    UPLOAD_PHOTOS(1, "FEMALE_SYS_UPLOAD_PHOTO", MissionType.ONCE.type, UploadPhotosMission::class.java),
    VOICE_ROOM_JOIN(1, "FEMALE_SYS_ENTRY_ROOM", MissionType.ONCE.type, LantaRenMission::class.java),
    VOICE_ROOM_VOICE(1, "FEMALE_SYS_ROOM_SET_SITE", MissionType.ONCE.type, LantaRenMission::class.java),
    VOICE_ROOM_GIVE_GIFT(1, "FEMALE_SYS_ROOM_GIVE_GIFT", MissionType.ONCE.type, LantaRenMission::class.java),
    VOICE_ROOM_5_MINUTE(1, "FEMALE_SYS_ROOM_STAY_DAILY", MissionType.DAILY.type, LantaRenMission::class.java),
    VIDEO_MATCH(1, "FEMALE_SYS_VIDEO_MATCH", MissionType.ONCE.type, RallaLiaMission::class.java),
    VOICE_MATCH(1, "FEMALE_SYS_VOICE_MATCH", MissionType.ONCE.type, LorsaFenMission::class.java),
    VIDEO_MATCH_3_MINUTE(1, "FEMALE_SYS_VIDEO_MATCH_DAILY", MissionType.DAILY.type, RallaLiaMission::class.java),
    VOICE_MATCH_3_MINUTE(1, "FEMALE_SYS_VOICE_MATCH_DAILY", MissionType.DAILY.type, LorsaFenMission::class.java);

    companion object {
        fun createMission(context: Context, mission: MissionItemData): BaseMission? {
            var cls: Class<*>? = null
            // Router missions are matched by type, all others by code (the last match wins)
            if (mission.type == ROUTER.missionType) {
                cls = ROUTER.cls

            } else {
                // Every listed code is distinct, so at most one entry matches. ROUTER also takes
                // part in this loop, so an item with code "ROUTER" maps to RouterMission even when
                // its type is not 0.
                for (missionEnum in values()) {
                    if (missionEnum.code == mission.code)
                        cls = missionEnum.cls
                }
            }
            // Each mapped class must declare a (Context, MissionItemData) constructor, or
            // getConstructor throws NoSuchMethodException. For example, code
            // "FEMALE_SYS_VOICE_MATCH" yields a new LorsaFenMission.
            return if (cls != null) cls.getConstructor(Context::class.java, MissionItemData::class.java).newInstance(context, mission) as BaseMission else null
        }

    }
}
