/*
 * Click handler for the emoji button: it calls the page's emojActionCallback with {"type":0}
 * through the shared WebJsInterface.
 */
package info.myun.ddhy.Web;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class EmojiButtonListener implements View.OnClickListener {

    final  WebJsInterface webJsInterface;

    EmojiButtonListener(WebJsInterface webJsInterface) {
        this.webJsInterface = webJsInterface;
    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 0);
        } catch (JSONException e) {
            // If put fails, the callback still runs, with an empty object instead.
            e.printStackTrace();
        }
        webJsInterface.callJs("emojActionCallback", jsonObject.toString());

    }
}
