/*
 * Supplies the newest version info; UpgradeManager calls it on a background thread.
 */
package info.myun.upgrade

interface UpgradeStrategy {
    fun loadNewestVersionInfo(): VersionInfo
}
