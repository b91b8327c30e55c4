/*
 * Single-method callback whose Uri argument is declared non-null.
 */
package info.myun.ddhy.screenshot;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

public interface ScreenShotListener {
    void onScreenShot(@NotNull Uri uri);
}
