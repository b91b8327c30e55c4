/*
 * Handles the choice made in a two-item picture dialog. Index 0 opens single-image capture from
 * the camera and index 1 opens the album, both through AlbumPicker with the activity and web view
 * held by WebJsInterface.
 */
package info.myun.ddhy.Web;

import android.content.DialogInterface;

import info.myun.ddhy.Album.AlbumPicker;
import info.myun.ddhy.Album.PictureSelectMode;

class PictureDialogListener implements DialogInterface.OnClickListener {

    final  WebJsInterface webJsInterface;

    PictureDialogListener(WebJsInterface webJsInterface) {
        this.webJsInterface = webJsInterface;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            AlbumPicker.getInstance().startSingleSelectImage(webJsInterface.mActivity, webJsInterface.mWebView, PictureSelectMode.CAMERA);
        } else if (which == 1) {
            AlbumPicker.getInstance().startSingleSelectImage(webJsInterface.mActivity, webJsInterface.mWebView, PictureSelectMode.ALBUM);
        }
        // Runs for any index, so an index other than 0 or 1 only closes the dialog.
        dialog.dismiss();
    }
}
