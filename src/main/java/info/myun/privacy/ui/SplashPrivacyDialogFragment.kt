/*
 * Splash-screen PrivacyDialog built as a non-cancelable AppCompat dialog fragment. create puts the
 * title and content into arguments, so the system can restore them when it re-creates the
 * fragment. show keeps the result callback and adds the fragment through the activity's
 * supportFragmentManager. The agree and disagree buttons both dismiss the dialog first and then
 * report true or false.
 */
package info.myun.privacy.ui

import android.app.Activity
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity
import info.myun.ddhy.R
import info.myun.privacy.PrivacyDialog

/**
 * 启动页的隐私协议弹窗：标题、可点击链接的正文、同意与不同意
 */
class SplashPrivacyDialogFragment : AppCompatDialogFragment(), PrivacyDialog {

    companion object {
        fun create(title: CharSequence, content: CharSequence): PrivacyDialog {
            return SplashPrivacyDialogFragment().apply {
                arguments = Bundle().apply {
                    putCharSequence("title", title)
                    putCharSequence("content", content)
                }
            }
        }
    }

    /**
     * Kept in a plain field rather than in arguments, so a fragment that the system re-creates has
     * this field null, and a choice then reports to no one.
     */
    private var onResult: ((Boolean) -> Unit)? = null

    override fun show(activity: Activity, onResult: (Boolean) -> Unit) {
        this.onResult = onResult
        // Back presses and outside taps can't close the dialog, so a result comes only from the
        // two buttons.
        isCancelable = false
        // The activity must be a FragmentActivity, or this cast throws ClassCastException.
        show((activity as FragmentActivity).supportFragmentManager, "privacy")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_privacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_privacy_title).text = arguments?.getCharSequence("title")
        view.findViewById<TextView>(R.id.tv_privacy_content).apply {
            text = arguments?.getCharSequence("content")
            // Without this, the ClickableSpan links in the content would not respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<View>(R.id.tv_privacy_agree).setOnClickListener { choose(true) }
        view.findViewById<View>(R.id.tv_privacy_disagree).setOnClickListener { choose(false) }
    }

    private fun choose(agreed: Boolean) {
        // State loss is allowed, so a click that comes after onSaveInstanceState doesn't throw.
        dismissAllowingStateLoss()
        onResult?.invoke(agreed)
    }
}
