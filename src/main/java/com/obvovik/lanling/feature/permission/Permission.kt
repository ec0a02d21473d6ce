/*
 * Models a permission prompt as a key plus user-facing title and explanation text, and the
 * companion supplies one shared, lazily built instance per feature. Callers read these defaults
 * and pass them around as values. The companion also holds one lazily created, mutable map from
 * string keys to PermissionRequest that every user of the class shares.
 */
package com.obvovik.lanling.feature.permission

import app.permissions.request.PermissionRequest
import java.io.Serializable

/**
 * As a data class, two instances are equal only when key, title and content all match, and
 * Serializable lets an instance pass through Java serialization.
 */
data class Permission(val key: String, val title: String, val content: String) : Serializable {

    companion object {

        @JvmStatic
        val defaultLocation: Permission by lazy {
            Permission(
                "location",
                "海棠交友想获取您的定位权限",
                "为了根据定位给您推荐附近的人，海棠交友需要你允许使用定位权限"
            )
        }

        @JvmStatic
        val defaultVerifyCamera: Permission by lazy {
            // The title matches the one in defaultCamera, so only key and content tell the two
            // apart, and equality still treats them as different.
            Permission(
                "verifyCamera",
                "海棠交友想使用您的相机",
                "为了能正常进行真人实名认证，请开启相机权限"
            )
        }

        @JvmStatic
        val defaultCamera: Permission by lazy {
            Permission(
                "camera",
                "海棠交友想使用您的相机",
                "为了能正常进行相机拍摄，请开启相机权限"
            )
        }

        @JvmStatic
        val defaultCameraRecord: Permission by lazy {
            Permission(
                "cameraRecord",
                "海棠交友想获取您的相机和录音权限",
                "为了能正常进行视频聊天，请允许海棠交友使用您的相机和录音权限"
            )
        }

        @JvmStatic
        val defaultLiveVideo: Permission by lazy {
            Permission(
                "liveVideo",
                "海棠交友想获取您的相机和录音权限",
                "为了能正常进行直播，请允许海棠交友使用您的相机和录音权限"
            )
        }

        @JvmStatic
        val defaultCameraMemory: Permission by lazy {
            Permission(
                "cameraMemory",
                "海棠交友想获取您的相机和存储权限",
                "为了能正常进行拍照，请允许海棠交友使用您的相机和存储权限"
            )
        }

        @JvmStatic
        val defaultRecord: Permission by lazy {
            Permission(
                "record",
                "海棠交友想获取您的录音权限",
                "为了能正常进行语音通话，请允许海棠交友使用您的录音和存储权限"
            )
        }

        @JvmStatic
        val defaultCalendar: Permission by lazy {
            Permission(
                "calendar",
                "海棠交友想获取您的日历权限",
                "为了能正常提醒您签到，请允许海棠交友使用您的日历权限"
            )
        }

        @JvmStatic
        val defaultRecordMemory: Permission by lazy {
            Permission(
                "RecordMemory",
                "海棠交友想获取您的录音和存储权限",
                "为了能正常使用聊天室，请允许海棠交友使用您的录音和存储权限"
            )
        }

        @JvmStatic
        val defaultMemory: Permission by lazy {
            Permission(
                "memory",
                "海棠交友想访问您的设备和媒体文件",
                "为了你能正常进行保存图片和保存视频等功能，请允许海棠交友使用您设备和媒体文件权限"
            )
        }

        @JvmStatic
        val defaultPhoneState: Permission by lazy {
            Permission(
                "phoneState",
                "海棠交友想访问您的设备和本机号码",
                "为了正常使用手机号一键登录功能，海棠交友需要你允许使用电话权限"
            )
        }

        /** The form the Kotlin callers write; Java reaches [defaultMemory] through its getter. */
        @JvmName("defaultMemoryPermission")
        fun getDefaultMemory(): Permission = defaultMemory

        /**
         * LinkedHashMap keeps entries in insertion order. Living in the companion, it is one map
         * for the whole process, and nothing here synchronizes access to its entries.
         */
        val map: MutableMap<String, PermissionRequest> by lazy {
            LinkedHashMap<String, PermissionRequest>()
        }
    }
}
