/*
 * Holds one page of server rows, which may be null, along with a total count.
 */
package info.myun.im.call.repository.remote.dto

import java.io.Serializable

data class ServerResultList<T>(val rows: List<T>?,
                               val count: Long):Serializable {
}
