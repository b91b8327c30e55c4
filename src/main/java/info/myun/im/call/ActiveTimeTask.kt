/*
 * Timer task that reports how long the current call has been active, in whole seconds, through
 * CallHolder.activeTime.
 */
package info.myun.im.call

import androidx.lifecycle.MutableLiveData

import io.rong.calllib.RongCallClient

import java.util.TimerTask

class ActiveTimeTask : TimerTask() {
    override fun run() {
        val callSession = RongCallClient.getInstance()?.callSession
        callSession ?: return
        if (callSession.activeTime > 0) {
            // Integer division truncates, so 2500 ms elapsed gives 2.
            val second = (System.currentTimeMillis() - callSession.activeTime) / 1000
            (CallHolder.activeTime as MutableLiveData<Long>).postValue(second)
        }
    }
}
