/*
 * Gives a screen access to the current call. Each call-state LiveData is the same object held by
 * CallHolder, so every CallViewModel instance observes one shared call. The call-control methods
 * forward to CallHolder. The class adds two derived media-type LiveData built with sourceMap. It
 * also runs a recharge flow: refreshChargeList loads the charge options, createRecharge turns a
 * chosen option into a recharge id, and loadRechargePayInfo fetches the payment info for a
 * recharge.
 */
package info.myun.im.call

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import info.myun.im.call.repository.IMCallRepository
import info.myun.im.livedata.sourceMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CallViewModel : ViewModel() {

    internal val repository = IMCallRepository()

    val callStatus = CallHolder.callStatus
    val callType = CallHolder.callType
    val selfFeeStatus = CallHolder.selfFeeStatus
    val selfPoint = CallHolder.selfPoint
    val selfConsumePoint = CallHolder.selfConsumePoint
    val selfCostPoint = CallHolder.selfCostPoint
    val remoteCostPoint = CallHolder.remoteCostPoint
    val remoteUser = CallHolder.remoteUser
    val activeTime = CallHolder.activeTime
    val localVideoView = CallHolder.localVideoView
    val remoteVideoView = CallHolder.remoteVideoView
    val localAudioEnable = CallHolder.localAudioEnable
    val localSpeakerphoneEnable = CallHolder.localSpeakerphoneEnable

    // 接听方的背景
    val receiveMediaType: LiveData<CallMediaType> =
        sourceMap(CallHolder.callType, CallHolder.remoteUser, func = ReceiveMediaTypeSelector)

    // 拨打方的背景
    val requestMediaType: LiveData<CallMediaType> = sourceMap(
        CallHolder.localVideoView, CallHolder.callType, CallHolder.remoteUser,
        func = RequestMediaTypeSelector
    )

    // 充值列表
    val chargeList: LiveData<List<CallChargeItem>> = MutableLiveData(emptyList())

    fun call(callType: CallType, localUser: CallUser, remoteUser: CallUser) {
        CallHolder.startCall(callType, localUser, remoteUser)
    }

    fun acceptCall() = CallHolder.acceptCall()

    fun hangUpCall() = CallHolder.hangUpCall()

    fun switchCamera() = CallHolder.switchCamera()

    fun setLocalAudioEnable(enable: Boolean) = CallHolder.setLocalAudioEnable(enable)

    fun setSpeakerphoneEnable(enable: Boolean) = CallHolder.setSpeakerphoneEnable(enable)

    /**
     * Always passes true as the second argument to CallHolder.switchFloat.
     */
    fun switchFloat(context: Context, intent: Intent, callback: (Boolean) -> Unit) =
        CallHolder.switchFloat(context, true, intent, callback)

    fun dispatchCallShow() = CallHolder.dispatchCallShow()

    fun refreshStatus() = CallHolder.refreshStatus()

    fun refreshChargeList() {
        viewModelScope.launch {
            // ChargeListRequest runs as the block of withContext on the IO dispatcher. The mapped
            // list is then set back on viewModelScope's main dispatcher, where assigning value is
            // allowed.
            val list = withContext(Dispatchers.IO, ChargeListRequest(this@CallViewModel))
            (chargeList as MutableLiveData).value = list.map { CallChargeItem(it.id, it.point, it.amount) }
        }
    }

    fun createRecharge(item: CallChargeItem, callback: (rechargeId: Long?) -> Unit) {
        viewModelScope.launch {
            // The callback runs on the main thread once the IO work returns. A null id means
            // creation failed, and CallChargeFragment treats it that way.
            callback(withContext(Dispatchers.IO, CreateRechargeRequest(this@CallViewModel, item)))
        }
    }

    fun loadRechargePayInfo(id: Long, type: Int, callback: (tn: String?) -> Unit, error: ((reason: String) -> Unit)?) {
        // The whole request is the launched block. viewModelScope is cancelled when the view model
        // is cleared, so callback or error may then never be called.
        viewModelScope.launch(block = LoadRechargePayInfoRequest(callback, error, this, id, type))
    }
}
