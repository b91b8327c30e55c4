/*
 * Forwards an emoji chosen in EmojiPanelView to the page's emojActionCallback as
 * {"type":1,"data":{"name":...,"url":...}}. The url carries the emoji bitmap, encoded as a PNG
 * data URL, so the page can show it without fetching a file.
 */
package info.myun.ddhy.Web;

import android.graphics.Bitmap;
import android.util.Base64;

import info.myun.ddhy.ui.view.EmojiPanelView;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayOutputStream;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

class EmojiItemListener implements EmojiPanelView.EmojiSelectListener {

    final  WebJsInterface webJsInterface;

    EmojiItemListener(WebJsInterface webJsInterface) {
        this.webJsInterface = webJsInterface;
    }

    @Override
    public void onItemClick(@NotNull Pair<String, Bitmap> item) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            jsonObject.put("type", 1);
            dataObject.put("name", item.getFirst());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            item.getSecond().compress(Bitmap.CompressFormat.PNG, 100, out);
            // NO_WRAP keeps the Base64 text on one line, so it stays valid inside the data URL and
            // the JSON string.
            dataObject.put("url", "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            jsonObject.put("data", dataObject);

            // The call is inside the try, so if building the JSON throws, nothing is sent to the
            // page.
            webJsInterface.callJs("emojActionCallback", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
