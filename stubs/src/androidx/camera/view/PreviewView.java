/*
 * Stand-in for CameraX's PreviewView (androidx.camera.view), the camera's preview: shows the frame of the
 * CameraView stand-in's camera, an image file. Called members only.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {

    private Bitmap frame;

    public PreviewView(Context context) {
        super(context);
    }

    void open(String imageFile) {
        frame = imageFile == null ? null : BitmapFactory.decodeFile(imageFile);
        setBackground(frame == null ? null : new BitmapDrawable(getResources(), frame));
    }

    void close() {
        frame = null;
        setBackground(null);
    }

    /** the current frame, or null while no camera runs */
    public Bitmap getBitmap() {
        return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
    }
}
