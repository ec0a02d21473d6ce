package app.user

import com.tencent.mmkv.MMKV
import `in`.srain.cube.request.JsonData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserSessionPersistTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The next start: a new session that reads what the last one stored. */
    private fun nextStart(): UserSession {
        val ctor = UserSession::class.java.getDeclaredConstructor().apply { isAccessible = true }
        return ctor.newInstance().apply { initiateSync(app) }
    }

    @Test
    fun loggedInUserIsReadBackAtNextStartAndLogOutClearsIt() {
        MMKV.initialize(app)
        val login = JsonData.create("""{"user":{"uid":"1001","name":"Ann","sex":"WOMAN"},
            "token":{"accessToken":"a1","refreshToken":"r1"},"config":{"lanling":"h5.example"}}""")
        // what LoginEvent does with a log-in answer
        val session = UserSession.getInstance()
        session.user = com.obvovik.base.model.User.fromJson(login.optJson("user"))
        session.userId = session.user.uid
        session.refreshSession()
        session.sessionStore.init()
        session.profileCache.update(login)
        session.persist()
        session.tokenStore.save(login.optJson("token"))

        val next = nextStart()
        assertTrue(next.isLoggedIn())
        assertEquals("1001", next.uid)
        assertEquals("Ann", next.user.name)
        assertTrue(next.user.isFemale)
        assertEquals("a1", next.tokenInfo.accessToken)
        assertEquals("h5.example", next.appConfig.optString("lanling"))

        // what AfterLogoutTask does
        session.tokenInfo.accessToken = null
        session.persist("token_info", session.tokenInfo.toJson())
        session.sessionStore.reset()
        session.cache.data.clear()
        session.userId = ""
        session.currentUser = com.obvovik.base.model.User.NOBODY

        val afterLogout = nextStart()
        assertFalse(afterLogout.isLoggedIn())
        assertTrue(afterLogout.user.isNobody)
        assertEquals("", afterLogout.uid)
    }
}
