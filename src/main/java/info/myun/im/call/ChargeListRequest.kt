/*
 * Loads the recharge configuration list from the call view model's repository, as a suspend
 * function that callers invoke with a coroutine scope.
 */
package info.myun.im.call

import info.myun.im.call.repository.remote.dto.GetRechargeConfItem
import kotlinx.coroutines.CoroutineScope

internal class ChargeListRequest(
    private val model: CallViewModel,
) : suspend (CoroutineScope) -> List<GetRechargeConfItem> {
    /**
     * The scope argument is not read, so the repository call runs in the caller's context.
     */
    override suspend fun invoke(scope: CoroutineScope): List<GetRechargeConfItem> =
        model.repository.getRechargeConf()
}
