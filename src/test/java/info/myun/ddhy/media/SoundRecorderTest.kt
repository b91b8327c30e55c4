/*
 * Drives two SoundRecorder classes under Robolectric: this package's recorder and the chat
 * package's recorder. In the first test, a fake AudioRecord source fills every read with 0x11, and
 * the main looper is advanced by hand so the recording can end and come back as Base64 WAV. The
 * denial tests grant nothing. They answer the recorder's permission request with PERMISSION_DENIED
 * and expect the start callback to report failure. The shared fields record what each callback
 * delivered.
 */
package info.myun.ddhy.media

import android.Manifest
import android.content.pm.PackageManager
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import info.myun.ddhy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SoundRecorderTest {

    private var recording: String? = null
    private var started: Pair<Boolean, String>? = null

    private fun recorder(): Pair<FragmentActivity, SoundRecorder> {
        // The recorder is built while the activity is only created, and start().resume() runs only
        // after that.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        val recorder = SoundRecorder(controller.get().application, controller.get(), object : SoundCallback {
            override fun onSoundResult(result: String) { recording = result }
        })
        controller.start().resume()
        return controller.get() to recorder
    }

    private val startCallback = object : SoundRecorder.StartCallback {
        override fun onResult(succ: Boolean, msg: String) { started = succ to msg }
    }

    @Test fun recordsForTheGivenTimeAndHandsOverTheRecordingAsBase64() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // Every byte read is 0x11, so everything after the 44-byte WAV header can be
                // checked for that value.
                audioData.fill(0x11, offsetInBytes, offsetInBytes + sizeInBytes)
                return sizeInBytes
            }
        })
        val (activity, recorder) = recorder()
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // A 2-second recording. The start callback runs only after the main looper is idled.
        recorder.startRecord(2, startCallback)
        ShadowLooper.idleMainLooper()
        assertEquals(true to "开始录音", started)

        // After one simulated second nothing is delivered. The second second completes the
        // 2-second limit, and the recording is expected then.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(recording)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        waitUntil { recording != null }
        val wav = Base64.decode(recording, Base64.DEFAULT)
        // The decoded bytes begin with the RIFF tag of a WAV file.
        assertEquals("RIFF", String(wav, 0, 4))
        assertTrue(wav.size > 44 && wav.drop(44).all { it == 0x11.toByte() })
    }

    @Test fun aDeniedMicrophoneEndsInTheStartCallback() {
        val (activity, recorder) = recorder()
        // Without a grant, startRecord requests the microphone permission. The test answers that
        // request with a denial.
        recorder.startRecord(60, startCallback)
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(false to "用户禁用了麦克风的权限", started)
        // A denied start must never deliver a recording.
        assertFalse(recording != null)
    }

    @Test fun theChatRecordersDeniedMicrophoneEndsInItsStartCallback() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        val activity = controller.get()
        // The chat recorder's third argument is the activity itself, and its start callback has
        // its own interface and method name.
        val recorder = info.myun.ddhy.chat.media.SoundRecorder(activity.application, activity, activity)
        controller.start().resume()
        recorder.startRecord(60, object : info.myun.ddhy.chat.media.SoundRecorder.StartCallback {
            override fun onRecordStartResult(success: Boolean, msg: String) { started = success to msg }
        })
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(false to "用户禁用了麦克风的权限", started)
    }
}
