/*
 * Call-charge request; id starts as null and the other fields start at 0.
 */
package info.myun.im.call.repository.remote.dto

class TakeCallPointParams {
    var id: Long? = null
    var type: Int = 0
    var remoteUserId: Long = 0
}
