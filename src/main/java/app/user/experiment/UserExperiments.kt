/*
 * Reads the current user's A/B experiment assignments from the group map in
 * UserExtra.getInstance().userGroup. Each accessor turns one experiment key into a group name or a
 * yes/no check. Every getter reads the map again on each access, so nothing is cached and a
 * replaced map takes effect at once. When the map or key is missing, several accessors fall back
 * to control_group, while others return null, an empty string or false.
 */
package app.user.experiment

import com.obvovik.lanling.feature.user.model.UserExtra

object UserExperiments {

    private const val CONTROL_GROUP = "control_group"
    private const val EXPERIMENT_GROUP_A = "experiment_group_a"
    private const val EXPERIMENT_GROUP_B = "experiment_group_b"
    private const val EXPERIMENT_GROUP_C = "experiment_group_c"

    /**
     * Group names are repeated here as literal strings, and experiment_group_d and clear have no
     * constant above, so changing a constant does not change this list.
     */
    val GROUPS = arrayOf<CharSequence>(
        "control_group",
        "experiment_group_a",
        "experiment_group_b",
        "experiment_group_c",
        "experiment_group_d",
        "clear"
    )

    var cachedValue = ""

    val isCupidCommercialized: Boolean
        get() {
            val userExtra = UserExtra.getInstance().userGroup
            // A missing map or key counts as control_group, so this is true by default and false
            // only when another group is assigned.
            val value = userExtra?.get("cupid_commercialized") ?: CONTROL_GROUP
            return value == CONTROL_GROUP
        }

    /**
     * Unlike isCupidCommercialized, there is no fallback here: a missing map or key compares null
     * with control_group and yields false.
     */
    val isCupidCommercializedAndOrganizeChatList: Boolean
        get() = UserExtra.getInstance().userGroup?.get("cupid_commercialized_and_organize_chat_list") == CONTROL_GROUP

    val strengthenBoyPrivilege: String?
        get() = UserExtra.getInstance().userGroup?.get("strengthen_boy_privilege")

    val coinRecharge: String
        get() {
            val res = UserExtra.getInstance().userGroup?.get("coin_recharge")
            if (res != null) return res
            return CONTROL_GROUP
        }

    val womanCardiacGiftFreeSecondVersion: String
        get() = UserExtra.getInstance().userGroup?.get("woman_cardiac_gift_limited_time_free_second_version") ?: CONTROL_GROUP

    val manCardiacGiftAllowance: String
        get() = UserExtra.getInstance().userGroup?.get("man_cardiac_gift_allowance_second_version") ?: ""

    val firstChargePopup: String
        get() {
            val res = UserExtra.getInstance().userGroup?.get("first_charge_popup")
            if (res != null) return res
            return CONTROL_GROUP
        }

    /**
     * Elvis binds tighter than ==, so the fallback is applied first: a missing key becomes
     * control_group, which compares false.
     */
    val isSignInRewardGroupA: Boolean
        get() = UserExtra.getInstance().userGroup?.get("sign_in_reward_2_66") ?: CONTROL_GROUP == EXPERIMENT_GROUP_A

    /** The group of the hang-up voice room experiment (the chat room screen's name). */
    fun familyLantaRenGroup(): String = roomHangListenVoice

    val roomHangListenVoice: String
        get() {
            val res = UserExtra.getInstance().userGroup?.get("room_hang_listen_voice")
            if (res != null) return res
            return CONTROL_GROUP
        }

    /**
     * True only for experiment_group_a or experiment_group_b; for example, experiment_group_c or
     * the control default gives false.
     */
    fun isCoinRechargeEnabled(): Boolean {
        val experiment = coinRecharge
        return (experiment == EXPERIMENT_GROUP_A || experiment == EXPERIMENT_GROUP_B)
    }

    /**
     * Only the exact string "true" enables this; any other value or a missing key gives false.
     */
    val isNewWomanMissionGuide: Boolean
        get() = ((UserExtra.getInstance().userGroup?.get("new_woman_mission_guide") ?: "") == "true")

    /**
     * Same check as isCoinRechargeEnabled, but experiment_group_c is enabled too.
     */
    fun isFirstChargePopupEnabled(): Boolean {
        val experiment = firstChargePopup
        return (experiment == EXPERIMENT_GROUP_A || experiment == EXPERIMENT_GROUP_B || experiment == EXPERIMENT_GROUP_C)
    }

    val isFirstChargePackageDisplayGroupB: Boolean
        get() = ((UserExtra.getInstance().userGroup?.get("first_charge_package_display") ?: "") == EXPERIMENT_GROUP_B)
}
