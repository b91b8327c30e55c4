/*
 * Robolectric tests that drive ChatFragment and ChatActivity as a user would, against a local
 * ApiServer whose chat data each test seeds through server.chat. The setup points ChatRepository
 * at that server, signs in customer 1, registers customers 1 and 2 with an upload config, and
 * hands bindService a real VoicePlayerService. Helpers open the fragment as a dialog, wait with
 * settle for items and dialogs, and find views by their shown text. Each test then checks the
 * screen and what the server stored, such as message JSON, uploaded bytes or a meeting's status.
 */
package info.myun.ddhy.chat

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.sun.net.httpserver.HttpServer
import info.myun.ddhy.chat.adapter.ChatAdapter
import info.myun.ddhy.chat.repository.ChatRepository
import info.myun.ddhy.chat.repository.dto.MeetingDto
import info.myun.ddhy.chat.service.VoicePlayerService
import info.myun.ddhy.chat.widget.ChatSpeakButton
import info.myun.ddhy.waitUntil
import info.myun.stubs.ApiServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.math.BigDecimal
import java.net.URL
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/** The chat screen of customer 1 with customer 2 (小美), opened as the app opens it, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ChatFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer
    /**
     * Kept so that a test can recreate the activity.
     */
    private lateinit var screen: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    private lateinit var fragment: ChatFragment
    /**
     * Looked up on each use because the fragment and its view change after recreation.
     */
    private val recycler get() = fragment.requireView().findViewById<RecyclerView>(R.id.chat_content)
    /**
     * The adapter's list, newest message first: the last message added sits at index 0.
     */
    private val messages get() = (recycler.adapter as ChatAdapter).data

    @Before fun start() {
        server = ApiServer.start(0)
        // Every ChatRepository request from here on goes to the local server, until the last test
        // redirects it.
        ChatRepository.apiUrl = server.baseUrl() + "/api/"
        // Makes customer 1 the signed-in user whose chat the screen shows.
        server.chat.signIn(1)
        server.chat.addCustomer(1, "我", null, 1, "")
        server.chat.addCustomer(2, "小美", null, 1, "")
        server.chat.setOssConfig("ddhy", "oss.example", server.baseUrl(), "ak", "sk", "chat")
        // bindService does not start services under Robolectric: hand it the real service's binder
        val service = Robolectric.setupService(VoicePlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VoicePlayerService::class.java), service.onBind(null))
    }

    @After fun stop() {
        server.stop()
    }

    /** idles the main looper with the clock running (the list is laid out on frames) until [condition] holds */
    private fun settle(condition: () -> Boolean) = waitUntil {
        // Moves the clock 20 ms on each turn, so frame layout and delayed work run as well as
        // tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }

    /** ChatFragment shown as MainActivity and the web bridge show it */
    private fun open(messageCount: Int) {
        // setup() takes the activity through create, start and resume.
        screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = screen.get()
        // fromId 1 and toId 2 open customer 1's chat with customer 2.
        fragment = ChatFragment().apply { arguments = bundleOf("fromId" to 1L, "toId" to 2L, "title" to "小美") }
        fragment.show(activity.supportFragmentManager, "chat")
        // Waits until exactly messageCount messages are loaded and laid out as child views. For
        // open(0), only the view has to exist.
        settle { fragment.view != null && messages.size == messageCount && recycler.childCount >= messageCount }
    }

    private fun item(itemType: Int): View {
        // Waits until a message of that type is loaded and every message has a child view, so that
        // the view holder lookup below finds one.
        settle { messages.any { it.itemType == itemType } && recycler.childCount >= messages.size }
        return recycler.findViewHolderForAdapterPosition(messages.indexOfFirst { it.itemType == itemType })!!.itemView
    }

    /**
     * Type 1 is a text message. The content is placed in the JSON without escaping, so it must not
     * contain quotes.
     */
    private fun text(from: Long, to: Long, content: String) = server.chat.addMessage(from, to, 1, """{"content":"$content"}""")

    /**
     * Polls the fragment's child manager, where the chat shows its dialogs; the cast to T is
     * unchecked.
     */
    private fun <T : DialogFragment> dialog(tag: String): T {
        settle { fragment.childFragmentManager.findFragmentByTag(tag) != null }
        @Suppress("UNCHECKED_CAST") return fragment.childFragmentManager.findFragmentByTag(tag) as T
    }

    /** the views under this one showing [text], as a user finds them */
    private fun View.withText(text: String): List<View> = if (this is TextView && this.text == text) listOf(this)
        else (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).withText(text) } }.orEmpty()

    /**
     * Opens the tool panel, then clicks the parent of the label with that name rather than the
     * label itself.
     */
    private fun clickTool(name: String) {
        fragment.requireView().findViewById<View>(R.id.btn_tool).performClick()
        (fragment.requireView().findViewById<View>(R.id.tool).withText(name).first().parent as View).performClick()
    }

    /** the chat opened, switched to voice, and the speak button held down until it records */
    private fun holdToSpeak(): View {
        // Granted before open so that the fragment is allowed to record.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        open(0)
        fragment.requireView().findViewById<View>(R.id.btn_message_type).performClick()
        val speak = fragment.requireView().findViewById<View>(R.id.btn_voice)
        // Presses the button; the later UP or CANCEL event uses the same coordinates.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10_000f, 0))
        // isActivated is how the button shows that recording has started.
        settle { speak.isActivated }
        return speak
    }

    @Test fun chatActivityOpensWithTheOtherUsersNameAndTheNewestMessagesOneItemViewPerType() {
        text(2, 1, "你好")
        server.chat.addMessage(1, 2, 2, """{"url":"https://img.example/a.jpg#40_30"}""")
        server.chat.addMessage(2, 1, 4, """{"url":"https://oss.example/v.mp3","length":3}""")
        server.chat.addMessage(2, 1, 9, """{"senderContent":"你发起了通话","receiverContent":"对方发起了通话"}""")
        server.chat.addMessage(2, 1, 7, "{}")
        text(1, 2, "在吗")
        val launcher = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Starts ChatActivity as the app does, then builds a real activity from the intent it
        // started.
        ChatActivity.startChatActivity(launcher, 1, 2, "小美")
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        fragment = chat.supportFragmentManager.findFragmentById(R.id.fmt_chat) as ChatFragment
        settle { messages.size == 6 && recycler.childCount == 6 && fragment.requireView().findViewById<TextView>(R.id.name).text == "小美" }
        // Traced from oldest to newest: the received text gives 101 and the sent image with #40_30
        // gives 2. The received voice gives 104, the call record gives 9 and type 7 has no view
        // type (-1). The sent text gives 1, at position 0. Received messages show type plus 100,
        // except the call record.
        assertEquals(listOf(1, -1, 9, 104, 2, 101), (0 until 6).map { recycler.findViewHolderForAdapterPosition(it)!!.itemViewType })
        assertEquals("在吗", item(1).findViewById<TextView>(R.id.text).text.toString())
        // The voice length of 3 is shown as seconds, with a trailing double quote.
        assertEquals("3\"", item(104).findViewById<TextView>(R.id.text).text.toString())
        // Customer 1 received this call record, so the receiver's text is shown.
        assertEquals("对方发起了通话", item(9).findViewById<TextView>(R.id.content).text.toString())
        assertEquals("在线", fragment.requireView().findViewById<TextView>(R.id.online).text)
    }

    @Test fun chatActivityWithoutIdsFinishesWithAMessage() {
        // An intent that carries no user ids.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java)).setup().get()
        assertTrue(chat.isFinishing)
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast())
    }

    @Test fun aSentTextAppearsInTheListAndOnTheServer() {
        open(0)
        // [Smile] is an emoji code. The list shows it as one ImageSpan, while the server keeps the
        // plain code in the JSON.
        fragment.requireView().findViewById<TextView>(R.id.et_text).text = "晚上好[Smile]"
        fragment.requireView().findViewById<View>(R.id.btn_send).performClick()
        val sent = item(1).findViewById<TextView>(R.id.text).text as Spanned
        assertEquals("晚上好[Smile]", sent.toString())
        assertEquals(1, sent.getSpans(0, sent.length, ImageSpan::class.java).size)
        assertEquals("""{"content":"晚上好[Smile]"}""", server.chat.message(messages[0].id)["json"])
    }

    @Test fun aVoiceRecordingAndAnImageAreUploadedThenSent() {
        val speak = holdToSpeak()
        // Releasing the button ends the recording and sends it as a type 4 voice message.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10_000f, 0))
        item(4)
        val voiceUrl = messages[0].voice!!.url
        // Reads the upload back from the server's /ddhy/ path. Its first four bytes must be the
        // RIFF container header.
        assertEquals("RIFF", String(URL(server.baseUrl() + "/ddhy/" + voiceUrl.substringAfter("oss.example/")).readBytes(), 0, 4))

        // A 2 by 3 pixel PNG written with ImageIO.
        val photo = File(app.cacheDir, "photo.png").also { ImageIO.write(BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
        clickTool("相册")
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // Returns the picker's result with that file's path, as the gallery would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo.path })))
        item(2)
        val imageUrl = messages[0].image!!.url!!
        // The expected URL has the bucket host, the chat folder, a 36-character UUID name, the
        // .png extension and #width_height, here #2_3.
        assertTrue(imageUrl, imageUrl.matches(Regex("https://ddhy\\.oss\\.example/chat/[0-9a-f-]{36}\\.png#2_3")))
        // The # part is cut off before fetching; the uploaded size must equal the file's size.
        assertEquals(photo.length().toInt(), URL(server.baseUrl() + "/ddhy/" + imageUrl.substringAfter("oss.example/").substringBefore("#")).readBytes().size)
    }

    @Test fun aCancelledHoldStopsTheRecordingAndSendsNothing() {
        val speak = holdToSpeak()
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10f, 10_000f, 0))
        settle { !speak.isActivated }
        // One more second of looper time lets any delayed send run before the test checks that
        // nothing arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(messages.isEmpty())
    }

    @Test fun theSpeakButtonFindsItsActivityBehindTwoThemeWrappers() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Passes if the constructor does not throw when its context is two ContextThemeWrappers
        // deep around the activity.
        ChatSpeakButton(ContextThemeWrapper(ContextThemeWrapper(activity, R.style.ChatDialog), R.style.ChatDialog),
            Robolectric.buildAttributeSet().build())
    }

    @Test fun closingTheChatTakesDownTheKeyboardPanelsWindows() {
        open(0)
        // The popup the fragment shows when it opens; it must be gone once the back button closes
        // the chat.
        val watcher = shadowOf(app).latestPopupWindow
        assertTrue(watcher.isShowing)
        fragment.requireView().findViewById<View>(R.id.btn_back).performClick()
        settle { fragment.view == null }
        assertFalse(watcher.isShowing)
    }

    @Test fun longPressCopiesAText() {
        text(2, 1, "复制我")
        open(1)
        // A long press on a received text, view type 101, opens a popup with a copy button.
        item(101).performLongClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.btn_copy).performClick()
        assertEquals("复制我", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        // The toast may come a little later, so the test waits for it.
        settle { ShadowToast.getTextOfLatestToast() == "内容已复制" }
    }

    @Test fun playingAVoiceMessageMarksItsItemUntilItEnds() {
        val url = server.baseUrl() + "/ddhy/chat/v.mp3"
        // Gives the URL a duration of 2000 ms and no preparation delay, so playback completes
        // after two seconds of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(2000, 0))
        server.chat.addMessage(2, 1, 4, """{"url":"$url","length":2}""")
        open(1)
        val button = item(104).findViewById<View>(R.id.btn_voice)
        button.performClick()
        settle { button.isActivated }
        // Two seconds reaches the end of the 2000 ms clip, and the item must then no longer be
        // marked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(button.isActivated)
    }

    @Test fun theVoicePlayerIsReleasedWithItsService() {
        var player: ShadowMediaPlayer? = null
        // Captures the shadow of whichever MediaPlayer the service creates.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        Robolectric.buildService(VoicePlayerService::class.java).create().destroy()
        // END is the MediaPlayer state after release().
        assertEquals(ShadowMediaPlayer.State.END, player!!.state)
    }

    /**
     * The meeting used by signUp; its id of 0 is replaced with the id the server assigns.
     */
    private val meeting = MeetingDto(0, "喝咖啡", BigDecimal(200), BigDecimal(100), 60)

    /** customer 2 signs up for customer 1's meeting; [steps] move the sign-up on */
    private fun signUp(vararg steps: suspend ChatRepository.(Long) -> Unit): ChatMessage.MeetingRequest {
        // Customer 1 creates the meeting on the server.
        val id = server.chat.addMeeting(1, meeting.subject_title, 200.0, 60)
        // Switches to customer 2 only for the sign-up, then back to customer 1, so the steps run
        // as the host.
        server.chat.signIn(2)
        val itemId = runBlocking { ChatRepository().signMeeting(id).body()!!.data }
        server.chat.signIn(1)
        // Each step is a ChatRepository extension called on a fresh repository with the sign-up
        // item id.
        runBlocking { steps.forEach { ChatRepository().it(itemId) } }
        return ChatMessage.MeetingRequest(meeting.copy(id = id), itemId, 1)
    }

    @Test fun anInvitationIsAcceptedFromItsItemThroughTheConfirmDialogAlsoAfterARotation() {
        val request = signUp()
        // A type 1000 invitation from customer 2, shown by an item of view type 1010.
        server.chat.addMessage(2, 1, 1000, Gson().toJson(request))
        open(1)
        item(1010).withText("接受").single().performClick()
        dialog<DialogFragment>("meeting_accept")
        // Recreating the activity checks that the confirm dialog survives a configuration change;
        // the activity and fragment must be looked up again afterwards.
        screen.recreate()
        activity = screen.get()
        fragment = activity.supportFragmentManager.findFragmentByTag("chat") as ChatFragment
        (dialog<DialogFragment>("meeting_accept").dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Accepting adds an item of type 1100 and sets the sign-up's status on the server to 2.
        item(1100)
        assertEquals(2, server.chat.item(request.itemId)["status"])
    }

    @Test fun aFinishedMeetingIsRatedThroughTheCommentDialog() {
        // Moves the sign-up through agree, attend and finish before the chat opens.
        val request = signUp({ agreeMeeting(it, true) }, { attendMeeting(it, true) }, { finishMeeting(it, true) })
        server.chat.addMessage(1, 2, 1300, Gson().toJson(request))
        open(1)
        item(1300).findViewById<View>(R.id.btn_accept).performClick()
        val comments = dialog<DialogFragment>("meeting_comment").requireView()
        // Four stars plus the first comment option. The server then stores status 5, manner_point
        // 4 and photo_point 1.
        comments.findViewById<android.widget.RatingBar>(R.id.rb_start).rating = 4f
        comments.findViewById<View>(R.id.comment_1).performClick()
        comments.findViewById<View>(R.id.btn_submit).performClick()
        item(1400)
        assertEquals(listOf<Any>(5, 4L, 1L), server.chat.item(request.itemId).let { listOf(it["status"], it["manner_point"], it["photo_point"]) })
    }

    @Test fun theCallDialogSendsTheCallEventWithBothUsersToTheWebBridgesListener() {
        open(0)
        var call: List<Any>? = null
        // The listener is registered for this activity and receives the call request from the
        // chat.
        ChatWindowEventManager.setEventListener(activity, object : IdleWindowListener() {
            override fun onCallbackRequestCallEvent(type: Int, selfUserId: Long, targetUserId: Long) {
                call = listOf(type, selfUserId, targetUserId)
            }
        })
        clickTool("通话")
        // Choosing video must give type 1, self 1 and target 2.
        dialog<DialogFragment>("chat_call").requireView().findViewById<View>(R.id.video).performClick()
        assertEquals(listOf<Any>(1, 1L, 2L), call)
    }

    @Test fun theDateCardShowsTheOtherSidesNameAlsoWhenTheirProfileAnswersAfterTheirMeeting() {
        server.chat.addMeeting(2, "喝咖啡", 88.0, 45)
        // the chat API through a server in front of the stand-in that holds back profiles until the card shows the meeting
        val meetingShown = CountDownLatch(1)
        // Port 0 picks a free port. The cached pool lets a held profile request wait without
        // blocking other requests.
        val front = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        front.executor = Executors.newCachedThreadPool()
        front.createContext("/") { exchange ->
            if (exchange.requestURI.path.endsWith("customer/get-customer")) meetingShown.await()
            // Forwards the method, content type and body, then copies the server's status and
            // bytes back to the caller.
            val forward = URL(server.baseUrl() + exchange.requestURI).openConnection() as HttpURLConnection
            forward.requestMethod = exchange.requestMethod
            forward.setRequestProperty("Content-Type", exchange.requestHeaders.getFirst("Content-Type"))
            forward.doOutput = true
            exchange.requestBody.transferTo(forward.outputStream)
            val answer = forward.inputStream.readBytes()
            exchange.sendResponseHeaders(forward.responseCode, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        front.start()
        // From here on, the chat's requests pass through the front server.
        ChatRepository.apiUrl = "http://127.0.0.1:${front.address.port}/api/"
        open(0)
        val card = fragment.requireView().findViewById<View>(R.id.date_card)
        settle { card.visibility == View.VISIBLE }
        // Releases the held profile requests only after the card is visible, so the name arrives
        // after the meeting.
        meetingShown.countDown()
        settle { card.findViewById<TextView>(R.id.name).text.toString() == "小美" }
        assertEquals("喝咖啡", card.findViewById<TextView>(R.id.meeting_content).text.toString())
        // stop(0) closes the front server at once, without waiting for open exchanges.
        front.stop(0)
    }
}
