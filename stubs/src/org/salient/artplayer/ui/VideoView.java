/*
 * Stand-in for ArtPlayer's VideoView (org.salient.artplayer.ui), which no registry serves: a video
 * player view. The layouts only place it; this plain stand-in is an empty FrameLayout (no decoder here).
 */
package org.salient.artplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
