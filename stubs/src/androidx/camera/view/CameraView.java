/*
 * Stand-in for CameraX's CameraView (androidx.camera:camera-view alpha), a camera device: the alpha versions
 * that have it are not served, and no camera gives preview frames under Robolectric. This one's camera
 * sees the picture in the image file named by the system property "stubs.camera.image".
 * Called members only.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class CameraView extends FrameLayout {

    public enum CaptureMode {
        IMAGE
    }

    private final PreviewView previewView;
    private Integer lensFacing;
    private CaptureMode captureMode = CaptureMode.IMAGE;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewView = new PreviewView(context);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCameraLensFacing(Integer lensFacing) {
        this.lensFacing = lensFacing;
    }

    public void setCaptureMode(CaptureMode captureMode) {
        this.captureMode = captureMode;
    }

    /** the camera runs from now until the owner is destroyed */
    public void bindToLifecycle(LifecycleOwner owner) {
        previewView.open(System.getProperty("stubs.camera.image"));
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                previewView.close();
            }
        });
    }

    PreviewView getPreviewView() {
        return previewView;
    }
}
