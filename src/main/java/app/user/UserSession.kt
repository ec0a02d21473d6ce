package app.user

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.obvovik.base.model.User
import com.tencent.mmkv.MMKV
import `in`.srain.cube.request.JsonData

/**
 * The logged-in user's session: the user, the login token and the session's stores. It is kept in
 * MMKV ("user_session") and read back by [initiateSync] at the next start; log-out resets it.
 */
class UserSession private constructor() {

    /** The current user's id, "" when logged out. */
    @JvmField
    var uid: String = ""

    @JvmField
    var userExtraListener: UserExtraListener? = null

    /** Resumed for as long as the app runs; work bound to it lives with the session. */
    @JvmField
    val lifecycleOwner: LifecycleOwner = object : LifecycleOwner {
        private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    var user: User = User.NOBODY

    private val store = Store()

    val sessionStore = SessionStore()

    val profileCache = ProfileCache()

    val tokenInfo = TokenInfo()

    var userId: String
        @JvmName("userIdValue") get() = uid
        @JvmName("userIdValue") set(value) {
            uid = value
        }

    fun getUserId(): String = uid

    fun setUserId(userId: String?) {
        uid = userId ?: ""
    }

    var currentUser: User
        get() = user
        set(value) {
            user = value
        }

    val userInfo: User get() = user
    val userSession: User get() = user
    val session: UserSession get() = this
    val current: UserSession get() = this

    val currentId: String get() = uid
    val currentUserId: String get() = uid
    val tokens: TokenInfo get() = tokenInfo
    val tokenStore: TokenInfo get() = tokenInfo
    val cache: ProfileCache get() = profileCache
    val accessToken: String? get() = tokenInfo.accessToken
    val refreshToken: String? get() = tokenInfo.refreshToken

    fun getStore(): Store = store

    fun getTokenHolder(): TokenInfo = tokenInfo

    /** Server settings of this session (the "config" of the log-in answer), e.g. web hosts. */
    val config: JsonData get() = profileCache.data["config"] ?: JsonData.newMap()
    val appConfig: JsonData get() = config

    val sex: String get() = user.sex

    val isMale: Boolean
        @JvmName("isMaleValue") get() = user.isMale

    val isFemale: Boolean
        @JvmName("isFemaleValue") get() = user.isFemale

    fun isMale(): Boolean = user.isMale

    fun isFemale(): Boolean = user.isFemale

    val isLoggedIn: Boolean
        @JvmName("isLoggedInValue") get() = !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(tokenInfo.accessToken)

    fun isLoggedIn(): Boolean = isLoggedIn

    val isLogin: Boolean
        @JvmName("isLoginValue") get() = isLoggedIn

    fun isLogin(): Boolean = isLoggedIn

    fun isCurrentUser(uid: String?): Boolean = !TextUtils.isEmpty(uid) && uid == this.uid

    fun isCurrentUser(user: User?): Boolean = isCurrentUser(user?.uid)

    fun isSelf(uid: String?): Boolean = isCurrentUser(uid)

    fun isSelf(user: User?): Boolean = isCurrentUser(user?.uid)

    fun isMe(uid: String?): Boolean = isCurrentUser(uid)

    val userKv: SessionStore get() = sessionStore

    fun setUserKV(key: String, value: JsonData?) {
        sessionStore.put(key, value)
    }

    fun getUserKV(key: String): JsonData = sessionStore.getUserKV(key)

    /** A new user json of the current user (log-in, profile edits, server pushes). */
    fun updateUserInfo(userInfo: JsonData) {
        user = User.fromJson(userInfo)
        persist()
    }

    fun updateFromJson(userInfo: JsonData) = updateUserInfo(userInfo)

    fun update(userInfo: JsonData) = updateUserInfo(userInfo)

    /** Starts the session of the user just set with a fresh config. */
    fun refreshSession() {
        profileCache.data.clear()
    }

    /** Writes the user to the session store. */
    fun persist() {
        store.putJson("user", user.toJson())
    }

    fun persist(key: String, json: JsonData?) {
        store.putJson(key, json)
    }

    /** What the share button offers before the share text has loaded. */
    val defaultContent: String get() = ""

    fun isHttpDnsEnabled(): Boolean = config.optBoolean("httpDns")

    /** Reads back the stored session: the user and its id, the token and the config. */
    fun initiateSync(context: Context) {
        user = User.fromJson(store.getJson("user"))
        uid = user.uid
        tokenInfo.update(store.getJson("token_info"))
        profileCache.data["config"] = store.getJson("config")
        if (isLoggedIn) {
            sessionStore.init()
        }
        userExtraListener?.initiateSync(context)
        userExtraListener?.applyUserExtra(context, store.getJson("user_extra"))
    }

    fun initiateAsync(context: Context) {
        userExtraListener?.initiateAsync(context)
    }

    /** The session's own MMKV store: the user, the token and the session's json values. */
    inner class Store {
        fun getKv(): MMKV = MMKV.mmkvWithID("user_session", MMKV.MULTI_PROCESS_MODE)

        fun getJson(key: String): JsonData = JsonData.create(getKv().getString(key, ""))

        fun putJson(key: String, json: JsonData?) {
            getKv().putString(key, json?.toString() ?: "")
        }
    }

    /** The current user's own store (MMKV named by the uid); reset() ends the stored session. */
    inner class SessionStore {
        private var kv: MMKV? = null

        fun init() {
            kv = MMKV.mmkvWithID(uid, MMKV.SINGLE_PROCESS_MODE)
        }

        fun reset() {
            kv = null
            store.getKv().clearAll()
            userExtraListener?.reset()
        }

        fun get(key: String): JsonData = getUserKV(key)

        fun getUserKV(key: String): JsonData = JsonData.create(kv?.getString(key, ""))

        fun put(key: String, value: JsonData?) {
            kv?.putString(key, value?.toString() ?: "")
        }
    }

    /** The log-in answer's profile part; its config is kept in the session store too. */
    inner class ProfileCache {
        val data = HashMap<String, JsonData>()

        fun update(loginJson: JsonData) {
            val config = loginJson.optJson("config")
            data["config"] = config
            store.putJson("config", config)
            userExtraListener?.applyProfile(loginJson)
        }
    }

    /** The log-in token; its cookie is what the web pages get. */
    inner class TokenInfo {
        var accessToken: String? = null
        var refreshToken: String? = null
        var expiresAt: Long = 0L
        var issuedAt: Long = 0L
        var tokenType: String? = null
        var scope: String? = null
        var extra1: String? = null
        var extra2: String? = null
        var extra3: String? = null
        var cookieName: String? = null
        var cookieValue: String? = null
        var cookiePath: String? = null
        var cookieDomains: JsonData = JsonData.newMap()
        val tokenName: String? get() = cookieName
        val token: String? get() = cookieValue

        fun update(json: JsonData) {
            accessToken = json.optString("accessToken", null)
            refreshToken = json.optString("refreshToken", null)
            expiresAt = json.optLong("expiresAt")
            issuedAt = json.optLong("issuedAt")
            tokenType = json.optString("tokenType", null)
            scope = json.optString("scope", null)
            extra1 = json.optString("extra1", null)
            extra2 = json.optString("extra2", null)
            extra3 = json.optString("extra3", null)
            cookieName = json.optString("cookieName", null)
            cookieValue = json.optString("cookieValue", null)
            cookiePath = json.optString("cookiePath", null)
            cookieDomains = json.optJson("cookieDomains")
        }

        /** Takes the token of a log-in answer and stores it. */
        fun save(json: JsonData) {
            update(json)
            persist("token_info", toJson())
        }

        fun toJson(): JsonData {
            val json = JsonData.newMap()
            json.put("accessToken", accessToken)
            json.put("refreshToken", refreshToken)
            json.put("expiresAt", expiresAt)
            json.put("issuedAt", issuedAt)
            json.put("tokenType", tokenType)
            json.put("scope", scope)
            json.put("extra1", extra1)
            json.put("extra2", extra2)
            json.put("extra3", extra3)
            json.put("cookieName", cookieName)
            json.put("cookieValue", cookieValue)
            json.put("cookiePath", cookiePath)
            json.put("cookieDomains", cookieDomains)
            return json
        }
    }

    companion object {
        @JvmField
        val INSTANCE = UserSession()

        @JvmField
        val instance = INSTANCE

        @JvmField
        val current = INSTANCE

        @JvmField
        val currentUser = INSTANCE

        @JvmField
        val CurrentUserHolder = INSTANCE

        @JvmField
        val currentUserHolder = INSTANCE

        @JvmField
        val holder = INSTANCE

        @JvmField
        val currentHolder = INSTANCE

        @JvmField
        val currentUserSession = INSTANCE

        @JvmStatic
        fun getInstance(): UserSession = INSTANCE

        fun getCurrent(): UserSession = INSTANCE

        fun getCurrentUserHolder(): UserSession = INSTANCE

        val uid: String get() = INSTANCE.uid
        val user: User get() = INSTANCE.user
        val userId: String get() = INSTANCE.uid
        val currentUserId: String get() = INSTANCE.uid
        val tokenInfo: TokenInfo get() = INSTANCE.tokenInfo

        fun isCurrentUser(uid: String?): Boolean = INSTANCE.isCurrentUser(uid)

        fun isCurrentUser(user: User?): Boolean = INSTANCE.isCurrentUser(user)

        fun isSelf(uid: String?): Boolean = INSTANCE.isCurrentUser(uid)

        fun isSelf(user: User?): Boolean = INSTANCE.isCurrentUser(user)

        /** Official accounts, listed in the session config. */
        fun isGoddess(uid: String?): Boolean =
            uid != null && INSTANCE.config.optJson("officialUids").toArrayList().contains(uid)

        fun isOfficial(user: User?): Boolean = isGoddess(user?.uid)

        /** No notification for a chat with, or a message from, the user's own account. */
        fun isMutedTarget(uid: String?): Boolean = INSTANCE.isCurrentUser(uid)

        fun isMutedSender(uid: String?): Boolean = INSTANCE.isCurrentUser(uid)

        fun isFamilyMessage(type: Any?): Boolean = type?.toString() == "FAMILY"

        fun update(userInfo: JsonData) = INSTANCE.update(userInfo)

        fun save(key: String, json: JsonData?) = INSTANCE.persist(key, json)
    }
}
