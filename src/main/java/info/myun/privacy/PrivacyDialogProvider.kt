/*
 * Gives PrivacyManager the dialog to show when the current version is not yet agreed.
 */
package info.myun.privacy

interface PrivacyDialogProvider {
    fun create(): PrivacyDialog
}
