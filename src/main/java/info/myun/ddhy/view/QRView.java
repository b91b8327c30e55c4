/*
 * Builds a poster view: a fixed-size background image downloaded from the URL in content, with a
 * QR code encoding qrText placed in its lower-right area. Nothing loads until
 * setOnCompleteListener runs. It downloads the image on a background thread, then on the main
 * thread sets the background, generates the QR bitmap and calls onComplete. A failed download or
 * encoding calls onFaile with a message instead. The listener is called without a null check, so a
 * non-null one must be passed.
 */
package info.myun.ddhy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import info.myun.ddhy.util.LayoutParamsUtils;
import info.myun.ddhy.util.ScaleUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

public class QRView extends LinearLayout {

    private final static int BLACK = 0xff000000;
    /**
     * This is the margin, in bitmap pixels, kept around the first dark module when the blank
     * border is trimmed.
     */
    private final static int CENTER_MARGIN = 15;
    private ImageView qrImage;
    private ImageView bgImageView;
    private String qrText;
    private String content;
    private String text;
    private OnCompleteListener completeListener;
    private QRView self = this;

    public QRView(Context context, String content, String qrText) {
        super(context);
        this.content = content;
        this.qrText = qrText;
        initView(context);
    }

    private void initView(Context context) {
        super.setOrientation(LinearLayout.VERTICAL);
        super.setGravity(Gravity.CENTER_HORIZONTAL);
        super.setBackgroundColor(Color.WHITE);
        //添加二维码背景
        RelativeLayout layout = new RelativeLayout(context);
        // 722 by 1282 is the design size that generateQrCode later reports through onComplete.
        RelativeLayout.LayoutParams qrbackgroundP = LayoutParamsUtils.createRLParams(722, 1282);
        super.addView(layout, qrbackgroundP);

        bgImageView = new ImageView(context);
        layout.addView(bgImageView, LayoutParamsUtils.createRLParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        qrImage = new ImageView(context);
        qrImage.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams qrP = LayoutParamsUtils.createRLParams(153, 153);
        // The QR box is 153 units square, placed 540 units from the left and 1075 from the top of
        // the background.
        qrP.setMargins(ScaleUtil.scaleX(540), ScaleUtil.scaleX(1075), 0, 0);
        layout.addView(qrImage, qrP);
    }

    /**
     * The string is encoded as UTF-8 into a square matrix. Dark modules become opaque black and
     * light ones stay 0, which is transparent, so qrImage's white background shows through. A
     * row-major scan records the first dark module, at the top-left of the finder pattern, and the
     * bitmap is cropped equally on both sides around it. For example, width 350 with the first
     * dark module at (40,40) gives x1=y1=25, so the crop is 300 by 300 starting at 25.
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int x = 0;
        int y = 0;
        boolean flag = false;
        int pixels[] = new int[width * height];

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (matrix.get(j, i)) {
                    if (!flag) {
                        flag = true;
                        y = i;
                        x = j;
                    }
                    pixels[i * width + j] = BLACK;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // trim the blank border, keeping a small margin around the first dark module
        if (x > CENTER_MARGIN) {
            int x1 = x - CENTER_MARGIN;
            int y1 = y - CENTER_MARGIN;
            if (x1 >= 0 && y1 >= 0) {
                bitmap = Bitmap.createBitmap(bitmap, x1, y1, width - x1 * 2, height - y1 * 2);
            }
        }
        return bitmap;
    }

    public Bitmap getURLimage(String url) {
        Bitmap bmp = null;
        HttpURLConnection conn = null;
        try {
            URL imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl.openConnection();
            // There is a 6-second connect timeout. Any failure is logged, and the method returns
            // null.
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream also yields null when the body is not a decodable image, and that null
            // is reported as a failure.
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bmp;

    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
        // the background comes over the network: load it off the main thread, then finish on it
        new Thread(() -> {
            final Bitmap bmp = getURLimage(this.content);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (bmp == null) {
                    completeListener.onFaile("获取图片失败");
                    return;
                }
                bgImageView.setImageBitmap(bmp);
                generateQrCode();
            });
        }).start();
    }

    /**
     * Returns null when the input is not valid Base64 or the bytes are not an image.
     */
    private Bitmap decodeBase64(String b64) {
        byte[] bytes = null;
        Bitmap bitmap = null;
        try {
            bytes = Base64.decode(b64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    private void generateQrCode() {
        try {
            // The code is generated at 350 scaled pixels, cropped, and then shown inside the
            // 153-unit box.
            Bitmap bitmap = createQRCode(qrText, ScaleUtil.scaleX(350));
            qrImage.setImageBitmap(bitmap);
            // This reports the fixed design size, not a measured one.
            completeListener.onComplete(self, 722, 1282);
        } catch (WriterException e) {
            e.printStackTrace();
            completeListener.onFaile("二维码生成失败");
        }
    }

    public interface OnCompleteListener {
        public void onComplete(QRView view, int realWidth, int realHeight);

        public void onFaile(String message);
    }
}
