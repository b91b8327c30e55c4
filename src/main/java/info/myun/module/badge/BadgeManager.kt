/*
 * Sets the launcher icon badge count through ShortcutBadger and stores the last applied count in
 * the private "badge" preferences so it can be read back later.
 */
package info.myun.module.badge

import android.app.Notification
import android.content.Context
import me.leolin.shortcutbadger.ShortcutBadger

object BadgeManager {

    fun applyBadgerCount(context: Context, notification: Notification?, count: Int) {
        try {
            if(notification != null) ShortcutBadger.applyNotification(context, notification, count)
            ShortcutBadger.applyCount(context, count)
            // The count is saved only if the badger calls above did not throw; on failure the
            // stored value stays as it was.
            context.getSharedPreferences("badge", Context.MODE_PRIVATE)
                    .edit().putInt("count", count).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getBadgerCount(context: Context): Int {
        // Returns 0 if no count was ever stored.
        return context.getSharedPreferences("badge", Context.MODE_PRIVATE)
                .getInt("count", 0)
    }
}
