package app.user

import android.text.TextUtils
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.event.UserNameUpdateEvent
import com.obvovik.base.model.User
import com.obvovik.base.model.UserOnlineWarp
import com.obvovik.base.net.request.JsonEventRequest
import executor.AsyncTaskRunner
import `in`.srain.cube.request.JsonData
import java.util.concurrent.ConcurrentHashMap

/**
 * The users the app has seen, by uid. Missing users are fetched from [basicUrl] (a list of users
 * for the comma-separated "uids"); until then a lookup gives [User.NOBODY].
 */
class UserManager private constructor() {

    /** Adds users to the cache. */
    inner class UserCache {
        fun add(user: User) = updateUser(user)
    }

    private val users = ConcurrentHashMap<String, User>()

    /** Online status of users, by uid, as the IM vendors report it. */
    val onlineWarpMap: MutableMap<String, UserOnlineWarp> = ConcurrentHashMap()

    val userCache = UserCache()

    /** The current user as last pushed; setting it caches it. */
    var user: User
        get() = getUser(UserSession.instance.uid)
        set(value) = updateUser(value)

    fun getUser(uid: String?): User = uid?.let { users[it] } ?: User.NOBODY

    fun getUserById(uid: String?): User = getUser(uid)

    /** The cached user; else one with just the uid while it is fetched (its rows update on the UserNameUpdateEvent). */
    fun getUserInfo(uid: String?): User {
        ensureUser(uid)
        return if (uid.isNullOrEmpty() || users.containsKey(uid)) getUser(uid) else User.fromJson(JsonData.create(mapOf("uid" to uid)))
    }

    fun fetchFromMemory(uid: String?): User = getUser(uid)

    fun isSelf(uid: String?): Boolean = UserSession.instance.isCurrentUser(uid)

    fun updateUser(user: User) {
        if (!user.isNobody) {
            users[user.uid] = user
        }
    }

    fun cacheUser(user: User) = updateUser(user)

    fun remove(uid: String?) {
        uid?.let { users.remove(it) }
    }

    /** Drops the cached user and fetches it again on this thread (a chat opened for an unknown user retries after it). */
    fun removeFromCache(uid: String?) {
        remove(uid)
        loadUser(uid)
    }

    /** Fetches the users on this thread and caches them. */
    fun loadUsers(uids: Collection<String>) {
        val wanted = uids.filter { !TextUtils.isEmpty(it) }
        if (wanted.isEmpty() || TextUtils.isEmpty(basicUrl)) {
            return
        }
        val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        request.requestData.requestUrl = basicUrl
        request.requestData.addQueryData("uids", TextUtils.join(",", wanted))
        val event = request.requestSync() ?: return
        event.jsonData.toList().map { User.fromJson(it) }.forEach { updateUser(it); UserNameUpdateEvent(it).post() }
    }

    fun loadUser(uid: String?) {
        uid?.let { loadUsers(listOf(it)) }
    }

    fun fetchFromNetwork(uid: String?) = loadUser(uid)

    fun refreshUser(uid: String?) = loadUser(uid)

    fun handle(uid: String?) = loadUser(uid)

    /** Starts fetching the user in the background unless it is cached. */
    fun ensureUser(uid: String?) {
        if (uid != null && !users.containsKey(uid)) {
            AsyncTaskRunner.execute { loadUser(uid) }
        }
    }

    fun prefetch(uid: String?) = ensureUser(uid)

    fun loadIfAbsent(uid: String?) = ensureUser(uid)

    fun ensureAndGetUser(uid: String?): User {
        ensureUser(uid)
        return getUser(uid)
    }

    companion object {
        @JvmField
        val INSTANCE = UserManager()

        @JvmField
        val instance = INSTANCE

        /** Where users are fetched from; set at start-up. */
        @JvmField
        var basicUrl: String = ""

        @JvmStatic
        fun getInstance(): UserManager = INSTANCE

        val userCache: UserCache get() = INSTANCE.userCache

        val cache: UserCache get() = INSTANCE.userCache

        fun getUser(uid: String?): User = INSTANCE.getUser(uid)

        fun getUserById(uid: String?): User = INSTANCE.getUser(uid)

        fun userOf(uid: String?): User = INSTANCE.getUser(uid)

        fun userSessionOf(uid: String?): User = INSTANCE.getUser(uid)

        fun cacheUser(user: User) = INSTANCE.updateUser(user)

        fun queryUserSync(uid: String?) = INSTANCE.loadUser(uid)

        fun getUserSync(uid: String?): User = INSTANCE.getUser(uid)

        fun prefetchUser(uid: String?) = INSTANCE.ensureUser(uid)

        /** Fetches, in the background and in one request, those of the users not cached yet. */
        fun preloadUsers(uids: Set<String>) {
            val missing = uids.filter { !INSTANCE.users.containsKey(it) }
            if (missing.isNotEmpty()) {
                AsyncTaskRunner.execute { INSTANCE.loadUsers(missing) }
            }
        }
    }
}
