/*
 * Enumerates the kinds of upload the app performs, giving each constant a category string and
 * making every constant usable wherever an UploadCategoryKey is expected.
 */
package com.obvovik.lanling.util.upload

import app.upload.UploadCategoryKey

/**
 * The category string is fixed per constant and read through the category property; the constants
 * differ only in this value.
 */
public enum class UploadCategory(val category: String) : UploadCategoryKey {
    /**
     * 上传头像
     */
    AVATAR("avatar"),

    /**
     * 上传相册照片
     */
    ALBUM("album"),

    /**
     * 上传声音
     */
    USER_VOICE("user_voice"),

    /**
     * 上传 IM 聊天数据
     */
    IM(""),

    /**
     * 用户反馈相关的上传
     */
    FEEDBACK("feedback"),

    /**
     * 举报相关的上传
     */
    REPORT("report"),

    /**
     * 上传女神照片
     */
    GODDESS("goddess"),

    /**
     * 上传用户动态
     */
    FEED("feed"),

    /**
     * 上传各种场景的数据
     */
    MIX_DATA("mix_data"),

    /**
     * 上传家族图标
     */
    FAMILY_ICON("family_icon"),

    /**
     * 上传房间封面
     */
    AVROOM_COVER("avroom_cover"),

    /**
     * 上传痕迹数据
     */
    TRACE_DATA("trace_data");
}
