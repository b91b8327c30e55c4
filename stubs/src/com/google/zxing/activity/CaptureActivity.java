/*
 * Stand-in for the zxing CaptureActivity module (com.google.zxing.activity), a camera scanner that no registry
 * serves: decodes, with zxing core, the code in the image file named by the system property
 * "stubs.camera.image" (what its camera sees) and returns it the module's way: result code 161 with
 * extras qr_scan_result and type_scan_result. Nothing found: RESULT_CANCELED.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {

    private static final int RESULT_CODE_QR_SCAN = 0xa1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imageFile = System.getProperty("stubs.camera.image");
        Bitmap frame = imageFile == null ? null : BitmapFactory.decodeFile(imageFile);
        if (frame != null) {
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels);
            try {
                Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
                Intent data = new Intent();
                data.putExtra("qr_scan_result", result.getText());
                data.putExtra("type_scan_result", result.getBarcodeFormat().name());
                setResult(RESULT_CODE_QR_SCAN, data);
            } catch (NotFoundException e) {
                setResult(RESULT_CANCELED);
            }
        }
        // This stub finishes at once when no code is found, whereas the real scanner keeps its
        // camera open until it reads one.
        finish();
    }
}
