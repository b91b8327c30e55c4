/*
 * Delivers a value to a callback at most once, even when consume is called from several threads.
 */
package info.myun.ddhy.chat.status

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 值在创建之后只能被消耗一次，即在使用时调用consume()方法
 * @param T 值的类型
 */
class OnceValue<T>(private val value: T) {
    private val consumed = AtomicBoolean(false)

    fun consume(callback: (T, T) -> Unit) {
        if (consumed.compareAndSet(false, true)) {
            callback(value, value)
        }
    }
}
