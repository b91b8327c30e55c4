/*
 * Reports that an upgrade was cancelled or that none is available.
 */
package info.myun.upgrade

interface VersionCheckCallback {
    /**
     * 取消更新
     */
    fun onUpgradeCancel()

    /**
     * 无更新
     */
    fun onUpgradeNone()
}
