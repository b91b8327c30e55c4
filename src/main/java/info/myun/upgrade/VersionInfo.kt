/*
 * Upgrade description that is Serializable, so it can travel in an Intent or Bundle; force is its
 * only nullable field.
 */
package info.myun.upgrade

import java.io.Serializable

data class VersionInfo(
    val newVersion: Boolean,
    val versionCode: Int,
    val versionName: String,
    val packageName: String,
    val downloadUrl: String,
    val message: String,
    val force: Boolean?,
    val md5: String
) : Serializable
