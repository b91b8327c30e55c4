/*
 * Holds audio and video point values for one remote user, filled by getUserPointConfig.
 */
package info.myun.im.call.repository.data

import java.math.BigDecimal

data class RemoteUserPointConfig(
    val audioPoint: BigDecimal,
    val videoPoint: BigDecimal
)
