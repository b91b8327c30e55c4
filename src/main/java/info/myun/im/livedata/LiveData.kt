/*
 * Builds a LiveData whose value is recomputed by calling func whenever any of the given sources
 * emits.
 */
package info.myun.im.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T> sourceMap(vararg sources: LiveData<*>, func: () -> T): LiveData<T> {
    val result = MediatorLiveData<T>()

    sources.forEach {
        result.addSource(it) {
            // Null results and results equal to the current value are dropped, so observers never
            // see a repeated value.
            func().also { v ->
                if (v != null && v != result.value) {
                    result.value = v
                }
            }
        }
    }

    return result
}
