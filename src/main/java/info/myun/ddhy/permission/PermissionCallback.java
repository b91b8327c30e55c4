/*
 * Receives a permission request's outcome: a list of denied permissions, or a grant with or
 * without a granted list.
 */
package info.myun.ddhy.permission;

import java.util.List;

public interface PermissionCallback {
    public void onDenied(List<String> onDeniedPermissions);

    public void onGranted();

    public void onGranted(List<String> onGrantedCodePermissions);
}
