/*
 * Wraps one user's JSON text, reading the common fields once at construction and city, county,
 * selfie and verify again from the text on each access. Identity is the uid: equals and hashCode
 * use only it, while isSameContent compares the whole text. For Java, the property getters are
 * renamed with a Value suffix so the plain is...() functions can keep their names.
 */
package com.obvovik.base.model

import android.text.TextUtils
import app.user.UserSession
import `in`.srain.cube.request.JsonData
import java.io.Serializable

/**
 * A user as the server sends it. Serializable, because it travels in Bundle extras.
 */
class User private constructor(private val json: String) : Serializable {
    val uid: String
    val name: String
    val avatar: String
    /** "MAN" or "WOMAN". */
    val sex: String
    val age: String?
    val sexDesc: String
    val nicknameColor: String
    val membershipLabel: String
    val decorateKey: String
    /** The name the current user gave this user, else the user's own name. */
    val remark: String

    /**
     * Every stored field comes from this one parse; the text itself is kept so toJson and the
     * on-demand getters can parse it again.
     */
    init {
        val data = JsonData.create(json)
        uid = data.optString("uid")
        name = data.optString("name")
        avatar = data.optString("avatar")
        sex = data.optString("sex")
        age = data.optString("age")
        sexDesc = data.optString("sexDesc")
        nicknameColor = data.optString("nicknameColor")
        membershipLabel = data.optString("membershipLabel")
        decorateKey = data.optString("decorateKey")
        val remarkName = data.optString("remark")
        // An empty remark falls back to the name: name "Ann" with remark "" gives remark "Ann".
        remark = if (TextUtils.isEmpty(remarkName)) name else remarkName
    }

    val city: String
        get() = JsonData.create(json).optString("city")

    val county: String
        get() = JsonData.create(json).optString("county")

    /**
     * Only an exact match counts, so any other sex value makes both isMale and isFemale false.
     */
    val isMale: Boolean
        @JvmName("isMaleValue") get() = sex == "MAN"

    val isFemale: Boolean
        @JvmName("isFemaleValue") get() = sex == "WOMAN"

    fun isMale(): Boolean = isMale

    fun isFemale(): Boolean = isFemale

    /**
     * UserSession is asked on every read, so the answer follows whoever is logged in at that
     * moment.
     */
    val isSelf: Boolean
        @JvmName("isSelfValue") get() = UserSession.instance.isCurrentUser(uid)

    val isNobody: Boolean
        @JvmName("isNobodyValue") get() = TextUtils.isEmpty(uid)

    fun isSelf(): Boolean = isSelf

    @JvmName("remarkOf")
    fun getRemark(): String = remark

    fun isNobody(): Boolean = isNobody

    fun toJson(): JsonData = JsonData.create(json)

    /** The user's current selfie photo, empty when there is none. */
    val selfie: String get() = JsonData.create(json).optString("selfie")

    /** The real-person check's state; "success" once the user is certified. */
    val verify: String get() = JsonData.create(json).optString("verify")

    fun isSameContent(other: User?): Boolean = other != null && json == other.json

    /**
     * Two users with the same uid but different names are equal, yet isSameContent is false for
     * them.
     */
    override fun equals(other: Any?): Boolean = other is User && other.uid == uid

    override fun hashCode(): Int = uid.hashCode()

    companion object {
        @JvmField
        val NOBODY = User("{}")

        @JvmStatic
        fun fromJson(jsonData: JsonData?): User {
            val text = jsonData?.toString()
            // Null data or empty text returns the shared NOBODY instance instead of a new User.
            return if (text.isNullOrEmpty()) NOBODY else User(text)
        }
    }
}
