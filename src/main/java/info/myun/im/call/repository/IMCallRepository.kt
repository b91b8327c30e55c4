/*
 * Wraps signed HTTP calls for wallet recharge, point balance, per-user call point settings and
 * call point deduction. Each method builds a params object, signs it with an endpoint path through
 * sign, runs the Retrofit call with execute, which blocks the calling thread, and unwraps the
 * response through one of the two toResult extensions. Those extensions throw on a failed HTTP
 * status, a null body or a nonzero code. Most methods catch every exception and return null or an
 * empty list. payRecharge rethrows BusinessException, and takeCallPoint lets all exceptions reach
 * the caller.
 */
package info.myun.im.call.repository

import info.myun.im.call.repository.data.CallConsumeResult
import info.myun.im.call.repository.data.RemoteUserPointConfig
import info.myun.im.call.repository.remote.ApiService
import info.myun.im.call.repository.remote.BusinessException
import info.myun.im.call.repository.remote.HttpClient
import info.myun.im.call.repository.remote.dto.AddRechargeParams
import info.myun.im.call.repository.remote.dto.AddRechargeResult
import info.myun.im.call.repository.remote.dto.GetCustomerParams
import info.myun.im.call.repository.remote.dto.GetRechargeConfItem
import info.myun.im.call.repository.remote.dto.GetRechargeConfParams
import info.myun.im.call.repository.remote.dto.Params
import info.myun.im.call.repository.remote.dto.PayRechargeParams
import info.myun.im.call.repository.remote.dto.ServerResult
import info.myun.im.call.repository.remote.dto.ServerResultString
import info.myun.im.call.repository.remote.dto.TakeCallPointParams
import info.myun.im.call.repository.remote.sign
import retrofit2.Response
import java.io.IOException
import java.math.BigDecimal

internal class IMCallRepository {

    /**
     * Built lazily, so the service is created on the first request rather than when the repository
     * is constructed.
     */
    private val callService: ApiService by lazy {
        HttpClient.createService(ApiService::class.java)
    }

    fun addRecharge(point: Int): AddRechargeResult? {
        return try {
            val params = AddRechargeParams(
                settingType = 2,
                point = point
            )
            val apiParams: Params<AddRechargeParams> = params.sign("/api/wallet/add-recharge")
            callService.addRecharge(apiParams).execute().toResult()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a BusinessException raised by toResult, becomes null, so
            // callers cannot tell a server rejection from a network error.
            return null
        }
    }

    fun getPointTotal(): BigDecimal? {
        return try {
            // A successful response whose data or point is null gives BigDecimal.ZERO, while any
            // exception gives null, so zero and null mean different things to callers.
            callService.getPointTotal(Params<Any>().sign("/api/point/get-point-total")).execute().toResult()?.point ?: BigDecimal.ZERO
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getRechargeConf(): List<GetRechargeConfItem> {
        return try {
            val params = GetRechargeConfParams(
                settingType = 2
            )
            val apiParams: Params<GetRechargeConfParams> = params.sign("/api/wallet/get-recharge-conf")
            // A null data or rows field gives an empty list, the same result as a failed request.
            callService.getRechargeConf(apiParams).execute().toResult()?.rows ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    fun getUserPointConfig(userId: Long): RemoteUserPointConfig? {
        return try {
            val params = GetCustomerParams()
            // Requests these extra attributes, which are read below as voiceDoudou and
            // videoDoudou.
            params.extraAttributes = listOf("voice_doudou", "video_doudou")
            params.remoteUserId = userId
            val apiParams: Params<GetCustomerParams> = params.sign("/api/customer/get-customer")
            callService.getCustomer(apiParams).execute().toResult()?.let {
                // Null data gives null. A missing attribute becomes zero, so a null videoDoudou
                // yields videoPoint 0.
                RemoteUserPointConfig(
                    audioPoint = it.voiceDoudou ?: BigDecimal.ZERO,
                    videoPoint = it.videoDoudou ?: BigDecimal.ZERO,
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun payRecharge(rechargeId: Long, payType: Int): String? {
        return try {
            val params = PayRechargeParams(
                rechargeId = rechargeId,
                payType = payType,
            )
            val apiParams: Params<PayRechargeParams> = params.sign("/api/wallet/pay-recharge")
            callService.payRecharge(apiParams).execute().toResult()
        } catch (e: BusinessException) {
            throw e;
        }catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * There is no try here, so an IOException from execute, and the IllegalStateException or
     * BusinessException from toResult, all propagate to the caller.
     */
    @Throws(IOException::class)
    fun takeCallPoint(id: Long?, type: Int, remoteUserId: Long): CallConsumeResult? {
        val params = TakeCallPointParams()
        params.id = id
        params.type = type
        params.remoteUserId = remoteUserId
        val apiParams: Params<TakeCallPointParams> = params.sign("/api/customer/set-customer-converse")
        val data = callService.takeCallPoint(apiParams).execute().toResult()
        // Null data gives null. Otherwise id and point are copied into the result.
        return data?.run { CallConsumeResult(this.id, this.point) }
    }

    /**
     * Checks run in order: HTTP status, then body presence, then code. A failed status uses the
     * error body text as the exception message, which may be null.
     */
    private fun Response<out ServerResultString>.toResult(): String? {
        if (!isSuccessful) {
            throw IllegalStateException(errorBody()?.string())
        }
        val r = body() ?: throw IllegalStateException("服务器响应非法")
        if (r.code != 0) {
            throw BusinessException(r.code, r.msg)
        }
        return r.data
    }

    /**
     * Same checks as the string variant, but returns the typed data, which may be null even when
     * code is 0.
     */
    private fun <T> Response<out ServerResult<T>>.toResult(): T? {
        if (!isSuccessful) {
            throw IllegalStateException(errorBody()?.string())
        }
        val r = body() ?: throw IllegalStateException("服务器响应非法")
        if (r.code != 0) {
            throw BusinessException(r.code, r.msg)
        }
        return r.data
    }
}
