/*
 * Three call states, with ordinals 0 to 2 in declaration order.
 */
package info.myun.im.call

enum class CallStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECT
}
