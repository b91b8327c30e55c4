/*
 * Same mechanism for events without a payload: each sendEvent posts a fresh OnceValue of Unit,
 * from any thread.
 */
package info.myun.ddhy.chat.status

import androidx.lifecycle.LiveData

/**
 * 发给界面的一次性事件（如刷新消息列表），观察者通过 [OnceValue.consume] 取用
 */
class EventSource : LiveData<OnceValue<Unit>>() {
    fun sendEvent() {
        postValue(OnceValue(Unit))
    }
}
