/*
 * Downloads a URL into memory with OkHttp, then writes the same bytes both to a new MediaStore
 * video entry and to a file in the app's external downloads folder. downLoadFile first picks
 * targetFile, then builds a progress-reporting client through addProgressResponseListener and
 * enqueues the request. The outcome reaches DownloadCallback on OkHttp's worker thread. Each
 * instance carries one random .mp4 fileName, so repeated downloads on the same instance reuse that
 * name.
 */
package info.myun.ddhy.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import info.myun.ddhy.APP;
import info.myun.ddhy.Net.OKHttpUtil;
import info.myun.ddhy.Net.ProgressResponseBody;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    protected String fileName = UUID.randomUUID() + ".mp4";
    /**
     * Used as the folder only below KitKat; it is evaluated when the instance is created, so APP's
     * application must already exist by then.
     */
    protected String downloadDir = APP.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    protected File targetFile = null;

    /**
     * Returns a new client derived from the shared OKHttpUtil client, without changing that
     * client. Its extra network interceptor wraps each response body in ProgressResponseBody with
     * listener, so reading the body goes through that wrapper.
     */
    public static OkHttpClient addProgressResponseListener(final ProgressResponseBody.ProgressResponseListener listener) {
        Interceptor interceptor = (chain) -> {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), listener))
                    .build();
        };
        OkHttpClient.Builder builder = OKHttpUtil.getInstance().getOkHttpClient().newBuilder();
        builder.networkInterceptors().add(interceptor);
        return builder.build();
    }

    /**
     * Creates an empty MediaStore video row with the given name, the current time as DATE_TAKEN
     * and type video/mp4. The caller writes the content through the returned Uri, and
     * ContentResolver.insert can return null.
     */
    public static Uri insertVideoIntoMediaStore(Context context, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public void downLoadFile(Context context, String downloadUrl, ProgressResponseBody.ProgressResponseListener progressListener, DownloadCallback callback) {
        // From KitKat on, the first entry of getExternalFilesDirs is used; if there is none, the
        // callback fails at once and no request is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File[] files = APP.getApplication().getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS);
            File dir = null;
            if (files != null && files.length > 0) {
                dir = files[0];
            }
            if (dir == null) {
                callback.onfaile("创建文件失败！");
                return;
            } else {
                targetFile = new File(dir.getAbsolutePath(), fileName);
            }
        } else {
            // mkdirs returns false for a folder that already exists, so exists() is checked as
            // well; if both are false, targetFile keeps its previous value.
            File filePath = new File(downloadDir);
            if (filePath.mkdirs() || filePath.exists()) {
                targetFile = new File(filePath, fileName);
            }
        }

        final OkHttpClient client = addProgressResponseListener(progressListener);
        Request request = new Request.Builder().url(downloadUrl).build();
        Call call = client.newCall(request);
        // enqueue runs the request asynchronously, so any UI work inside DownloadCallback has to
        // be posted to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onfaile("网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status is reported together with its code, e.g. "下载失败：404".
                    if (!response.isSuccessful()) {
                        callback.onfaile("下载失败：" + response.code());
                        return;
                    }
                    // The whole body is buffered in memory. Reading it passes through the
                    // ProgressResponseBody wrapper, and data is reused for both writes below.
                    byte[] data = response.body().bytes();
                    ByteArrayInputStream is = new ByteArrayInputStream(data);
                    // Only targetFile's name is given to MediaStore; the bytes are then copied
                    // through the returned Uri in 1024-byte chunks.
                    Uri uri = insertVideoIntoMediaStore(context, targetFile.getName());
                    try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
                        byte[] bytes = new byte[1024];
                        int length = -1;
                        while ((length = is.read(bytes)) != -1) {
                            os.write(bytes, 0, length);
                        }
                        os.flush();
                    }
                    is.close();
                    // A second copy goes to targetFile, which is the File handed to onsuccess.
                    try (OutputStream file = new FileOutputStream(targetFile)) {
                        file.write(data);
                    }
                    Log.e("DownLoadUtil", "DownLoadUtil-file-name=" + targetFile.getName());
                    callback.onsuccess(targetFile);
                } catch (Exception e) {
                    callback.onfaile(e.getMessage());
                }
            }
        });
    }

    public interface DownloadCallback {
        void onsuccess(File file);

        void onfaile(String msg);
    }
}
