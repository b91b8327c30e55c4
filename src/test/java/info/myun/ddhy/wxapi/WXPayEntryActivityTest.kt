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
        var received: WxPayCallBackMessage? = null
        ObserverHub.getInstance().registerObserver("WX_PAY_SUCESS", object : ObserverBase<Any>() {
            override fun onChange(name: String, data: Any) { received = data as WxPayCallBackMessage }
        })
        // what WeChat sends back after paying: the response's bundle and the OpenSDK's message envelope
        val content = "weixin://sendresp?appid=wx2021"
        val intent = Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java)
            .putExtras(Bundle().also { PayResp().apply { errCode = -2; prepayId = "wx2021" }.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 0)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
        waitUntil { received != null }
        assertEquals(-2, received!!.code)
        assertTrue(activity.isFinishing)
    }

    @Test fun aMiniProgramResponseWithoutExtMsgBecomesTheMiniprogramNotification() {
        var received: String? = null
        ObserverHub.getInstance().registerObserver("MINIPROGRAM", object : ObserverBase<Any>() {
            override fun onChange(name: String, data: Any) { received = data as String }
        })
        // what WeChat sends back when the user leaves the mini program without it answering anything
        val content = "weixin://sendresp?appid=wx2021"
        val intent = Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java)
            .putExtras(Bundle().also { WXLaunchMiniProgram.Resp().apply { errCode = -2 }.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 0)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM)
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
        waitUntil { received != null }
        assertEquals(-2, JSONObject(received!!).getInt("code"))
    }
}
