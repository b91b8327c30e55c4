/*
 * Shows a fixed, read-only page listing third-party SDKs that collect personal information, giving
 * each one's purpose, the data involved and a reference link. The layout id passed to the
 * AppCompatActivity constructor is inflated during super.onCreate, so the toolbar and text view
 * can be found only after that call. The toolbar's navigation button closes the screen, and the
 * list text is set once, with no saved state.
 */
package info.myun.ddhy.ui.main

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import info.myun.ddhy.R

class SDKActivity : AppCompatActivity(R.layout.activity_sdk_list) {

    /**
     * Lazy so the lookup runs on first use inside onCreate, after the layout exists; an earlier
     * access would not find the view.
     */
    private val tvTitle by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }
    private val tvContent by lazy {
        findViewById<TextView>(R.id.content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvTitle.title = "涉及收集个人信息的第三方SDK目录"
        // Finishing the activity returns to whatever screen launched it.
        tvTitle.setNavigationOnClickListener {
            finish()
        }
        // Entries are separated by a blank line, each with four lines of name, purpose, data and
        // link; a trailing tab before a newline adds only whitespace.
        tvContent.text =
            "第三方SDK名称:微信SDK\t\n" +
                    "使用目的：微信授权登录、微信分享、微信支付\t\n" +
                    "涉及信息：设备信息\n" +
                    "官网链接：https://open.weixin.qq.com/\n" +
                    "\n" +
                    "第三方SDK名称:支付宝SDK\t\n" +
                    "使用目的：支付宝支付\t\n" +
                    "涉及信息：设备信息\t\n" +
                    "官网链接：https://opendocs.alipay.com/open/54/01g6qm\n" +
                    "\n" +
                    "第三方SDK名称:友盟SDK\t\n" +
                    "使用目的：推送消息、数据统计\t\n" +
                    "涉及信息：设备信息、地理位置\t\n" +
                    "官网链接：https://www.umeng.com/page/policy\n" +
                    "\n" +
                    "第三方SDK名称:高德定位\t\n" +
                    "使用目的：获取用户地理位置\t\n" +
                    "涉及信息：地理位置\t\n" +
                    "官网链接：https://lbs.amap.com/pages/privacy/\n" +
                    "\n" +
                    "第三方SDK名称:TBS腾讯浏览服务\t\n" +
                    "使用目的：提升不同系统版本网页的兼容性\t\n" +
                    "涉及信息：设备信息\t\n" +
                    "官网链接：https://x5.tencent.com/docs/privacy.html\n" +
                    "\n" +
                    "第三方SDK名称:华为推送\t\n" +
                    "使用目的：推送消息\t\n" +
                    "涉及信息：设备信息\t\n" +
                    "官网链接：https://developer.huawei.com/consumer/cn/doc/development/HMSCore-Guides/privacy-statement-0000001050042021\n" +
                    "\n" +
                    "第三方SDK名称:小米推送\t\n" +
                    "使用目的：推送消息\t\n" +
                    "涉及信息：设备信息\t\n" +
                    "官网链接：https://dev.mi.com/console/doc/detail?pId=1822\n" +
                    "\n" +
                    "第三方SDK名称:oppo推送\t\n" +
                    "使用目的：推送消息\t\n" +
                    "涉及信息：设备信息\t\n" +
                    "官网链接：https://open.oppomobile.com/wiki/doc#id=10288\n" +
                    "\n" +
                    "第三方SDK名称:vivo推送\t\n" +
                    "使用目的：推送消息\t\n" +
                    "涉及信息：设备信息\t\n" +
                    "官网链接：https://dev.vivo.com.cn/documentCenter/doc/366#w1-08512613"
    }
}
