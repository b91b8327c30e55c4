/*
 * Retrofit declarations for the call module's server: customer prices, the per-call point charge,
 * recharge options, recharge order creation and payment, and the point balance. Every request is a
 * POST whose body is a Params wrapper serialized by Gson. Every answer comes in a ServerResult,
 * except payRecharge, which returns ServerResultString. Each method returns a Call, so the caller
 * chooses between execute and enqueue. Instances come from HttpClient.createService.
 */
package info.myun.im.call.repository.remote

import info.myun.im.call.repository.remote.dto.AddRechargeParams
import info.myun.im.call.repository.remote.dto.AddRechargeResult
import info.myun.im.call.repository.remote.dto.GetCustomerParams
import info.myun.im.call.repository.remote.dto.GetCustomerResult
import info.myun.im.call.repository.remote.dto.GetPointTotalData
import info.myun.im.call.repository.remote.dto.GetRechargeConfItem
import info.myun.im.call.repository.remote.dto.GetRechargeConfParams
import info.myun.im.call.repository.remote.dto.Params
import info.myun.im.call.repository.remote.dto.PayRechargeParams
import info.myun.im.call.repository.remote.dto.ServerResult
import info.myun.im.call.repository.remote.dto.ServerResultList
import info.myun.im.call.repository.remote.dto.ServerResultString
import info.myun.im.call.repository.remote.dto.TakeCallPointParams
import info.myun.im.call.repository.remote.dto.TakeCallPointResult

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    /**
     * The paths start with "/", so Retrofit resolves them against the host of apiBaseUrl and drops
     * any path part that the base URL has.
     */
    @POST("/api/customer/get-customer")
    fun getCustomer(
        @Body params: Params<GetCustomerParams>
    ): Call<ServerResult<GetCustomerResult>>

    @POST("/api/customer/set-customer-converse")
    fun takeCallPoint(
        @Body params: Params<TakeCallPointParams>
    ):Call<ServerResult<TakeCallPointResult>>

    @POST("/api/wallet/get-recharge-conf")
    fun getRechargeConf(
        @Body params: Params<GetRechargeConfParams>
    ):Call<ServerResult<ServerResultList<GetRechargeConfItem>>>

    @POST("/api/wallet/add-recharge")
    fun addRecharge(
        @Body params: Params<AddRechargeParams>
    ):Call<ServerResult<AddRechargeResult>>

    /**
     * The payment answer's data arrives as a raw string, not as a typed object.
     */
    @POST("/api/wallet/pay-recharge")
    fun payRecharge(
        @Body params: Params<PayRechargeParams>
    ):Call<ServerResultString>

    /**
     * The body type is Any; a Params with null data goes out without a data field, because Gson
     * leaves out null fields by default.
     */
    @POST("/api/point/get-point-total")
    fun getPointTotal(
        @Body params: Params<Any>
    ):Call<ServerResult<GetPointTotalData>>
}
