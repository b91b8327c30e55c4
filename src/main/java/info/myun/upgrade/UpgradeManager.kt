/*
 * Holds a global upgrade strategy and callback, and runs the version check. checkNewestVersion
 * loads version info on a new background thread. If there is no newer version, it notifies the
 * callback; otherwise it shows an UpgradeDialogFragment once the activity is started.
 * setupStrategy and setCallback must be called first, or the check thread throws.
 */
package info.myun.upgrade

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlin.concurrent.thread

object UpgradeManager {
    var strategy: UpgradeStrategy? = null
        private set
    /**
     * Holds the wrapped callback, not the one passed to setCallback.
     */
    internal var callback: VersionCheckCallback? = null

    /**
     * Delivers each callback on the main thread: it runs inline when already on the main looper
     * and is posted otherwise.
     */
    private class VersionCheckCallbackWrap(private val originCallback: VersionCheckCallback) : VersionCheckCallback {
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun onUpgradeCancel() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                originCallback.onUpgradeCancel()
            } else {
                mainHandler.post {
                    originCallback.onUpgradeCancel()
                }
            }
        }

        override fun onUpgradeNone() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                originCallback.onUpgradeNone()
            } else {
                mainHandler.post {
                    originCallback.onUpgradeNone()
                }
            }
        }
    }

    fun setupStrategy(strategy: UpgradeStrategy) {
        this.strategy = strategy
    }

    fun setCallback(callback: VersionCheckCallback?) {
        // Passing null clears the callback instead of wrapping it.
        this.callback = if (callback == null) null else VersionCheckCallbackWrap(callback)
    }

    fun checkNewestVersion(activity: FragmentActivity) {
        // Runs the strategy's load off the main thread, so it may block.
        thread {
            val localStrategy = strategy
            // checkNotNull throws IllegalStateException on this background thread, not to the
            // caller of checkNewestVersion.
            checkNotNull(localStrategy) { "未设置升级策略！" }
            val cb = callback
            checkNotNull(cb) { "未设置回调！" }
            val versionInfo = localStrategy.loadNewestVersionInfo()
            if (!versionInfo.newVersion) {
                cb.onUpgradeNone()
                return@thread
            }
            val dialogFragment = UpgradeDialogFragment.create(versionInfo)
            // launchWhenStarted suspends until the lifecycle reaches STARTED, so the dialog is not
            // shown while the activity is stopped.
            activity.lifecycleScope.launchWhenStarted {
                dialogFragment.show(activity.supportFragmentManager, "upgrade")
            }
        }
    }

}
