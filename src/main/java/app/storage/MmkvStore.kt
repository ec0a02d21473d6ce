/*
 * Hands out MMKV stores: the default store through several equivalent accessors, a single-process
 * store keyed by a bare uid, and a multi-process login store named "MultiProcessKV_" plus a user
 * id. Each MmkvStore member delegates to MmkvFactory, which wraps MMKV.defaultMMKV and
 * MMKV.mmkvWithID. The user-dependent lookups read UserSession.currentUser on each call, so their
 * results follow the current login state.
 */
package app.storage

import android.text.TextUtils
import app.user.UserSession
import app.util.CommonUtils
import com.tencent.mmkv.MMKV

object MmkvStore {
    fun getKv(): MMKV {
        return MmkvFactory.getDefaultKv()
    }

    fun getDefault(): MMKV = MmkvFactory.getDefaultKv()

    fun getInstance(): MMKV = MmkvFactory.getDefaultKv()

    fun get(): MMKV = MmkvFactory.getDefaultKv()

    val factory: MmkvFactory get() = MmkvFactory

    fun getDefaultKv(): MMKV = MmkvFactory.getDefaultKv()

    /**
     * JvmName gives this getter a JVM name other than getDefaultKv, which the function above
     * already takes; without it the two would clash on the JVM.
     */
    val defaultKv: MMKV
        @JvmName("defaultKvValue") get() = MmkvFactory.getDefaultKv()

    /**
     * Null while no user is logged in.
     */
    fun getUserKv(): MMKV? = MmkvFactory.getUserKv()

    fun openSingleProcessKv(id: String): MMKV = MmkvFactory.openSingleProcessKv(id)

    /** The user's own store. */
    fun forUser(uid: String): MMKV = MmkvFactory.openSingleProcessKv(uid)

    object MmkvFactory {
        val instance: MmkvFactory get() = this

        val defaultKv: MMKV
            @JvmName("defaultKvValue") get() = getDefaultKv()

        fun getDefaultKv(): MMKV {
            return MMKV.defaultMMKV()
        }

        // Example: a logged-out user with "42" saved under key_user_id gets the store
        // "MultiProcessKV_42". With no saved id and an empty current uid, the result is null.
        fun getLoginKv(): MMKV? {
            if (UserSession.currentUser.isLoggedIn) {
                return openMultiProcessKv("MultiProcessKV_" + UserSession.currentUser.uid)
            }
            // Falls back first to the id saved in basic preferences and then to the current uid,
            // so a store can still be opened while logged out.
            var userId = CommonUtils.getBasicPreferences().getString("key_user_id", "")
            if (TextUtils.isEmpty(userId)) {
                userId = UserSession.currentUser.uid
            }
            return if (!TextUtils.isEmpty(userId)) {
                openMultiProcessKv("MultiProcessKV_$userId")
            } else null
        }

        fun getUserKv(): MMKV? {
            if (UserSession.currentUser.isLoggedIn) {
                return openSingleProcessKv(UserSession.currentUser.uid)
            }
            return null
        }

        // SINGLE_PROCESS_MODE stores are meant for use from one process only; the login store is
        // opened with the multi-process variant below.
        fun openSingleProcessKv(id: String): MMKV {
            return MMKV.mmkvWithID(id, MMKV.SINGLE_PROCESS_MODE)
        }

        fun openMultiProcessKv(id: String): MMKV {
            return MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE)
        }
    }
}
