package app.init

import e.f0.d.a.b0.d

/**
 * Every method has an empty body, so all log calls are dropped.
 */
class NoOpLogger : d {
    override fun d(tag: String, msg: String) {}

    override fun e(tag: String, msg: String) {}

    override fun a(tag: String, msg: String, tr: Throwable) {}

    override fun i(tag: String, msg: String) {}
}
