package info.myun.ddhy.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import info.myun.ddhy.AppConfig;

/**
 * 微信小程序开放式API
 */
public class MiniProgramUtil {

    /**
     * 小程序跳转（配置小程序path跳转）
     *
     * @param context         上下文
     * @param appid           小程序原始id - appid
     * @param path            小程序页面路径
     * @param miniprogramType 小程序类型--- 正式版: 0, 测试版: 1, 体验版: 2
     */
    public static void openMiniPro(Context context, String appid, String path, int miniprogramType) {
        // Does nothing when WeChat is not installed, and the caller gets no signal either way.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean wxAppInstalled = api.isWXAppInstalled();
        if (wxAppInstalled) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = appid;
            req.path = path;////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
    }

    /**
     * 配置小程序path 转发到微信好友
     *
     * @param context         上下文
     * @param appid           小程序原始id - appid
     * @param path            小程序页面路径
     * @param descri          小程序消息标题
     * @param thumbData       小程序封面压缩只能128k
     * @param miniprogramType 小程序类型--- 正式版: 0, 测试版: 1, 体验版: 2
     * @return 是否已交给微信（未安装微信时为 false）
     */
    public static boolean shareMiniPro(Context context, String appid, String path, String descri, byte[] thumbData, int miniprogramType) {
        // Returns false without sending when WeChat is not installed; otherwise returns what
        // sendReq reports.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean wxAppInstalled = api.isWXAppInstalled();
        if (wxAppInstalled) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = AppConfig.url_main;// 兼容低版本的网页链接
            miniProgramObj.userName = appid;// 小程序原始id
            miniProgramObj.path = path;//小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
            miniProgramObj.miniprogramType = miniprogramType;// 正式版:0，测试版:1，体验版:2
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = descri;// 小程序消息title
            msg.thumbData = thumbData;// 小程序消息thumbData
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "";
            // Shares into a single WeChat chat rather than to Moments or favourites.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.message = msg;
            return api.sendReq(req);
        }
        return false;
    }
}
