/*
 * Two call actions, with ordinals 0 and 1 in declaration order.
 */
package info.myun.im.call

enum class CallAction {
    ACTION_REQUEST_CALL,
    ACTION_RECEIVED_CALL
}
