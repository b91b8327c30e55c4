/*
 * Extension helpers that the call-screen fragments share to bind their views to the activity's
 * CallViewModel. Each observer is tied to viewLifecycleOwner, so these must be called once the
 * view exists, and the observers stop when the view is destroyed.
 */
package info.myun.im.call.fragment

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import info.myun.im.call.CallViewModel

// 把视频画面放入容器（先从原来的容器中移出）
internal fun ViewGroup.showVideo(video: SurfaceView?) {
    // The container is cleared first, so a null video leaves it empty rather than showing an old
    // surface.
    removeAllViews()
    if (video == null) return
    (video.parent as? ViewGroup)?.removeView(video)
    addView(video, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

// 通话界面显示时：对方的昵称和头像
internal fun Fragment.showRemoteUser(model: CallViewModel, tvName: TextView, ivAvatar: ImageView) {
    model.dispatchCallShow()
    model.remoteUser.observe(viewLifecycleOwner) {
        tvName.text = it?.nickName
        Glide.with(this).load(it?.avatar).into(ivAvatar)
    }
}

// 静音与免提
internal fun Fragment.bindAudioControls(model: CallViewModel, btnMute: View, btnHandsFree: View) {
    // The mute button is selected while local audio is off, and the hands-free button is selected
    // while the speaker is on.
    model.localAudioEnable.observe(viewLifecycleOwner) { btnMute.isSelected = !it }
    model.localSpeakerphoneEnable.observe(viewLifecycleOwner) { btnHandsFree.isSelected = it }
    // A null audio value counts as on, so a click mutes; a null speaker value counts as off, so a
    // click turns the speaker on.
    btnMute.setOnClickListener { model.setLocalAudioEnable(model.localAudioEnable.value == false) }
    btnHandsFree.setOnClickListener { model.setSpeakerphoneEnable(model.localSpeakerphoneEnable.value != true) }
}

// 小窗化：悬浮窗显示后把通话界面退到后台，点击悬浮窗回到通话界面
internal fun Fragment.switchFloat(model: CallViewModel) {
    val activity = requireActivity()
    // On true the whole task moves to the back, leaving only the floating window; on false a toast
    // asks the user to allow the floating-window permission.
    model.switchFloat(activity, activity.intent) {
        if (it) {
            activity.moveTaskToBack(true)
        } else {
            Toast.makeText(activity, "请开启悬浮窗权限", Toast.LENGTH_SHORT).show()
        }
    }
}
