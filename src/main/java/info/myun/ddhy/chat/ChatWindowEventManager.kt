/*
 * Routes chat-window events from anywhere in the app to one listener registered by a screen. Most
 * send methods call the listener at once on the caller's thread. The meeting event first loads the
 * newest meeting detail on a background thread, then posts the first row to the main thread. The
 * listener lives in shared singleton state, so events sent before setEventListener, or after the
 * registering owner is destroyed, are dropped.
 */
package info.myun.ddhy.chat

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import info.myun.ddhy.chat.repository.ChatRepository
import info.myun.ddhy.chat.repository.dto.CustomerDto
import info.myun.ddhy.chat.repository.dto.MeetingDetailDto
import info.myun.ddhy.chat.repository.dto.MeetingDto
import java.io.IOException
import kotlin.concurrent.thread

object ChatWindowEventManager {
	/**
	 * 处理窗口事件相关回调的接口，由Activity实现：
	 * 1.拨打语音/视频
	 * 2.充值事件
	 * 3.约会弹框事件
	 * 4.用户详情信息弹框
	 * 5.用户详情信息中的微信申请显示事件
	 * 6.用户详情信息中的约会申请显示事件
	 * 7.用户详情信息中的举报用户事件
	 * 8.用户详情信息中的加入黑名单功能
	 */
	interface ChatWindowEventListener {
		/**
		 * 拨打语音/视频事件
		 * [type] 视频类型：0 语音 1 视频
		 * [selfUserId] 自己的id
		 * [targetUserId] 目标id
		 */
		fun onCallbackRequestCallEvent(type: Int, selfUserId: Long, targetUserId: Long)

		/**
		 * 展示约会弹框事件
		 * [meetingDetailDto] 约会详情信息
		 * [customerDto] 约会用户信息
		 */
		fun onCallbackShowMeeting(meetingDetailDto: MeetingDetailDto, customerDto: CustomerDto)

		/**
		 * 会话窗口的充值事件
		 */
		fun onCallbackShowRechargeEvent()

		/**
		 * 加入黑名单事件
		 * [userId] 用户id
		 */
		fun onCallbackUserBlacklist(userId: Long)

		/**
		 * 用户详情信息弹框
		 * [customerDto] 用户信息对象
		 */
		fun onCallbackShowUserDetail(customerDto: CustomerDto)

		/**
		 * 申请约会显示事件
		 * [meetingId] 约会ID
		 */
		fun onCallbackShowUserMeeting(meetingId: Long)

		/**
		 * 约会设置显示事件
		 */
		fun onCallbackShowUserMeetingSetup()

		/**
		 * 举报用户事件
		 * [customerDto] 用户信息对象
		 */
		fun onCallbackShowUserReport(customerDto: CustomerDto)

		/**
		 * 微信申请显示事件
		 */
		fun onCallbackShowWechatApply()
	}

	/**
	 * Holds one listener at a time; each setEventListener call replaces the previous one.
	 */
	private var listener: ChatWindowEventListener? = null

	fun sendCallEvent(type: Int, selfUserId: Long, targetUserId: Long) {
		listener?.onCallbackRequestCallEvent(type, selfUserId, targetUserId)
	}

	fun sendMeetingEvent(meetingDto: MeetingDto, customerDto: CustomerDto) {
		thread {
			val repository = ChatRepository()
			// An IOException from the network call silently drops the event.
			val response = try { repository.loadNewestMeetingDetail(meetingDto.id) } catch (e: IOException) { return@thread }
			// The dialog is shown only if the HTTP call succeeds, the body exists, its code is 0
			// and rows is not empty; any other outcome does nothing.
			if (response.isSuccessful) {
				val body = response.body()
				if (body != null) {
					if (body.code == 0) {
						if (body.data.rows.isNotEmpty()) {
							run {
								// The UI callback must run on the main looper because this block
								// runs on a worker thread; listener is read when the post runs, so
								// one cleared in the meantime receives nothing.
								Handler(Looper.getMainLooper()).post {
									listener?.onCallbackShowMeeting(
										meetingDetailDto = body.data.rows[0],
										customerDto = customerDto
									)
								}
							}
						}
					}
				}
			}
		}
	}

	fun sendRechargeEvent() {
		listener?.onCallbackShowRechargeEvent()
	}

	fun sendUserBlacklist(id: Long) {
		listener?.onCallbackUserBlacklist(id)
	}

	fun sendUserDetailEvent(customerDto: CustomerDto) {
		listener?.onCallbackShowUserDetail(customerDto)
	}

	fun sendUserMeetingEvent(id: Long) {
		listener?.onCallbackShowUserMeeting(id)
	}

	fun sendUserMeetingSetupEvent() {
		listener?.onCallbackShowUserMeetingSetup()
	}

	fun sendUserReport(customerDto: CustomerDto) {
		listener?.onCallbackShowUserReport(customerDto)
	}

	fun sendUserWechatSetupEvent() {
		listener?.onCallbackShowWechatApply()
	}

	fun setEventListener(lifecycleOwner: LifecycleOwner, listener: ChatWindowEventListener) {
		this.listener = listener
		lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
			override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
				if (event == Lifecycle.Event.ON_DESTROY) {
					// Identity check: if screen A registers, then B, and then A is destroyed, B's
					// listener is kept.
					if (this@ChatWindowEventManager.listener === listener) this@ChatWindowEventManager.listener = null
					// Unregisters the observer so the destroyed owner no longer holds it.
					source.lifecycle.removeObserver(this)
				}
			}
		})
	}
}
