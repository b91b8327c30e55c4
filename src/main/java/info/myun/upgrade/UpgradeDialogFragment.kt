/*
 * Shows an upgrade prompt for a VersionInfo passed through the fragment arguments, and drives one
 * button through download, retry and install states. create must be used so that the arguments
 * carry the info. The lazily found views only work once the view exists, from onViewCreated on. A
 * tap starts a download whose progress, success or failure rewrites the button's text and
 * listener, and dismissal reports a cancel to UpgradeManager's callback.
 */
package info.myun.upgrade

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf

class UpgradeDialogFragment : AppCompatDialogFragment() {

    companion object {
        fun create(versionInfo: VersionInfo): UpgradeDialogFragment {
            return UpgradeDialogFragment().apply {
                this.arguments = bundleOf("info" to versionInfo)
            }
        }
    }

    private val downloader = UpgradeFileDownloader()

    /**
     * Read on first access; throws if the fragment was built without create's bundle or the stored
     * value is not a VersionInfo.
     */
    private val versionInfo: VersionInfo by lazy {
        arguments?.getSerializable("info") as? VersionInfo
                ?: throw IllegalStateException("非法调用")
    }

    private val tvTitle: TextView by lazy {
        requireView().findViewById<TextView>(R.id.tv_version)
    }

    private val tvContent: TextView by lazy {
        requireView().findViewById<TextView>(R.id.tv_upgrade_feature)
    }

    private val btnUpgradeConfirm: TextView by lazy {
        requireView().findViewById<TextView>(R.id.tv_upgrade_confirm)
    }

    /**
     * Installed after a failed download so that the next tap restarts it.
     */
    private class RetryClickListener(private val fragment: UpgradeDialogFragment): View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.download()
        }
    }

    private class InstallClickListener(private val fragment: UpgradeDialogFragment, private val uri: Uri): View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.startInstallActivity(uri)
        }
    }

    private fun download() {
        // Clearing the listener first keeps further taps from starting another download while this
        // one runs.
        btnUpgradeConfirm.setOnClickListener(null)
        btnUpgradeConfirm.text = "0%";
        downloader.download(requireActivity(), versionInfo.downloadUrl, object : UpgradeFileDownloadListener {
            @SuppressLint("SetTextI18n")
            override fun onProgress(current: Long, total: Long) {
                // Integer percentage, for example 512 of 2048 bytes gives 51200 / 2048 = 25%.
                btnUpgradeConfirm.text = "${current * 100 / total}%"
            }
            override fun onSuccess(uri: Uri) {
                btnUpgradeConfirm.text = "安装"
                btnUpgradeConfirm.setOnClickListener(InstallClickListener(this@UpgradeDialogFragment, uri))
                // The installer opens on its own only while the fragment is attached, because
                // requireActivity throws otherwise; the button keeps the install action for a
                // later tap.
                if (isAdded) startInstallActivity(uri)
            }
            override fun onFailure(msg: String) {
                btnUpgradeConfirm.text = "重试"
                btnUpgradeConfirm.setOnClickListener(RetryClickListener(this@UpgradeDialogFragment))
            }
        })
    }

    private fun startInstallActivity(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The grant flags let the installing activity open the Uri returned by the downloader.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        requireActivity().startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_upgrade, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Also runs when the dialog closes after an install was started, so the callback hears a
        // cancel on any dismissal.
        UpgradeManager.callback?.onUpgradeCancel()
    }

    override fun onStart() {
        super.onStart()
        // A force value of true blocks back-button cancelling, while null or false leaves it on.
        // Outside touches never dismiss. This is set in onStart because the dialog exists by then.
        if (versionInfo.force == true) {
            dialog?.setCancelable(false)
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle.text = "发现新版本${versionInfo.versionName}"
        tvContent.text = versionInfo.message
        btnUpgradeConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                download()
            }
        })

    }

}
