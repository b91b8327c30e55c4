/*
 * Tests the splash privacy dialog shown by PrivacyManager.setup. factory builds the title and a
 * text with two clickable spans. dialog() idles the main looper so the pending fragment commit
 * runs, then looks up the "privacy" tag. Agreeing is remembered per version string: the same
 * version then runs the callback without a dialog, while a new one shows it again. Declining
 * finishes the page and skips the callback.
 */
package info.myun.privacy

import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import info.myun.ddhy.R
import info.myun.privacy.ui.SplashPrivacyDialogFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyManagerTest {

    /**
     * A fresh resumed activity each call; the agreement must carry across activities.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun factory(): SplashPrivacyDialogFactory {
        val text = SpannableStringBuilder("请阅读《隐私政策》与《第三方SDK信息》")
        listOf("《隐私政策》", "《第三方SDK信息》").forEach { link ->
            val start = text.indexOf(link)
            text.setSpan(object : ClickableSpan() { override fun onClick(widget: View) {} },
                start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return SplashPrivacyDialogFactory("个人信息保护提示", text)
    }

    private fun AppCompatActivity.dialog(): DialogFragment? {
        shadowOf(Looper.getMainLooper()).idle()
        // Null once the dialog has been dismissed or was never shown.
        return supportFragmentManager.findFragmentByTag("privacy") as DialogFragment?
    }

    @Test fun agreeingRunsTheCallbackAndIsKeptForThatVersion() {
        var agreed = 0
        val first = activity()
        PrivacyManager.setup(first, factory(), "2021-07-20") { agreed++ }
        val view = first.dialog()!!.requireView()
        assertEquals("个人信息保护提示", view.findViewById<TextView>(R.id.tv_privacy_title).text.toString())
        val content = view.findViewById<TextView>(R.id.tv_privacy_content)
        assertTrue(content.text.toString().contains("《隐私政策》"))
        // Both spans survive into the shown text, and LinkMovementMethod makes them clickable.
        assertEquals(2, (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java).size)
        assertTrue(content.movementMethod is LinkMovementMethod)
        assertEquals(0, agreed)

        view.findViewById<View>(R.id.tv_privacy_agree).performClick()
        // Agreeing closes the dialog and runs the callback once.
        assertNull(first.dialog())
        assertEquals(1, agreed)

        val next = activity()
        PrivacyManager.setup(next, factory(), "2021-07-20") { agreed++ }
        // Same version already agreed: no dialog, and the callback runs straight away (count 2).
        assertNull(next.dialog())
        assertEquals(2, agreed)

        PrivacyManager.setup(next, factory(), "2022-01-01") { agreed++ }
        // A different version string shows the dialog again, and the callback waits for agreement.
        assertNotNull(next.dialog())
        assertEquals(2, agreed)
    }

    @Test fun decliningClosesThePageWithoutTheCallback() {
        var agreed = false
        val activity = activity()
        PrivacyManager.setup(activity, factory(), "2021-07-20") { agreed = true }
        activity.dialog()!!.requireView().findViewById<View>(R.id.tv_privacy_disagree).performClick()
        assertFalse(agreed)
        // Declining finishes the host page.
        assertTrue(activity.isFinishing)
    }
}
