/*
 * Fee state of a call: normal, low, or error.
 */
package info.myun.im.call.cashier

enum class CallFeeStatus {
    NORMAL,
    LOW,
    ERROR
}
