/*
 * Immutable pairing of an id, a point count and a monetary amount.
 */
package info.myun.im.call

import java.math.BigDecimal

data class CallChargeItem(val id: Long, val point: Int, val amount: BigDecimal)
