/*
 * Supplies the privacy dialog by building a SplashPrivacyDialogFragment from the title and content
 * fixed when the factory is constructed.
 */
package info.myun.privacy.ui

import info.myun.privacy.PrivacyDialog
import info.myun.privacy.PrivacyDialogProvider

class SplashPrivacyDialogFactory(
        private val title: CharSequence,
        private val content: CharSequence
) : PrivacyDialogProvider {

    override fun create(): PrivacyDialog {
        return SplashPrivacyDialogFragment.create(title, content)
    }
}
