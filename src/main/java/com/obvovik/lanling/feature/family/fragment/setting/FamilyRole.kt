/*
 * Family roles ordered by level, where a lower level means more authority, plus a parse from
 * role-name strings.
 */
package com.obvovik.lanling.feature.family.fragment.setting

enum class FamilyRole(val roleName: String, val level: Int) {

    OWNER("owner", 0),
    CO_OWNER("co_owner", 1),
    MEMBER("member", 2),
    GUEST("guest", 3),
    NONE("unknown", Integer.MAX_VALUE);

    fun isOwner() = level == OWNER.level

    fun isCoOwner() = level == CO_OWNER.level

    fun isMember() = level == MEMBER.level

    fun isGuest() = level == GUEST.level

    /**
     * True only for OWNER (0) and CO_OWNER (1); NONE, at Integer.MAX_VALUE, is never a manager.
     */
    fun isManager() = level <= CO_OWNER.level

    companion object {

        /**
         * Exact, case-sensitive match on roleName; any other string, for example "Owner", yields
         * NONE.
         */
        fun fromRoleName(roleName: String): FamilyRole {
            return when (roleName) {
                OWNER.roleName -> OWNER
                CO_OWNER.roleName -> CO_OWNER
                MEMBER.roleName -> MEMBER
                GUEST.roleName -> GUEST
                else -> NONE
            }
        }

    }
}
