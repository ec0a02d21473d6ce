/*
 * Holds one live room entry that fastjson parses field by field, each mapped by @JSONField to the
 * JSON key of the same name. Every field is nullable. It is Serializable, and two derived flags
 * read tag and attachStatus.
 */
package com.obvovik.lanling.event.live

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

@Keep
data class LiveItemInfo(
    @JSONField(name = "coverUrl")
    val coverUrl: String?,

    @JSONField(name = "liveId")
    val liveId: Int?,

    @JSONField(name = "liveName")
    val liveName: String?,

    @JSONField(name = "nickName")
    val nickName: String?,

    @JSONField(name = "ownerId")
    val ownerId: Long?,

    @JSONField(name = "showNumber")
    val showNumber: Int?,

    @JSONField(name = "sort")
    val sort: Int?,

    @JSONField(name = "imRoomId")
    val imRoomId: String?,

    @JSONField(name = "rtmpPullUrl")
    val rtmpPullUrl: String?,

    @JSONField(name = "type")
    val type: String?,

    @JSONField(name = "manyPersonIcon")
    val manyPersonIcon: List<String>?,

    @JSONField(name = "matchmaker")
    val matchmaker: Boolean?,

    @JSONField(name = "officialRoom")
    val isOfficialRoom: Boolean?,

    @JSONField(name = "tag")
    val tag: String?,

    @JSONField(name = "attachStatus")
    val attachStatus: String? = ""
) : Serializable {
    /**
     * Mutable and outside the constructor, so equals, hashCode and copy ignore it; starts as
     * "normal".
     */
    var data: String? = "normal"
    /**
     * The literal is on the left, so a null tag gives false rather than throwing.
     */
    val isExclusive get() = "ROOM_TAG_PRIVACY" == tag
    /**
     * attachStatus defaults to empty, so an entry built without it is not waiting.
     */
    val isWait get() = "wait" == attachStatus
}
