/*
 * Runs one photo or video pick at a time through PictureSelector, from the gallery or the camera,
 * and hands the result back to a web page. A start method records where the result should go (the
 * file chooser callbacks, or a JS callback name and WebView) and calls open, which stores the
 * activity, type and config and launches the selector. onActivityResult reads that stored state to
 * route the picked media: to the file chooser callbacks, as one base64 JPEG, or uploaded to OSS on
 * a background thread with the URL list returned. All this state lives on the one shared instance,
 * so a new pick started before the last result arrives replaces it.
 */
package info.myun.ddhy.Album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import info.myun.ddhy.Web.BaseWebBusiness;
import info.myun.ddhy.util.JsonUtil;
import info.myun.module.oss.aliyun.OssManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍照 / 相册取图。type 0、1：结果交给网页文件选择框的单个、多个回调；type 2：以 JS 回调交给网页
 */
public class AlbumPicker extends BaseWebBusiness {

    /**
     * Type 0 answers the single-Uri chooser callback and type 1 the Uri-array one; any other value
     * (the JS entry points pass 2) falls through to the JS branches in onActivityResult.
     */
    private static final int TYPE_FILE = 0;
    private static final int TYPE_FILES = 1;

    /**
     * Shared lazily by getInstance; the instance fields below carry one pending pick from open to
     * onActivityResult.
     */
    private static AlbumPicker instance;

    private Activity activity;
    private int type;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private String callbackName;
    private AlbumConfig albumConfig;

    public static synchronized AlbumPicker getInstance() {
        if (instance == null) {
            instance = new AlbumPicker();
        }
        return instance;
    }

    /**
     * 网页的文件选择框
     */
    public void startAlbum(ValueCallback<Uri> uploadMessage, ValueCallback<Uri[]> uploadMessageAboveL, int type, boolean album, String[] acceptTypes, AppCompatActivity activity) {
        this.uploadMessage = uploadMessage;
        this.uploadMessageAboveL = uploadMessageAboveL;
        String accept = acceptTypes == null ? "" : String.join(",", acceptTypes);
        int mimeType = !accept.contains("video") ? PictureMimeType.ofImage() : accept.contains("image") ? PictureMimeType.ofAll() : PictureMimeType.ofVideo();
        open(activity, type, album, mimeType, 1, null);
    }

    /**
     * With no accept types the joined string is empty, so only images are offered.
     */
    public void startAlbum(ValueCallback<Uri> uploadMessage, ValueCallback<Uri[]> uploadMessageAboveL, int type, boolean album, AppCompatActivity activity) {
        startAlbum(uploadMessage, uploadMessageAboveL, type, album, null, activity);
    }

    /**
     * getPhoto：图片以 getAlumImageCallback({image}) 交给网页
     */
    public void startAlbum(int type, boolean album, Activity activity, WebView webView) {
        mWebView = webView;
        callbackName = "getAlumImageCallback";
        open(activity, type, album, PictureMimeType.ofImage(), 1, null);
    }

    /**
     * pickImageSingle：图片以 pickImageSingleCallback({image}) 交给网页
     */
    public void startSingleSelectImage(AppCompatActivity activity, WebView webView, PictureSelectMode mode) {
        mWebView = webView;
        callbackName = "pickImageSingleCallback";
        open(activity, 2, mode == PictureSelectMode.ALBUM, PictureMimeType.ofImage(), 1, null);
    }

    /**
     * pickImageOrVideo：选中的图片、视频上传到 OSS，地址列表以 pickImageOrVideoCallback([url]) 交给网页
     */
    public void startMultipleSelectMedia(AppCompatActivity activity, WebView webView, AlbumConfig config, boolean showCheckRead, boolean onlyRedPacket) {
        mWebView = webView;
        callbackName = "pickImageOrVideoCallback";
        open(activity, 2, true, config.getType(), config.getCount(), config);
    }

    /**
     * Must be the only way a pick is launched, since it saves the activity, type and config that
     * onActivityResult reads. count 1 gives SINGLE mode; any larger count gives MULTIPLE with that
     * limit.
     */
    private void open(Activity activity, int type, boolean album, int mimeType, int count, AlbumConfig config) {
        this.activity = activity;
        this.type = type;
        this.albumConfig = config;
        PictureSelector selector = PictureSelector.create(activity);
        PictureSelectionModel model = album ? selector.openGallery(mimeType) : selector.openCamera(mimeType);
        model.imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(count)
                .selectionMode(count > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(true);
        // Size and duration limits apply only to config-based picks; a max size of 0 or less
        // leaves file size unlimited.
        if (config != null) {
            model.videoMaxSecond(config.getMaxSec());
            if (config.getMaxSize() > 0) {
                model.filterMaxFileSize(config.getMaxSize());
            }
        }
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, WebView webView) {
        // Results for other request codes are ignored, and so is a second result after activity
        // has been cleared below.
        if (requestCode != PictureConfig.CHOOSE_REQUEST || activity == null) {
            return;
        }
        mWebView = webView;
        // A cancelled pick becomes an empty list, so the single callback gets null and the
        // multiple one an empty array.
        List<LocalMedia> medias = resultCode == Activity.RESULT_OK ? PictureSelector.obtainMultipleResult(data) : Collections.emptyList();
        // The chooser callbacks win only when both the type and its callback match; otherwise
        // albumConfig chooses between the base64 reply and the upload.
        if (type == TYPE_FILE && uploadMessage != null) {
            uploadMessage.onReceiveValue(medias.isEmpty() ? null : uri(medias.get(0)));
        } else if (type == TYPE_FILES && uploadMessageAboveL != null) {
            Uri[] uris = new Uri[medias.size()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = uri(medias.get(i));
            }
            uploadMessageAboveL.onReceiveValue(uris);
        } else if (albumConfig == null) {
            callJs(callbackName, JsonUtil.toJson(imageJson(medias)));
        } else {
            // Copied into locals because the fields are cleared just below while the thread may
            // still be running.
            final Activity host = activity;
            final AlbumConfig config = albumConfig;
            final String name = callbackName;
            // Uploads the files one after another, then passes the URL list to the JS callback
            // from that same thread.
            new Thread(() -> callJs(name, JsonUtil.toJson(upload(host, config, medias)))).start();
        }
        // Clears the pending pick so a repeated or late result returns early at the check above.
        uploadMessage = null;
        uploadMessageAboveL = null;
        activity = null;
    }

    private Uri uri(LocalMedia media) {
        // The compressed copy is used when the selector made one; content-scheme paths are parsed
        // as they are, any other path becomes a file Uri.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        return PictureMimeType.isContent(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    /**
     * {image: JPEG 的 base64}，取消或读不出时为 {}
     */
    private Map<String, String> imageJson(List<LocalMedia> medias) {
        Map<String, String> map = new HashMap<>();
        if (!medias.isEmpty()) {
            try (InputStream in = activity.getContentResolver().openInputStream(uri(medias.get(0)))) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                map.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Builds one OssManager for the batch. Items whose upload returns null are skipped, so the
     * list keeps pick order but may be shorter than medias.
     */
    private List<String> upload(Activity host, AlbumConfig config, List<LocalMedia> medias) {
        OssManager ossManager = new OssManager(host, config.getAccessKey(), config.getSecretKey(), config.getEndPoint(), config.getEndPointHead());
        List<String> urls = new ArrayList<>();
        for (LocalMedia media : medias) {
            String url = ossManager.upload(config.getBucketName(), config.getPath(), media.getRealPath());
            if (url != null) {
                urls.add(url);
            }
        }
        return urls;
    }
}
