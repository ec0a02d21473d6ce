/*
 * Holds one user's per-channel presence. Each VendorNameEnum key maps to an OnlineStatusInfo. A
 * channel with no key has no entry at all, which differs from an explicit UNKNOWN. The map can be
 * swapped, since it is a var.
 */
package com.obvovik.base.model

/**
 * 用户在各通道上的在线状态
 */
class UserOnlineWarp(
        val uid: String,
        var vendorStatuses: Map<VendorNameEnum, OnlineStatusInfo>
) {
    enum class VendorNameEnum(val vendorName: String) {
        NIM("nim"),
        AGORA("agora"),
        NUAN("nuan"),
    }

    enum class OnlineStatusEnum(val onlineStatus: String) {
        ONLINE("online"),
        OFFLINE("offline"),
        UNKNOWN("unknown")
    }

    class OnlineStatusInfo(val status: OnlineStatusEnum)


    override fun toString(): String {
        return "UserOnlineWarp{" +
                "uid=" + uid +
                ", onlineStatus='" + vendorStatuses + '\'' +
                '}'
    }
}
