/*
 * Wraps each text in a fresh OnceValue and can be called from any thread; postValue delivers it on
 * the main thread.
 */
package info.myun.ddhy.chat.status

import androidx.lifecycle.LiveData

/**
 * 发给界面一次性显示的内容（如提示文字），观察者通过 [OnceValue.consume] 取用
 */
class ContentSource : LiveData<OnceValue<String>>() {
    fun sendContent(content: String) {
        postValue(OnceValue(content))
    }
}
