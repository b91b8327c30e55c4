/*
 * Creates a recharge for the item's point amount and returns its new id, or null when the
 * repository returns null.
 */
package info.myun.im.call

import kotlinx.coroutines.CoroutineScope

internal class CreateRechargeRequest(
    private val model: CallViewModel,
    private val item: CallChargeItem,
) : suspend (CoroutineScope) -> Long? {
    override suspend fun invoke(scope: CoroutineScope): Long? =
        model.repository.addRecharge(item.point)?.rechargeId
}
