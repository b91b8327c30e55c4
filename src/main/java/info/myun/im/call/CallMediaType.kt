/*
 * Four constants, with ordinals 0 to 3 in declaration order.
 */
package info.myun.im.call

// 通话界面的背景：头像、模糊头像、封面、本地摄像头
enum class CallMediaType {
    AVATAR,
    AVATAR_BLUR,
    COVER,
    LOCAL_CAMERA
}
