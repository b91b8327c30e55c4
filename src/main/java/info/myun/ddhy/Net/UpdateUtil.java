/*
 * Downloads a package to install.apk in the app's files directory with OkHttp, then opens the
 * system installer on it through a FileProvider URI. Progress goes to an OnDownloadListener and,
 * when isShowProgressDialog is true, to a progress dialog. finish ends every path, dismissing the
 * dialog and calling onSuccess or onCancel. setOnDownloadListener must be called before doUpdate,
 * because the callbacks call the listener without a check.
 */
package info.myun.ddhy.Net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import info.myun.ddhy.ui.view.dialog.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载并安装应用：进度经 OnDownloadListener 回调，可显示下载进度弹窗
 */
public class UpdateUtil {

    /**
     * onStart gets the content length, onDownloading the bytes so far and a 0 to 100 percent; a
     * download ends with onSuccess or with onCancel and the bytes read.
     */
    public interface OnDownloadListener {
        void onStart(long size);

        void onDownloading(long size, int progress);

        void onSuccess(long size);

        void onCancel(long size);
    }

    private final Activity activity;
    private final String packageName;
    private OnDownloadListener listener;
    private UpdateDialog dialog;

    /**
     * Read by doUpdate, so it must be set before that call.
     */
    public boolean isShowProgressDialog = false;

    public UpdateUtil(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    public UpdateUtil setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void doUpdate(UpdateInfo info) {
        // A fixed name, so each download overwrites the last file.
        File apk = new File(activity.getFilesDir(), "install.apk");
        if (isShowProgressDialog) {
            // The dialog is built later on the UI thread, so early progress may arrive while
            // dialog is still null; the null check below then skips it.
            activity.runOnUiThread(() -> {
                dialog = new UpdateDialog(activity, info.getInfo() == null ? "正在下载" : info.getInfo(), true, v -> {
                });
                dialog.changeType(2);
                dialog.show();
            });
        }
        Request request = new Request.Builder().url(info.getDownloadUrl()).build();
        // Both callbacks run on an OkHttp worker thread, so the listener is called off the main
        // thread.
        OKHttpUtil.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(false, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The length is -1 when the server sends none, and the percent below then stays 0.
                long total = response.body().contentLength();
                long read = 0;
                listener.onStart(total);
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(apk)) {
                    // Thrown inside the try so a bad status takes the same onCancel path as a
                    // broken stream; the file is already opened and truncated at this point.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                        read += length;
                        // Multiplies before dividing so small fractions are kept: 4,096,000 of
                        // 8,192,000 bytes gives 50. The dialog gets the same value as 0.5.
                        int progress = total > 0 ? (int) (read * 100 / total) : 0;
                        listener.onDownloading(read, progress);
                        if (dialog != null) {
                            dialog.setProgress(progress / 100f);
                        }
                    }
                } catch (IOException e) {
                    finish(false, read);
                    return;
                }
                // Reported before the installer starts, so the dialog is dismissed first.
                finish(true, read);
                // The authority must match a FileProvider declared for this package with a path
                // covering the files directory, or the call throws.
                Uri uri = FileProvider.getUriForFile(activity, packageName + ".upgradeFileProvider", apk);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The read grant lets the installer open the file behind the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Dismisses on the UI thread but calls the listener on the calling thread.
     */
    private void finish(boolean success, long size) {
        if (dialog != null) {
            activity.runOnUiThread(dialog::dismiss);
        }
        if (success) {
            listener.onSuccess(size);
        } else {
            listener.onCancel(size);
        }
    }
}
