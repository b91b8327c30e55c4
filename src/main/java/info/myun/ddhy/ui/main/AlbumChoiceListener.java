/*
 * Handles a two-item dialog choice by starting the album picker with the bridge's activity and web
 * view, then dismissing the dialog.
 */
package info.myun.ddhy.ui.main;

import android.content.DialogInterface;

import info.myun.ddhy.Album.AlbumPicker;

class AlbumChoiceListener implements DialogInterface.OnClickListener {

    final NativeBridge bridge;

    AlbumChoiceListener(NativeBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Items 0 and 1 differ only in the second startAlbum argument, false versus true. Any
        // other index just dismisses. Exceptions are printed, so the dialog is still dismissed
        // after a failure.
        if (which == 0) {
            try {
                AlbumPicker.getInstance().startAlbum(2,  false, bridge.activity, bridge.mWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (which == 1) {
            try {
                AlbumPicker.getInstance().startAlbum(2,  true, bridge.activity, bridge.mWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        dialog.dismiss();
    }
}
