/*
 * Room roles ranked by level, where lower means more authority; NONE uses Int.MAX_VALUE so it
 * ranks below every other role.
 */
package com.obvovik.lanling.feature.room.model

enum class RoomRole(val roleName: String, val level: Int) {
    OWNER("owner", 0),
    ADMINISTRATOR("administrator", 1),
    MEMBER("member", 2),
    NONE("unknown", Int.MAX_VALUE);

    fun isOwner() = level == OWNER.level

    fun isAdministrator() = level == ADMINISTRATOR.level

    fun isMember() = level == MEMBER.level

    fun isManager() = level <= ADMINISTRATOR.level

    companion object
}
