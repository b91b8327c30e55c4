/*
 * Holds the id and point returned by a takeCallPoint request.
 */
package info.myun.im.call.repository.data

import java.math.BigDecimal

data class CallConsumeResult(
    val id: Long,
    val point: BigDecimal
)
