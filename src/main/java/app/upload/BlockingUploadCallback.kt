/*
 * Bridges UploadListener to a thread waiting in uploadSync. Each outcome is stored in its holder
 * before the latch counts down, so the waiter can read it once await returns.
 */
package app.upload

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

internal class BlockingUploadCallback(
    private val exceptionHolder: AtomicReference<Exception>,
    private val latch: CountDownLatch,
    private val urlHolder: AtomicReference<String>
) : UploadListener() {
    override fun onFailure(exception: Exception) {
        exceptionHolder.set(exception)
        latch.countDown()
    }

    override fun onSuccess(url: String) {
        urlHolder.set(url)
        latch.countDown()
    }

}
