package info.myun.ddhy

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds: work from other threads (OkHttp, the stand-in server) posts to it. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // Default timeout 10 s. The condition is checked after each idle, so a value set by the last
    // posted task is seen.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Runs tasks other threads posted to the main looper. The sleep gives those threads time
        // to post more.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // fail throws, which is what ends the loop on timeout.
        if (System.currentTimeMillis() > end) fail("timed out waiting")
        Thread.sleep(10)
    }
}
