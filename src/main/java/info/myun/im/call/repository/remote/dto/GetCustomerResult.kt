/*
 * Voice and video prices, read from snake_case JSON keys; either may be null.
 */
package info.myun.im.call.repository.remote.dto

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class GetCustomerResult(
    @SerializedName("voice_doudou") val voiceDoudou: BigDecimal?,
    @SerializedName("video_doudou") val videoDoudou: BigDecimal?
)
