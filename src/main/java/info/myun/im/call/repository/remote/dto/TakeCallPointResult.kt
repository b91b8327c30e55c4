/*
 * Charge result holding an id and a point amount as a BigDecimal.
 */
package info.myun.im.call.repository.remote.dto

import java.math.BigDecimal

data class TakeCallPointResult(val id: Long, val point: BigDecimal)
