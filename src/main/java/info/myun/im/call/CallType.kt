/*
 * CallCashier bills AUDIO as type 1 and VIDEO as type 2.
 */
package info.myun.im.call

enum class CallType {
    AUDIO,
    VIDEO
}
