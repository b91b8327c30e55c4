/*
 * Two-valued result code: success or failure.
 */
package info.myun.module.im.core.error

enum class ErrorCode {
    SUCCESS,
    FAILURE
}
