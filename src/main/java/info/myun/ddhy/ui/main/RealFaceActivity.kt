/*
 * Runs a three-stage face check against the live front-camera preview and returns the first saved
 * capture to the caller. Each stage grabs a preview frame on the main thread, then after a delay
 * tests it on a background HandlerThread with the platform FaceDetector. A hit saves the frame as
 * a private JPEG and moves to the next stage; a miss reschedules the same stage. Each stage has
 * its own attempt counter, and exhausting any one shows the error panel. The background thread is
 * started only once camera permission is held, and its looper callback kicks off stage one.
 */
package info.myun.ddhy.ui.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.FaceDetector
import android.media.FaceDetector.Face
import android.media.SoundPool
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.view.CameraView
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.gyf.barlibrary.ImmersionBar

import info.myun.ddhy.R

import java.io.File
import java.io.FileOutputStream

class RealFaceActivity: AppCompatActivity() {
  /**
   * Per-stage attempt counters, checked before incrementing, so with a limit of 5 each stage gets
   * six tries (counts 0 through 5) and the seventh call fails.
   */
  private var stepCount1 = 0
  private var stepCount2 = 0
  private var stepCount3 = 0
  private val mainHandler = Handler(Looper.getMainLooper())
  private val mSoundPool = SoundPool(5, AudioManager.STREAM_MUSIC, 0)
  private lateinit var cameraView: CameraView
  private var mSoundId2 = 0
  private var mSoundId3 = 0
  private var faceThread: HandlerThread? = null
  private var faceHandler: Handler? = null

  /**
   * Called from the face thread, so every view change is posted to the main looper.
   */
  private fun failure() {
    mainHandler.post {
      findViewById<AppCompatTextView>(R.id.message).text = "识别失败"
      findViewById<LinearLayout>(R.id.error_layout).visibility = View.VISIBLE
      findViewById<LinearLayout>(R.id.camera_layout).visibility = View.GONE
      findViewById<AppCompatButton>(R.id.error_close).setOnClickListener {
        finish()
      }
    }
  }

  /**
   * Reports only whether at least one face is present; the detector is built for one face, so more
   * faces still count as a single hit.
   */
  private fun findFace(srcBitmap: Bitmap): Boolean {
    var face = false
    // Stretches to a fixed 400x400 to match the detector's dimensions, ignoring aspect ratio.
    val bitmap = Bitmap.createScaledBitmap(srcBitmap, 400, 400, false)
    if (bitmap != null) {
      // FaceDetector accepts only RGB_565 bitmaps, hence the converting copy.
      val fbitmap: Bitmap? = bitmap.copy(Bitmap.Config.RGB_565, true)
      if (fbitmap != null) {
        val findface = arrayOfNulls<Face>(1)
        for (i in 0..0) {
          findface[i] = null
        }
        val mFaceDetector = FaceDetector(400, 400, 1)
        // 开始识别
        mFaceDetector.findFaces(fbitmap, findface)
        findface[0]?.pose(Face.EULER_X)
        // 判断是否识别到人脸
        if (findface[0] != null) {
          face = true
        }
      }
    }
    return face
  }

  private fun getFaceImage(index: Int) : File {
    return getFileStreamPath("face_step_${index}")
  }

  private fun saveFaceImage(index: Int, image: Bitmap) {
    // MODE_PRIVATE truncates any earlier file for the same index, so a retry overwrites the
    // previous capture.
    val stream: FileOutputStream = openFileOutput("face_step_${index}", Context.MODE_PRIVATE)
    stream.use { image.compress(Bitmap.CompressFormat.JPEG, 100, it) }
  }

  // 通过反射取得 CameraView 内部的 PreviewView，以获取当前预览画面
  private fun getPreviewBitmap(): Bitmap? {
    // Throws if CameraView has no such method. PreviewView.getBitmap returns null before the
    // preview is streaming, which callers treat as a miss.
    val method = CameraView::class.java.getDeclaredMethod("getPreviewView")
    method.isAccessible = true
    val view: PreviewView = method.invoke(cameraView) as PreviewView
    return view.bitmap
  }

  private fun startFace() {
    if (stepCount1 > MAX_STEP_1_COUNT) {
      failure()
      return
    }
    stepCount1 ++
    mainHandler.post {
      // 获取预览图片
      val bitmap = getPreviewBitmap()
      faceHandler?.postDelayed({
        if (bitmap == null || !findFace(bitmap)) {
          // 未检测到人脸，延迟 2 秒后继续检测人脸
          startFace()
        } else {
          // Saving and the next stage both run on the face thread.
          saveFaceImage(1, bitmap)
          System.out.println("找到人脸")
          startFaceStep2()
        }
      }, 2000)
    }
  }

  private fun startFaceStep2() {
    if (stepCount2 > MAX_STEP_2_COUNT) {
      failure()
      return
    }
    // The prompt sound plays only on this stage's first attempt, not on retries.
    if (stepCount2 == 0) {
      // 播放语音
      playTextSpeech(mSoundId2)
    }
    stepCount2 ++
    mainHandler.post {
      findViewById<AppCompatTextView>(R.id.message).text = "请眨下眼"
      // 获取预览图片
      val bitmap = getPreviewBitmap()
      // Step 2 accepts any frame containing a face, the same test as step 1, with a 3 second gap.
      faceHandler?.postDelayed({
        if (bitmap == null || !findFace(bitmap)) {
          startFaceStep2()
        } else {
          saveFaceImage(2, bitmap)
          startFaceStep3()
        }
      }, 3000)
    }
  }

  private fun startFaceStep3() {
    if (stepCount3 > MAX_STEP_3_COUNT) {
      failure()
      return
    }
    if (stepCount3 == 0) {
      // 播放语音
      playTextSpeech(mSoundId3)
    }
    stepCount3 ++
    mainHandler.post {
      findViewById<AppCompatTextView>(R.id.message).text = "请上下点头"
      // 获取预览图片
      val bitmap = getPreviewBitmap()
      // As in step 2, success only needs a face in the frame.
      faceHandler?.postDelayed({
        if (bitmap == null || !findFace(bitmap)) {
          startFaceStep3()
        } else {
          saveFaceImage(3, bitmap)
          finishAndResult()
        }
      }, 3000)
    }
  }

  private fun finishAndResult() {
    // Writes the step-1 image URI into the launching intent itself and returns it as the result.
    intent.data = Uri.fromFile(getFaceImage(1))
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  private fun playTextSpeech(id: Int) {
    // Full volume on both channels, no loop, 1.1x playback rate.
    mSoundPool.play(id, 1f, 1f,0,  0, 1.1f)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Loading is asynchronous; the IDs are valid immediately but a play before loading finishes
    // may be silent.
    this.mSoundId2 = mSoundPool.load(application, R.raw.face_step2, 1)
    this.mSoundId3 = mSoundPool.load(application, R.raw.face_step3, 1)

    // 处理状态栏
    ImmersionBar.with(this)
      .statusBarColor(R.color.white)
      .fitsSystemWindows(true)
      .statusBarDarkFont(true, 0.2f)
      .init();
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_face)

    // Created here but started only in openCamera; onLooperPrepared runs on the new thread, so
    // faceHandler exists before the first stage posts to it.
    faceThread = object : HandlerThread("Face-Thread") {
      override fun onLooperPrepared() {
        faceHandler = Handler(looper)
        startFace()
      }
    }

    cameraView = findViewById(R.id.camera_view)
    cameraView.setCameraLensFacing(0)
    cameraView.setCaptureMode(CameraView.CaptureMode.IMAGE)

    // 关闭
    findViewById<AppCompatImageView>(R.id.close).setOnClickListener {
      setResult(Activity.RESULT_CANCELED)
      finish()
    }

    openCamera()
  }

  override fun onDestroy() {
    super.onDestroy()
    // quitSafely drops delayed checks that are not yet due, which stops any stage loop still
    // pending.
    faceThread?.quitSafely()
    faceThread = null
    faceHandler = null
    mSoundPool.release()
  }

  private fun openCamera() {
    val permissions = arrayOf( Manifest.permission.CAMERA )
    // Without permission, the request result re-enters openCamera, which then binds the camera and
    // starts the thread.
    if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CAMERA)
    } else {
      cameraView.bindToLifecycle(this)
      faceThread?.start()
      findViewById<AppCompatTextView>(R.id.message).text = "请正对前置摄像头，开始人脸验证"
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == REQUEST_CODE_CAMERA) {
      // Anything other than a grant of the camera permission, including an empty result from a
      // cancelled dialog, cancels the activity.
      if (permissions.firstOrNull() == Manifest.permission.CAMERA && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
        openCamera()
      } else {
        // 取消操作
        setResult(Activity.RESULT_CANCELED)
        finish()
      }
    }
  }

  companion object {
    private const val REQUEST_CODE_CAMERA = 100
    private const val MAX_STEP_1_COUNT = 5
    private const val MAX_STEP_2_COUNT = 5
    private const val MAX_STEP_3_COUNT = 5
  }
}
