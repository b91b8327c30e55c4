/*
 * Checks that the two WeChat callback screens turn a response intent into an ObserverHub
 * notification. WXPayEntryActivity posts a WxPayCallBackMessage under "WX_PAY_SUCESS" and finishes
 * itself. WXEntryActivity posts a JSON string under "MINIPROGRAM". Each test first registers its
 * observer, so it is in place when the activity handles the intent during setup. It then builds
 * the intent with fromWeChat, runs the activity and polls until the observer has fired.
 */
package info.myun.ddhy.wxapi

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayResp
import info.myun.ddhy.Bean.WxPayCallBackMessage
import info.myun.ddhy.notify.ObserverBase
import info.myun.ddhy.notify.ObserverHub
import info.myun.ddhy.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {

    @Test fun aPayResponseBecomesTheWxPaySucessNotification() {
        // Set from the observer's callback; waitUntil polls it rather than expecting it to be
        // filled by the time setup returns.
        var received: WxPayCallBackMessage? = null
        ObserverHub.getInstance().registerObserver("WX_PAY_SUCESS", object : ObserverBase<Any>() {
            // A payload of another type throws here, inside the callback, and received stays null.
            override fun onChange(name: String, data: Any) { received = data as WxPayCallBackMessage }
        })
        val intent = fromWeChat(WXPayEntryActivity::class.java, ConstantsAPI.COMMAND_PAY_BY_WX,
            Bundle().also { PayResp().apply { errCode = -2; prepayId = "wx2021" }.toBundle(it) })
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
        waitUntil { received != null }
        // The message's code is the PayResp errCode carried through unchanged.
        assertEquals(-2, received!!.code)
        // Once it has delivered the result, the pay screen finishes without any user action.
        assertTrue(activity.isFinishing)
    }

    @Test fun aMiniProgramResponseWithoutExtMsgBecomesTheMiniprogramNotification() {
        var received: String? = null
        ObserverHub.getInstance().registerObserver("MINIPROGRAM", object : ObserverBase<Any>() {
            override fun onChange(name: String, data: Any) { received = data as String }
        })
        // what WeChat sends back when the user leaves the mini program without it answering anything
        val intent = fromWeChat(WXEntryActivity::class.java, ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM,
            Bundle().also { WXLaunchMiniProgram.Resp().apply { errCode = -2 }.toBundle(it) })
        // Only the mini-program entry activity is built here; its result reaches the test solely
        // through the observer.
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
        waitUntil { received != null }
        // The notification is a JSON string whose "code" field holds the response's errCode, even
        // though the response carries no extMsg.
        assertEquals(-2, JSONObject(received!!).getInt("code"))
    }

    // what WeChat sends back: the response's bundle and the OpenSDK's message envelope
    private fun fromWeChat(screen: Class<*>, command: Int, response: Bundle): Intent {
        // One content string is used both as the message content extra and as the first input of
        // the checksum extra, so the two are built from the same value.
        val content = "weixin://sendresp?appid=wx2021"
        return Intent(RuntimeEnvironment.getApplication(), screen)
            .putExtras(response)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 0)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", command)
    }
}
