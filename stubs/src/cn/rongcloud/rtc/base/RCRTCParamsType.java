/*
 * Stand-in for RongCloud RTCLib's RCRTCParamsType (cn.rongcloud.rtc.base), not served. Called members only.
 */
package cn.rongcloud.rtc.base;

/**
 * Each enum here holds only the constant in use; RongCloud's enums list more frame rates and
 * resolutions.
 */
public class RCRTCParamsType {

    public enum RCRTCVideoFps { Fps_15 }

    public enum RCRTCVideoResolution { RESOLUTION_1080_1920 }
}
