/*
 * Declares a single-method callback, usable as a lambda, that receives the install channel and
 * data, both nullable.
 */
package info.myun.module.openinstall

fun interface AppInstallCallback {
    fun onInstall(channel: String?, data: String?)
}
