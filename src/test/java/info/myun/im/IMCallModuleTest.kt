package info.myun.im

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lzf.easyfloat.EasyFloat
import info.myun.ddhy.APP
import info.myun.ddhy.Ipay.wxpay.WxPay
import info.myun.ddhy.chat.repository.ChatRepository
import info.myun.ddhy.ui.main.MainAction
import info.myun.ddhy.waitUntil
import info.myun.im.call.CallExtra
import info.myun.im.call.CallHolder
import info.myun.im.call.CallUser
import info.myun.im.call.SingleCallActivity
import info.myun.im.call.fragment.CallConnectFragment
import info.myun.im.call.fragment.CallPreReceiveFragment
import info.myun.im.call.fragment.CallRequestFragment
import info.myun.stubs.ApiServer
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon.CallMediaType
import io.rong.imlib.RongIMClient
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.time.Duration

/** The call jobs, started through IMCallModule and IMManager as the JS bridge calls them. */
@RunWith(RobolectricTestRunner::class)
class IMCallModuleTest {

    companion object {
        // one server for the class: the call holder and its cashier live as long as the process
        private val server: ApiServer by lazy { ApiServer.start(0) }

        /**
         * Runs once after the last test; the lazy server is first created by the first signIn.
         */
        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The ids "1" and "2" are what the call record's senderUserId and targetId are checked
     * against.
     */
    private val me = CallUser("1", "小明")
    private val her = CallUser("2", "小红")
    private lateinit var page: ComponentActivity
    /**
     * Every controller opened through open, torn down in closeScreens.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @Before fun signIn() {
        // The prices 10 and 20 are what the audio and video tests see taken on connect: audio
        // takes 100 to 90, video takes 100 to 80 and then 20 more a minute.
        server.wallet.setPrice(2, BigDecimal(10), BigDecimal(20))
        // Points start at 100 and money at 50; a wallet recharge of 10.00 leaves money at 40.00.
        server.wallet.setBalance(BigDecimal(100), BigDecimal(50))
        APP.imConfig.apiBaseUrl = server.baseUrl() + "/api/"
        // Both clients must use the server's "/api/" base, or the wallet and chat checks would
        // read nothing.
        ChatRepository.apiUrl = server.baseUrl() + "/api/"
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        IMManager.init(app, "app-key")
        IMManager.connect(RongIMClient.issueToken("1"))
        // connect finishes asynchronously, so calls are started only once the IM client reports
        // user "1".
        waitUntil { RongIMClient.getInstance().currentUserId == "1" }
        // The host page is the context the call module starts the call screen from; its controller
        // is torn down with the rest.
        page = open(Robolectric.buildActivity(ComponentActivity::class.java))
    }

    // a finished screen is destroyed, as Android does after finish()
    @After fun closeScreens() {
        // Assumes each controller is resumed, as setup() and the float test's restart leave them.
        screens.forEach { it.pause().stop().destroy() }
    }

    @Test fun outgoingVideoCallConnectsTakesPointsEachMinuteAndWritesTheRecordOnHangUp() {
        IMCallModule.startPrivateVideoCall(page, me, her)
        val call = openCallScreen()
        // The callee may answer only once the request screen is showing.
        waitUntil { call.content() is CallRequestFragment }

        RongCallClient.remoteAccept()
        // The connect charge: 100 points less the video price of 20 gives 80.
        waitUntil { call.content() is CallConnectFragment && server.wallet.point() == BigDecimal(80) }
        waitUntil { (CallHolder.activeTime.value ?: 0) >= 2 }
        // Each poll moves the main looper's clock 10 s forward until the next minute's charge
        // lands: 80 less 20 gives 60.
        waitUntil { tick(10_000); server.wallet.point() == BigDecimal(60) }

        // The count before hanging up, so the record sent on hang-up can be told apart from
        // earlier messages.
        val sent = RongIMClient.serverMessages().size
        call.click(R.id.btn_upcall)
        waitUntil { call.isFinishing && RongIMClient.serverMessages().size > sent }
        val record = RongIMClient.serverMessages().last()
        assertEquals("2", record.targetId)
        assertEquals("1", record.senderUserId)
        val content = "{\"senderContent\":\"您刚结束了与小红的视频通话\",\"receiverContent\":\"您刚结束了与小明的视频通话\"}"
        assertEquals(content, (record.content as TextMessage).content)
        // and the chat's own record of the call, a system message (type 9)
        val chat = { (1L..20).mapNotNull { server.chat.message(it) }.filter { it["json"] == content } }
        waitUntil { chat().isNotEmpty() }
        assertEquals(listOf<Any>(9, 1L, 2L), chat()[0].let { listOf(it["type"], it["sender_id"], it["receive_id"]) })
    }

    @Test fun incomingAudioCallShowsThePreReceiveScreenAndAnsweringConnects() {
        // Simulates user "2" calling in, with the call's extra naming her as caller and me as
        // callee.
        RongCallClient.remoteCall("2", CallMediaType.AUDIO, Gson().toJson(CallExtra(her, me)))
        val call = openCallScreen()
        waitUntil { call.content() is CallPreReceiveFragment }
        // The pre-receive screen shows the caller's name taken from the extra.
        assertEquals("小红", call.findViewById<android.widget.TextView>(R.id.tv_name).text.toString())

        call.click(R.id.btn_accept)
        // Answering an audio call takes the price of 10 at once: 100 to 90.
        waitUntil { call.content() is CallConnectFragment && server.wallet.point() == BigDecimal(90) }
        hangUp(call)
    }

    @Test fun pointsRunningOutEndTheCallAndTheChargeAlertOpensRecharge() {
        // 5 points are below the audio price of 10, so the call cannot be paid for once it
        // connects.
        server.wallet.setBalance(BigDecimal(5), BigDecimal.ZERO)
        val call = connectedCall()
        waitUntil { call.supportFragmentManager.findFragmentByTag("charge_alert") != null }
        // The call session is gone, so the shortage ended the call rather than only warning.
        assertNull(RongCallClient.getInstance().callSession)
        assertEquals("豆豆币不足", ShadowToast.getTextOfLatestToast())

        call.supportFragmentManager.findFragmentByTag("charge_alert")!!.requireView().findViewById<View>(R.id.btn_charge).performClick()
        val recharge = shadowOf(app).nextStartedActivity
        // The alert's charge button sends the user to MainActivity with the CHARGE action.
        assertEquals("info.myun.ddhy.ui.main.MainActivity", recharge.component!!.className)
        assertEquals(MainAction.CHARGE, recharge.getSerializableExtra("action"))
    }

    @Test fun rechargeFromTheCallPaysByWalletWhileAlipayAndWeChatStayUnpaid() {
        // The recharge item every pay() picks: 100 points for 10.00.
        server.wallet.addRechargeSetting(2, 100, BigDecimal("10.00"))
        val orders = ArrayList<Pair<Int, String>>()
        // Alipay and WeChat orders are handed to this callback as (pay type, order string) rather
        // than being paid on the server.
        EventCallbackRegistry.setPaymentEventCallback { type, order -> orders.add(type to order) }
        val call = connectedCall()
        waitUntil { server.wallet.point() == BigDecimal(90) }

        val wallet = pay(call, R.id.btn_wallet)
        // Wallet recharge: points 90 + 100 = 190 and money 50 − 10.00 = 40.00, after which the
        // payment dialog closes.
        waitUntil { tick(100); CallHolder.selfPoint.value == BigDecimal(190) && call.payment() == null }
        assertEquals(BigDecimal("40.00"), server.wallet.money())
        assertEquals(true, server.wallet.recharge(wallet)["paid"])
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast())

        val alipay = pay(call, R.id.btn_alipay)
        waitUntil { orders.isNotEmpty() && call.payment() == null }
        // Pay type 1 for Alipay; its order string carries the recharge id after an "R" as
        // out_trade_no.
        assertEquals(1, orders[0].first)
        assertTrue(orders[0].second, orders[0].second.contains("out_trade_no=R$alipay"))
        assertEquals(false, server.wallet.recharge(alipay)["paid"])
        // Points stay at 190 because the Alipay recharge is left unpaid.
        assertEquals(BigDecimal(190), server.wallet.point())

        val weixin = pay(call, R.id.btn_weixin)
        waitUntil { orders.size == 2 && call.payment() == null }
        // Pay type 2 for WeChat.
        assertEquals(2, orders[1].first)
        // handed to WeChat's SDK as the page's pay call does, it gets as far as WeChat, which this device lacks
        WxPay(call).apply { setDataMap(mapOf("data" to orders[1].second)) }.toPay()
        // The SDK's log is the only trace of the request being sent.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.startsWith("sendReq failed") })
        assertEquals(false, server.wallet.recharge(weixin)["paid"])
        hangUp(call)
    }

    @Test fun closingTheRechargeDialogsBeforeTheirAnswersComeBackKeepsTheCallRunning() {
        server.wallet.addRechargeSetting(2, 100, BigDecimal("10.00"))
        val call = connectedCall()
        call.click(R.id.btn_charge)
        val charge = { call.supportFragmentManager.findFragmentByTag("charge")!! }
        // The list is filled from the server, so the clock is advanced until its first row is laid
        // out.
        waitUntil { tick(20); charge().view?.findViewById<RecyclerView>(R.id.list)?.findViewHolderForAdapterPosition(0) != null }
        charge().requireView().findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Kept from before the dialog closes, so its enabled state can still be read after the
        // answer arrives.
        val ok = charge().requireView().findViewById<View>(R.id.btn_ok)
        val crashes = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Captures crashes from any thread while the answers land on closed dialogs; the previous
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // the wallet answers only once the dialog is closed (its answers wait on its lock)
            synchronized(server.wallet) {
                ok.performClick()
                charge().requireView().findViewById<View>(R.id.btn_close).performClick()
                call.supportFragmentManager.executePendingTransactions()
            }
            // The button is enabled again once the late answer has been handled by the closed
            // dialog.
            waitUntil { tick(20); ok.isEnabled }

            // the same for the pay dialog, closed before the wallet's answer (too little money) comes back
            server.wallet.setBalance(BigDecimal(100), BigDecimal.ZERO)
            lateinit var submit: View
            // beforeAnswer closes the payment dialog while the lock is still held, so the wallet's
            // "too little money" answer can come only afterwards.
            pay(call, R.id.btn_wallet) {
                submit = call.payment()!!.requireView().findViewById(R.id.btn_submit)
                (call.payment() as DialogFragment).dismiss()
                call.supportFragmentManager.executePendingTransactions()
            }
            // As above: a re-enabled submit button means the late answer was handled.
            waitUntil { tick(20); submit.isEnabled }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // A late answer reaching a closed dialog must neither crash nor reopen it.
        assertEquals(emptyList<Throwable>(), crashes)
        assertNull(call.payment())
        hangUp(call)
    }

    @Test fun floatWindowShowsTheOtherUserAndReturnsToTheCallWhenTapped() {
        // Lets the float window be shown.
        ShadowSettings.setCanDrawOverlays(true)
        val call = connectedCall(video = true)
        call.click(R.id.btn_float)
        val float = EasyFloat.getFloatView("call_float_window")!!
        assertEquals(View.VISIBLE, float.findViewById<View>(R.id.layout_video).visibility)
        // The float window shows the very view instance the call holder keeps for the remote
        // video, not a copy.
        assertSame(CallHolder.remoteVideoView.value, float.findViewById<android.view.ViewGroup>(R.id.container_video).getChildAt(0))

        float.performClick()
        assertNull(EasyFloat.getFloatView("call_float_window"))
        // Tapping removes the float and starts the call screen again.
        assertEquals(SingleCallActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // the call screen, back in front, shows the video again
        screens.last().pause().stop().restart().resume()
        // On resume the remote video view is moved back into the call screen's container.
        assertSame(CallHolder.remoteVideoView.value, call.findViewById<android.view.ViewGroup>(R.id.container_video).getChildAt(0))
        hangUp(call)
    }

    // Recharge from the call screen: the list from the server, the first item, then the given pay type;
    // beforeAnswer runs before the wallet can answer the payment
    private fun pay(call: SingleCallActivity, payType: Int, beforeAnswer: () -> Unit = {}): Long {
        // Each recharge opens a fresh "charge" dialog whose list is loaded from the server.
        call.click(R.id.btn_charge)
        val list = { call.supportFragmentManager.findFragmentByTag("charge")?.view?.findViewById<RecyclerView>(R.id.list) }
        waitUntil { tick(20); list()?.findViewHolderForAdapterPosition(0) != null }
        list()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        call.supportFragmentManager.findFragmentByTag("charge")!!.requireView().findViewById<View>(R.id.btn_ok).performClick()
        // The payment dialog is shown only after the server has created the recharge.
        waitUntil { call.payment()?.view != null }
        val payment = call.payment()!!
        payment.requireView().findViewById<RadioButton>(payType).isChecked = true
        // The wallet answers only after this block ends, so the submit and beforeAnswer both run
        // first.
        synchronized(server.wallet) {
            payment.requireView().findViewById<View>(R.id.btn_submit).performClick()
            beforeAnswer()
        }
        // The payment dialog's "id" argument is the recharge's id on the server, used for the paid
        // checks.
        return payment.requireArguments().getLong("id")
    }

    /**
     * Advances the main looper's clock by ms, running every task that falls due.
     */
    private fun tick(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun SingleCallActivity.payment() = supportFragmentManager.findFragmentByTag("payment")

    private fun openCallScreen(): SingleCallActivity {
        var intent: Intent? = null
        // Takes the intent out of the started-activity queue, so each call screen is picked up
        // only once.
        waitUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return open(Robolectric.buildActivity(SingleCallActivity::class.java, intent))
    }

    private fun <T : Activity> open(controller: ActivityController<T>): T {
        screens.add(controller)
        return controller.setup().get()
    }

    private fun connectedCall(video: Boolean = false): SingleCallActivity {
        // Both kinds of call go through the same request and accept path.
        if (video) IMCallModule.startPrivateVideoCall(page, me, her) else IMCallModule.startPrivateAudioCall(page, me, her)
        val call = openCallScreen()
        waitUntil { call.content() is CallRequestFragment }
        RongCallClient.remoteAccept()
        waitUntil { call.content() is CallConnectFragment }
        return call
    }

    private fun hangUp(call: SingleCallActivity) {
        call.click(R.id.btn_upcall)
        waitUntil { call.isFinishing }
        // The session must be cleared once the screen finishes.
        assertFalse(RongCallClient.getInstance().callSession != null)
    }

    private fun SingleCallActivity.content() = supportFragmentManager.findFragmentById(R.id.content)

    private fun SingleCallActivity.click(id: Int) = findViewById<View>(id).performClick()
}
