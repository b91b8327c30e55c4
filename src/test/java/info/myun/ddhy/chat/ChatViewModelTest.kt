/*
 * Tests ChatViewModel inside a Robolectric activity, against a local ApiServer that each test
 * starts fresh. Before every test, customer 1 is signed in and both customers, a dictionary entry
 * and an OSS config are seeded. Each test first puts messages or meetings on the server and then
 * calls open(), which starts the model and blocks until its first load has posted a load-more
 * status. Model actions return before their results land, so every check on messages, toasts or
 * server state follows a waitUntil poll. The last two tests skip the model and drive
 * ChatWindowEventManager directly: they register a listener per activity and fire its static send
 * methods.
 */
package info.myun.ddhy.chat

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import info.myun.ddhy.chat.ChatViewModel.LoadMoreStatus
import info.myun.ddhy.chat.repository.ChatRepository
import info.myun.ddhy.chat.repository.dto.CustomerDto
import info.myun.ddhy.chat.repository.dto.MeetingDetailDto
import info.myun.ddhy.chat.repository.dto.MeetingDto
import info.myun.ddhy.waitUntil
import info.myun.stubs.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.math.BigDecimal

/** a chat window listener that does nothing; a test overrides the event it watches */
open class IdleWindowListener : ChatWindowEventManager.ChatWindowEventListener {
    override fun onCallbackRequestCallEvent(type: Int, selfUserId: Long, targetUserId: Long) {}
    override fun onCallbackShowMeeting(meetingDetailDto: MeetingDetailDto, customerDto: CustomerDto) {}
    override fun onCallbackShowRechargeEvent() {}
    override fun onCallbackUserBlacklist(userId: Long) {}
    override fun onCallbackShowUserDetail(customerDto: CustomerDto) {}
    override fun onCallbackShowUserMeeting(meetingId: Long) {}
    override fun onCallbackShowUserMeetingSetup() {}
    override fun onCallbackShowUserReport(customerDto: CustomerDto) {}
    override fun onCallbackShowWechatApply() {}
}

/** The chat screen's model as the chat fragment uses it, customer 1 chatting with customer 2, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {

    private lateinit var server: ApiServer
    private lateinit var activity: ActivityController<AppCompatActivity>
    private lateinit var model: ChatViewModel

    /**
     * The order matters: the repository URL and the seeded data must be in place before the
     * ViewModel is created and before open() starts loading.
     */
    @Before fun start() {
        server = ApiServer.start(0)
        // apiUrl is set on the ChatRepository object, not on an instance, so each test re-points
        // it at its own server.
        ChatRepository.apiUrl = server.baseUrl() + "/api/"
        server.chat.signIn(1)
        server.chat.addCustomer(1, "我", "avatar/1.png", 1, "")
        // Customer 2 has a full https avatar and a last-online time, which the opening test reads
        // back. Customer 1 has a relative avatar path, which getRealUrl expands.
        server.chat.addCustomer(2, "对方", "https://img.example/2.png", 1, "2024-05-01 10:00:00")
        // wechatSmsPoint is expected to come out of this entry as 12.5.
        server.chat.putDictionary("wx_sms_unlock", """{"sms_doudou":12.5}""")
        server.chat.setOssConfig("ddhy", "oss.example")
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The model is scoped to this activity, so destroying the activity in stop() ends the
        // model's life as well.
        model = ViewModelProvider(activity.get()).get(ChatViewModel::class.java)
    }

    @After fun stop() {
        activity.destroy()
        server.stop()
    }

    /**
     * Adds a type-1 message whose JSON body carries the text, and returns the id the server gave
     * it; tests compare list items against these ids.
     */
    private fun text(from: Long, to: Long, content: String) = server.chat.addMessage(from, to, 1, """{"content":"$content"}""")

    /**
     * loadMoreStatus is the only value the first load is expected to post, so waiting on it means
     * the newest page is already in messages.
     */
    private fun open() {
        model.init(1, 2, "对方")
        waitUntil { model.loadMoreStatus.value != null }
    }

    /**
     * Waits for a toast event and reads its text through consume.
     */
    private fun toast(): String? {
        waitUntil { model.toastSource.value != null }
        var text: String? = null
        model.toastSource.value!!.consume { content, _ -> text = content }
        return text
    }

    @Test fun openingLoadsOwnCustomerDictionaryOssConfigMeetingAndNewestMessages() {
        text(2, 1, "你好")
        text(1, 2, "在吗")
        // The meeting belongs to customer 2, the one being chatted with, so it should load into
        // toCustomerMeeting.
        val meeting = server.chat.addMeeting(2, "喝咖啡", 200.0, 60)
        open()
        // These four values load independently of the message page, so the test waits for all of
        // them together.
        waitUntil { model.fromCustomer.value != null && model.ossConfig != null && model.wechatSmsPoint > 0 && model.toCustomerMeeting.value != null }
        assertEquals("我", model.fromCustomer.value!!.nick_name)
        assertEquals("https://ddhy.oss.example/avatar/1.png", model.getRealUrl(model.fromCustomer.value!!.avatar_url))
        assertEquals(12.5f, model.wechatSmsPoint)
        assertEquals(meeting, model.toCustomerMeeting.value!!.id)
        // The list is newest first: "在吗" was added last. The expected itemType depends on the
        // sender: 1 for customer 1's own text, 101 for text from customer 2.
        assertEquals(listOf(1 to "在吗", 101 to "你好"), model.messages.value!!.map { it.itemType to it.text!!.content })
        assertEquals(true, model.customerOnlineStatus.value)
        assertEquals("2024-05-01 10:00:00", model.customerOnlineLastTime.value)
        // Both messages fit in the first page, so nothing older is left and the status is NOMORE.
        assertEquals(LoadMoreStatus.NOMORE, model.loadMoreStatus.value)
    }

    @Test fun aMessageAddedOnTheServerShowsUpFirst() {
        // Twenty messages are enough to leave the first page reporting MORE.
        repeat(20) { text(2, 1, "第${it}条") }
        open()
        assertEquals(LoadMoreStatus.MORE, model.loadMoreStatus.value)
        val id = text(2, 1, "新消息")
        // loadNewestMessages puts the newly added message in front of the existing list, so it has
        // 21 items and the new id at index 0.
        model.loadNewestMessages()
        waitUntil { model.messages.value!!.size == 21 }
        assertEquals(id to "新消息", model.messages.value!![0].let { it.id to it.text!!.content })
        assertEquals(LoadMoreStatus.MORE, model.loadMoreStatus.value)
    }

    /**
     * 25 messages are seeded. The first load leaves older ones behind, and a single history load
     * brings the list to all 25, with the earliest message at the end.
     */
    @Test fun olderPagesAreAppendedUntilNoMore() {
        val oldest = text(1, 2, "最早")
        repeat(24) { text(2, 1, "第${it}条") }
        open()
        model.loadHistoryMessages()
        waitUntil { model.messages.value!!.size == 25 }
        assertEquals(oldest, model.messages.value!!.last().id)
        // the status is posted after the page
        waitUntil { model.loadMoreStatus.value == LoadMoreStatus.NOMORE }
    }

    @Test fun deletingRemovesTheMessageOnOwnSideAndFromTheListOrToastsTheError() {
        val kept = text(2, 1, "留下")
        val deleted = text(1, 2, "删掉")
        open()
        // Index 0 is the newest message, "删掉", which customer 1 sent.
        model.deleteMessage(model.messages.value!![0])
        waitUntil { model.messages.value!!.size == 1 }
        assertEquals(kept, model.messages.value!![0].id)
        // Deletion is one-sided: the message is hidden from customer 1 but customer 2 can still
        // see it.
        assertFalse(server.chat.visibleTo(1, deleted))
        assertTrue(server.chat.visibleTo(2, deleted))
        // The id 999 was never added on the server, so the delete fails and its error comes back
        // as a toast.
        model.deleteMessage(ChatMessage(999, 1, 1, 2))
        assertEquals("消息不存在", toast())
    }

    @Test fun agreeingToAPhotoUnlockRequestOnlyOnce() {
        // A type-6 message from customer 2 with the extra argument 77. Like text, a received
        // message shows with itemType 100 plus its type, here 106.
        val id = server.chat.addMessage(2, 1, 6, "{}", 77)
        open()
        val request = model.messages.value!![0]
        assertEquals(106, request.itemType)
        model.agreeUnlockPhoto(request)
        // Agreeing changes the existing item in place, so the test waits for messageRefreshEvent
        // rather than for a change in list size.
        waitUntil { model.messageRefreshEvent.value != null }
        assertEquals(1, request.photo!!.agreeStatus)
        assertEquals(1, server.chat.message(id)["agree_status"])
        // The item's agreeStatus is already 1, so the second agree is refused with a toast.
        model.agreeUnlockPhoto(request)
        assertEquals("该请求已处理", toast())
    }

    @Test fun meetingRequestAndApplyFlowsMoveTheItemAndSendEachFollowUp() {
        // The MeetingDto carries the id the server assigned, so the meeting requests below point
        // at a meeting that really exists.
        val meeting = MeetingDto(server.chat.addMeeting(2, "喝咖啡", 200.0, 60), "喝咖啡", BigDecimal(200), null, 60)
        open()
        // step() acts on the meetingRequest of the newest item. It then waits until a follow-up
        // with the given itemType is the newest item, and checks the status of the request's item
        // on the server.
        fun step(action: (ChatMessage.MeetingRequest) -> Unit, sent: Int, status: Int) {
            val request = model.messages.value!![0].meetingRequest!!
            action(request)
            waitUntil { model.messages.value!![0].itemType == sent }
            assertEquals(status, server.chat.item(request.itemId)["status"])
        }
        // Signing posts a new request whose itemType is 1000. Each later step answers the request
        // currently at the top.
        model.signMeeting(meeting)
        waitUntil { model.messages.value!!.firstOrNull()?.itemType == 1000 }
        // Each step should produce the next itemType, 1100 to 1400, while the server status climbs
        // from 2 to 5.
        step({ model.agreeMeeting(it, true) }, 1100, 2)
        step({ model.attendMeeting(it, true) }, 1200, 3)
        step({ model.finishMeeting(it, true) }, 1300, 4)
        step({ model.commentMeeting(it, 5, 3) }, 1400, 5)
        // The apply flow starts its own chain at itemType 2000 and walks the same status numbers.
        model.signApplyMeeting(meeting)
        waitUntil { model.messages.value!![0].itemType == 2000 }
        step({ model.agreeApplyMeeting(it, true) }, 2100, 2)
        step({ model.attendApplyMeeting(it, true) }, 2200, 3)
        // Finishing with false posts itemType 2300 but sets the server status to 0.
        step({ model.finishApplyMeeting(it, false) }, 2300, 0)
        assertEquals(0, model.messages.value!![0].meetingRequest!!.status)
        // With the status now 0, a comment is refused and a toast is expected.
        model.commentApplyMeeting(model.messages.value!![0].meetingRequest!!, 5, 3)
        assertEquals("约会状态已变更", toast())
    }

    /**
     * Listeners are registered per activity. Destroying an earlier screen must not drop the
     * listener registered for a later one.
     */
    @Test fun aNewerScreensWindowListenerOutlivesTheEarlierScreen() {
        var applied = false
        val earlier = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ChatWindowEventManager.setEventListener(earlier.get(), IdleWindowListener())
        ChatWindowEventManager.setEventListener(activity.get(), object : IdleWindowListener() {
            override fun onCallbackShowWechatApply() { applied = true }
        })
        earlier.destroy()
        // The flag is asserted right after this call with no waitUntil, so delivery is expected to
        // happen synchronously.
        ChatWindowEventManager.sendUserWechatSetupEvent()
        assertTrue(applied)
    }

    @Test fun theMeetingDetailGoesToTheWindowListener() {
        val id = server.chat.addMeeting(2, "看电影", 300.0, 120)
        var shown: Pair<MeetingDetailDto, CustomerDto>? = null
        ChatWindowEventManager.setEventListener(activity.get(), object : IdleWindowListener() {
            override fun onCallbackShowMeeting(meetingDetailDto: MeetingDetailDto, customerDto: CustomerDto) {
                shown = meetingDetailDto to customerDto
            }
        })
        val customer = CustomerDto(2, "对方", null)
        // The listener is expected to get a MeetingDetailDto loaded from the server (hence the
        // wait below) and the very same CustomerDto instance that was passed in.
        ChatWindowEventManager.sendMeetingEvent(MeetingDto(id, "看电影", BigDecimal(300), null, 120), customer)
        waitUntil { shown != null }
        assertEquals(id to "看电影", shown!!.first.let { it.id to it.subject_title })
        assertSame(customer, shown!!.second)
    }
}
