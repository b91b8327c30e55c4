package info.myun.ddhy.ui.main;

import android.content.DialogInterface;

import info.myun.ddhy.Album.AlbumPicker;

class AlbumChoiceListener implements DialogInterface.OnClickListener {

    final NativeBridge activity;

    AlbumChoiceListener(NativeBridge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            try {
                AlbumPicker.getInstance().startAlbum(2,  false, activity.activity, activity.mWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (which == 1) {
            try {
                AlbumPicker.getInstance().startAlbum(2,  true, activity.activity, activity.mWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        dialog.dismiss();
    }
}
