/*
 * Sets up a single-image gallery picker for a fragment and delivers the chosen image as a file
 * Uri. registerImageChoose configures the picker and registers an activity-result launcher in
 * advance. It returns a Runnable that opens the gallery when run, or one that just reports null if
 * setup threw. onImageResult turns the returned selection into a Uri, preferring the compressed
 * copy when one exists.
 */
package info.myun.ddhy.chat.picture

import android.app.Activity
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import info.myun.ddhy.Album.GlideEngine
import java.io.File

class ImageChooser {
    fun registerImageChoose(fragment: Fragment, callback: (Uri?) -> Unit): Runnable {
        try {
            val selectionModel =
                com.luck.picture.lib.PictureSelector
                    .create(fragment)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(false)
                    .enableCrop(false)
                    .compress(true)
                    .withAspectRatio(1, 1)
                    .isGif(false)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .openClickSound(false)
                    .previewEggs(false)
            // Must run before the fragment is started; the result is routed to onImageResult with
            // the caller's callback.
            val launcher = fragment.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()) {
                onImageResult(callback, it)
            }
            // Each run of the returned Runnable opens the picker again with the same launcher.
            return Runnable { selectionModel.forResult(launcher) }
        } catch (e: Exception) {
            Log.e("PictureSelectManager", "图片选择无法注册", e)
            return Runnable { callback(null) }
        }
    }

    private fun onImageResult(callback: (Uri?) -> Unit, result: ActivityResult?){
        // For any result other than RESULT_OK, such as a cancel, the callback is never invoked.
        if (result?.resultCode == Activity.RESULT_OK) {
            try {
                val list = com.luck.picture.lib.PictureSelector.obtainMultipleResult(result.data)
                val uriList = list.map { media ->
                    val path = if ((media.androidQToPath != null) && (media.androidQToPath != "null")) {
                        media.androidQToPath
                    } else {
                        media.path
                    }
                   // A compressed copy takes precedence over both the Android Q path and the plain
                   // path.
                   val f =  File(if(media.isCompressed) media.compressPath else path)
                    Log.e("runGetImgProcess", "runGetImgProcess---path0=$path")
                    Log.e("runGetImgProcess", "runGetImgProcess---path1=${media.path}")
                    Log.e("runGetImgProcess", "runGetImgProcess---path2=${media.originalPath}")
                    Log.e("runGetImgProcess", "runGetImgProcess---path3=${media.androidQToPath}")
                    Log.e("runGetImgProcess", "runGetImgProcess---path4=${media.mimeType}")
                    Uri.fromFile(f)
                }
                // Only the first entry is used; an empty selection yields null.
                if (uriList.isNotEmpty()) {
                    callback(uriList.first())
                } else {
                    callback(null)
                }
            } catch (e: Exception) {
                // Any failure while reading the selection is reported to the callback as null.
                Log.e("PictureSelectManager", "图片无法识别")
                e.printStackTrace()
                callback(null)
            }
        }
    }
}
