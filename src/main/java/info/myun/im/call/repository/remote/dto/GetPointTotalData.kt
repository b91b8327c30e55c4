/*
 * Point balance; it is null when the server sends no point field.
 */
package info.myun.im.call.repository.remote.dto

import java.math.BigDecimal

data class GetPointTotalData(val point: BigDecimal?)
