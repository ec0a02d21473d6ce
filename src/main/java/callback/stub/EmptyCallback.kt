package callback.stub

import e.z.a.b

/**
 * No-op bodies, so subclasses override only the callbacks they care about.
 */
abstract class EmptyCallback : b {
    override fun a(progress: Int, provide: Double) {
    }

    override fun onPause() {
    }

    override fun b() {
    }

}
