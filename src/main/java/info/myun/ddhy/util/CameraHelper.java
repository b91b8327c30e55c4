/*
 * Tests availability by opening the default camera and releasing it in finally, so the camera is
 * not left held; any exception counts as unavailable.
 */
package info.myun.ddhy.util;

import android.hardware.Camera;

/**
 * 摄像头是否可用（无权限或被占用时打不开）
 */
public class CameraHelper {

    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
