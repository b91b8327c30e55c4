/*
 * States of the IM connection: connected, not connected, or signed out.
 */
package info.myun.module.im.core.status

enum class IMConnectionStatus {
    CONNECTED,
    UNCONNECTED,
    SIGN_OUT
}
