/*
 * Keeps one login event in a shared, process-wide slot, null until set.
 */
package app.register

import com.obvovik.lanling.event.login.LoginEvent

/**
 * 登录数据的临时储存
 */
object LoginEventHolder {
    var loginEvent: LoginEvent? = null
}
