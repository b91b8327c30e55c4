/*
 * Fetches the pay info string for a recharge id and pay type, and hands it to the success
 * callback. Any failure goes to the optional error callback instead.
 */
package info.myun.im.call

import info.myun.im.call.repository.remote.BusinessException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadRechargePayInfoRequest(
    private val callback: (tn: String?) -> Unit,
    private val error: ((reason: String) -> Unit)?,
    private val model: CallViewModel,
    private val id: Long,
    private val type: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // withContext runs the repository call on IO, then resumes on the caller's dispatcher
            // before callback runs.
            val res = withContext(Dispatchers.IO) {
                model.repository.payRecharge(id, type)
            }
            callback(res)
        } catch (e: BusinessException) {
            // Business errors pass on their message, or the generic failure text when msg is null.
            error?.invoke(e.msg ?: "支付失败")
        } catch (e: Exception) {
            // This also catches exceptions thrown by callback itself; when error is null, the
            // failure is only logged.
            e.printStackTrace()
            error?.invoke("支付失败")
        }
    }
}
