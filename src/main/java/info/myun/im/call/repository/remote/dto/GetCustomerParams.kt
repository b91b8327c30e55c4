/*
 * Customer lookup body; the defaults are an empty attribute list and user id 0.
 */
package info.myun.im.call.repository.remote.dto

class GetCustomerParams {
    var extraAttributes: List<String> = emptyList()
    var remoteUserId: Long = 0
}
