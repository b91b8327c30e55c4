/*
 * Handles a two-item dialog choice. Item 0 calls
 * NotificationUtil.toOpenNotificationListenAccessManually with the bridge's activity, and item 1
 * stores CANCEL under NOTICATION_KEY.
 */
package info.myun.ddhy.ui.main;

import android.content.DialogInterface;

import info.myun.ddhy.APP;
import info.myun.ddhy.util.NotificationUtil;
import info.myun.ddhy.util.PreferenceUtils;

class NotificationChoiceListener implements DialogInterface.OnClickListener {
    final NativeBridge bridge;

    NotificationChoiceListener(NativeBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            NotificationUtil.toOpenNotificationListenAccessManually(bridge.activity);

        } else if (which == 1) {
            // 设置为取消
            PreferenceUtils.setString(APP.getApplication(), "NOTICATION_KEY", "CANCEL");
        }
        // Reached for every index, including any other than 0 and 1.
        dialog.dismiss();
    }
}
