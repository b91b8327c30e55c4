/*
 * Bills a call minute by minute. start cancels any earlier billing and looks up the remote user's
 * audio or video price. It then loops: read the balance, stop with LOW if it is below the price or
 * with ERROR if a request fails, otherwise charge and wait a minute. Results are written to
 * LiveData from a main-thread scope, so start and stop must also be called on the main thread.
 */
package info.myun.im.call.cashier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import info.myun.im.call.CallHolder
import info.myun.im.call.CallType
import info.myun.im.call.CallUser
import info.myun.im.call.repository.IMCallRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal

// 通话计费：接通后每分钟按对方的价格扣一次豆豆币
internal class CallCashier {

    private val repository = IMCallRepository()
    private val scope = CoroutineScope(Dispatchers.Main)
    private var job: Job? = null

    private val point = MutableLiveData(BigDecimal.ZERO)
    private val consumePoint = MutableLiveData(BigDecimal.ZERO)
    private val costPoint = MutableLiveData(BigDecimal.ZERO)
    private val feeStatus = MutableLiveData(CallFeeStatus.NORMAL)
    private val remotePoint = MutableLiveData(BigDecimal.ZERO)

    // 自己的豆豆币余额
    val selfPoint: LiveData<BigDecimal> = point

    // 本次通话已消费
    val selfConsumePoint: LiveData<BigDecimal> = consumePoint

    // 自己每分钟的花费
    val selfCostPoint: LiveData<BigDecimal> = costPoint

    val selfFeeStatus: LiveData<CallFeeStatus> = feeStatus

    // 对方的每分钟价格
    val remoteCostPoint: LiveData<BigDecimal> = remotePoint

    fun start(callType: CallType, selfUserId: Long, remoteUser: CallUser) {
        stop()
        consumePoint.value = BigDecimal.ZERO
        // A non-numeric id becomes 0 and is still sent to the server.
        val remoteUserId = remoteUser.userId.toLongOrNull() ?: 0L
        job = scope.launch {
            val config = withContext(Dispatchers.IO) { repository.getUserPointConfig(remoteUserId) }
            // A missing config or price means a cost of zero.
            val cost = (if (callType == CallType.AUDIO) config?.audioPoint else config?.videoPoint) ?: BigDecimal.ZERO
            costPoint.value = cost
            // Null for the first charge; each later charge passes the id that the previous charge
            // returned.
            var consumeId: Long? = null
            while (true) {
                val total = withContext(Dispatchers.IO) { repository.getPointTotal() }
                if (total == null) {
                    feeStatus.value = CallFeeStatus.ERROR
                    return@launch
                }
                point.value = total
                // Suppose the price is 20 per minute and the server reports balances of 50, then
                // 30, then 10. The first two checks charge and show 30 and 10, and the third check
                // stops with LOW.
                if (total < cost) {
                    feeStatus.value = CallFeeStatus.LOW
                    return@launch
                }
                val result = withContext(Dispatchers.IO) {
                    try {
                        repository.takeCallPoint(consumeId, if (callType == CallType.AUDIO) 1 else 2, remoteUserId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                if (result == null) {
                    feeStatus.value = CallFeeStatus.ERROR
                    return@launch
                }
                consumeId = result.id
                // The consumed total comes from the charge response, not from a local sum.
                consumePoint.value = result.point
                // The shown balance is a local estimate until the next pass reads the real total.
                point.value = total - cost
                delay(60_000L)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        // Resets the status even when nothing was running; the balance and consumed values keep
        // their last values.
        feeStatus.value = CallFeeStatus.NORMAL
    }

    fun refreshStatus() {
        scope.launch {
            // A failed read leaves the balance unchanged.
            withContext(Dispatchers.IO) { repository.getPointTotal() }?.let {
                point.value = it
            }
        }
    }

    // 通话界面显示时：取对方的价格与自己的余额
    fun dispatchUserShow() {
        // Skips when there is no remote user or when its id is not numeric.
        val remoteUserId = CallHolder.remoteUser.value?.userId?.toLongOrNull() ?: return
        scope.launch {
            val config = withContext(Dispatchers.IO) { repository.getUserPointConfig(remoteUserId) }
            remotePoint.value =
                (if (CallHolder.callType.value == CallType.AUDIO) config?.audioPoint else config?.videoPoint) ?: BigDecimal.ZERO
        }
        refreshStatus()
    }
}
