/*
 * Stores a logged-in session through UserSession's own store calls and reads it back through a
 * separately built instance, then does the same after a log-out. The singleton keeps its values in
 * memory, so only a fresh instance shows what was persisted. MMKV must be initialised before any
 * store is touched.
 */
package app.user

import com.obvovik.base.model.User
import com.tencent.mmkv.MMKV
import `in`.srain.cube.request.JsonData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserSessionPersistTest {
    /**
     * The Robolectric application, used to initialise MMKV and to start each fresh session.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The next start: a new session reads what the last one stored (AppInitializer's initiateSync). */
    private fun nextStart() = UserSession::class.java.getDeclaredConstructor()
        .apply { isAccessible = true }.newInstance().apply { initiateSync(app) }

    @Test
    fun loggedInUserIsReadBackAtNextStartAndLogOutClearsIt() {
        // MMKV needs this call before any instance is opened; without it the stores below cannot
        // read or write.
        MMKV.initialize(app)
        val login = JsonData.create("""{"user":{"uid":"1001","name":"Ann","sex":"WOMAN"},"token":{"accessToken":"a1"}}""")
        val session = UserSession.getInstance() // as LoginEvent stores a log-in
        session.user = User.fromJson(login.optJson("user"))
        session.userId = session.user.uid
        session.refreshSession()
        session.sessionStore.init()
        session.profileCache.update(login)
        // persist runs after user, userId and the profile cache are set, and the token is saved
        // last, so the read-back sees every part.
        session.persist()
        session.tokenStore.save(login.optJson("token"))
        val next = nextStart()
        assertEquals(listOf(true, "1001", "Ann", true, "a1"),
            listOf(next.isLoggedIn(), next.uid, next.user.name, next.user.isFemale, next.tokenInfo.accessToken))

        session.tokenInfo.accessToken = null // as AfterLogoutTask logs out
        // The cleared token is written under "token_info" before the session store is reset, so
        // the next start finds no token.
        session.persist("token_info", session.tokenInfo.toJson())
        session.sessionStore.reset()
        session.userId = ""
        session.currentUser = User.NOBODY
        val afterLogout = nextStart()
        // After log-out the uid reads back as an empty string and the user as the nobody user, not
        // null.
        assertEquals(listOf(false, "", true), listOf(afterLogout.isLoggedIn(), afterLogout.uid, afterLogout.user.isNobody))
    }
}
