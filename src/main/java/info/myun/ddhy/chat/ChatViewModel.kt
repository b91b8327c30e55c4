/*
 * Holds one conversation's state for ChatFragment and runs its requests on the IO dispatcher,
 * posting results to LiveData. launchRequest wraps each repository call and routes a response to
 * success only when HTTP succeeds and the body code is 0. Messages sent by any path go through
 * sendMessageToServer, whose success reloads the newest messages instead of adding them locally.
 * The profiles of both sides are cached in shared preferences per id pair, loaded by onLoadCache
 * and written back in onCleared. init must come first, because every request reads fromCustomerId
 * and toCustomerId.
 */
package info.myun.ddhy.chat

import android.app.Application
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import info.myun.ddhy.chat.image.ImageUrlUtil
import info.myun.ddhy.chat.repository.ChatRepository
import info.myun.ddhy.chat.repository.dto.ChatMessageDto
import info.myun.ddhy.chat.repository.dto.CustomerDto
import info.myun.ddhy.chat.repository.dto.MeetingDto
import info.myun.ddhy.chat.repository.dto.OssConfigDto
import info.myun.ddhy.chat.repository.dto.ResultDto
import info.myun.ddhy.chat.service.VoicePlayerBinder
import info.myun.ddhy.chat.status.ContentSource
import info.myun.ddhy.chat.status.EventSource
import info.myun.module.amap.geocode.ChooseMapResult
import info.myun.module.oss.aliyun.OssManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException

/**
 * 聊天界面的数据：自己（from）与对方（to）的资料、消息列表、约会，以及消息和约会的操作。
 * 请求在 IO 线程执行，结果通过 LiveData 交给界面
 */
class ChatViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Drives the list's load-more footer in ChatFragment.
     */
    enum class LoadMoreStatus { MORE, NOMORE, FAIL }

    /**
     * 缓存的双方资料
     */
    data class CustomerRecord(val fromCustomer: CustomerDto?, val targetCustomer: CustomerDto?)

    val chatRepository = ChatRepository()

    /**
     * Zero means not yet initialized; ChatFragment checks toCustomerId for that.
     */
    var fromCustomerId: Long = 0
    var toCustomerId: Long = 0
    var title: String = ""
    /**
     * History paging starts at 1, so the first loadHistoryMessages asks for page 2; a full page of
     * pageSize rows means more may follow.
     */
    var pageNum = 1
    val pageSize = 20

    /** 消息列表，最新的在前 */
    val messages = MutableLiveData<List<ChatMessage>>()
    val fromCustomer = MutableLiveData<CustomerDto?>()
    val targetCustomerLive = MutableLiveData<CustomerDto?>()
    /**
     * A snapshot of the LiveData value; null until the profile or the cache arrives.
     */
    val targetCustomer: CustomerDto? get() = targetCustomerLive.value
    val toCustomerMeeting = MutableLiveData<MeetingDto?>()
    val selfCustomerMeetingList = MutableLiveData<List<MeetingDto>>()
    /** 自己在该约会中是否已有进行中的约会单 */
    val againMeeting = MutableLiveData<Boolean>()
    val customerOnlineLastTime = MutableLiveData<String?>()
    val customerOnlineStatus = MutableLiveData<Boolean>()
    val loadMoreStatus = MutableLiveData<LoadMoreStatus>()
    /**
     * ContentSource and EventSource deliver one-shot toasts and list refreshes to ChatFragment.
     */
    val toastSource = ContentSource()
    val messageRefreshEvent = EventSource()

    /** 短信解锁微信所需的豆 */
    var wechatSmsPoint = 0f
    var ossConfig: OssConfigDto? = null
    var voiceBinder: VoicePlayerBinder? = null

    /**
     * Holds one record per id pair, such as record_12_34 for ids 12 and 34.
     */
    private val cache = application.getSharedPreferences("chat_cache", Context.MODE_PRIVATE)

    /**
     * Exceptions that escape a task are logged here instead of crashing the app.
     */
    private val errorHandler = CoroutineExceptionHandler { _, e -> loge(e.toString()) }

    /**
     * The ids and title are set before the init task starts, since it reads them.
     */
    fun init(fromId: Long, toId: Long, title: String) {
        fromCustomerId = fromId
        toCustomerId = toId
        this.title = title
        launchTask(ChatViewModelInitTask(this))
    }

    private fun launchTask(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO + errorHandler, block = block)

    /**
     * 在 IO 线程执行请求 [block]，成功（code 为 0）时调用 [success]，否则调用 [fail]
     */
    fun <T> launchRequest(
        block: suspend (CoroutineScope) -> Response<ResultDto<T>>,
        success: (T?) -> Unit,
        fail: (String?, Exception?) -> Unit
    ): Job = launchTask {
        // A throw from the request reaches fail with a null message; exceptions thrown by success
        // or fail themselves end up in errorHandler.
        val response = try {
            block(this)
        } catch (e: Exception) {
            fail(null, e)
            return@launchTask
        }
        handleResult(response, success, fail)
    }

    fun <T> handleResult(response: Response<ResultDto<T>>, success: (T?) -> Unit, fail: (String?, Exception?) -> Unit) {
        val body = response.body()
        // An HTTP error usually has a null body and gives fail(null, null); a body with a non-zero
        // code passes its msg.
        if (response.isSuccessful && body != null && body.code == 0) {
            success(body.data)
        } else {
            fail(body?.msg, null)
        }
    }

    fun loge(msg: String) {
        Log.e(javaClass.name, msg)
    }

    /**
     * 先显示上次缓存的双方资料
     */
    fun onLoadCache() {
        // Nothing happens when no record is saved for this pair.
        cache.getString("record_${fromCustomerId}_$toCustomerId", null)?.let {
            val record: CustomerRecord = Gson().fromJson(it, CustomerRecordTypeToken().type)
            fromCustomer.postValue(record.fromCustomer)
            targetCustomerLive.postValue(record.targetCustomer)
        }
    }

    override fun onCleared() {
        // Uses apply, so the write finishes in the background after the model is cleared.
        cache.edit()
            .putString("record_${fromCustomerId}_$toCustomerId", Gson().toJson(CustomerRecord(fromCustomer.value, targetCustomerLive.value)))
            .apply()
    }

    fun loadOssConfig() = launchRequest(
        { chatRepository.loadOssConfig() },
        ChatViewModelLoadOssConfigStoreConfig(this),
        ChatViewModelLoadOssConfigLogFailure(this)
    )

    fun loadFromCustomer() = launchTask(ChatViewModelLoadFromCustomerTask(this))

    fun loadDictionary() = launchTask(ChatViewModelLoadDictionaryTask(this))

    /**
     * 加载对方资料和对方最新的约会，并每 5 秒拉取一次新消息
     */
    fun onCreateTask() {
        launchRequest({ chatRepository.loadCustomer(toCustomerId) }, { targetCustomerLive.postValue(it) }, { msg, _ ->
            loge("加载对方资料失败！$msg")
        })
        loadNewestMeeting()
        // Polls every 5 seconds until viewModelScope is cancelled. Only IOException is caught and
        // retried; any other exception ends the loop through errorHandler.
        launchTask {
            while (isActive) {
                try {
                    ChatViewModelLoadNewestMessagesTask(this@ChatViewModel)(this)
                } catch (e: IOException) {
                    loge("加载聊天消息失败！$e")
                }
                delay(5000)
            }
        }
    }

    fun loadNewestMessages() = launchTask(ChatViewModelLoadNewestMessagesTask(this))

    fun loadHistoryMessages() {
        // The page is increased before the request and reduced again on failure, so a retry asks
        // for the same page.
        pageNum++
        launchRequest(ChatViewModelLoadHistoryMessagesRequest(this), { detail ->
            val rows = detail?.rows ?: emptyList()
            val shown = messages.value ?: emptyList()
            // Rows already shown are dropped by id and older rows are added at the end, because
            // the list is newest-first. The MORE check counts rows before filtering: 20 rows give
            // MORE even if some were duplicates, and 7 give NOMORE.
            messages.postValue(shown + rows.filter { dto -> shown.none { it.id == dto.id } }
                .filter(::filterMessage).map(::dtoToItem))
            loadMoreStatus.postValue(if (rows.size == pageSize) LoadMoreStatus.MORE else LoadMoreStatus.NOMORE)
        }, { msg, _ ->
            pageNum--
            loadMoreStatus.postValue(LoadMoreStatus.FAIL)
            loge("加载历史消息失败！$msg")
        })
    }

    /**
     * 只保留自己与对方之间的消息
     */
    fun filterMessage(dto: ChatMessageDto): Boolean =
        (dto.sender_id == fromCustomerId && dto.receive_id == toCustomerId)
                || (dto.sender_id == toCustomerId && dto.receive_id == fromCustomerId)

    /**
     * Maps the server type to a list item type by sender. A type from 1 to 6 keeps its value when
     * sent by self and adds 100 otherwise (4 from the other side gives 104). Type 9 is kept. Types
     * 700 and 800 add 10 when sent by self (700 gives 710). Whole hundreds from 1000 to 2400 add
     * 10 when sent by the other side (1100 gives 1110). Anything else, such as 1050, gives -1.
     */
    fun dtoToItem(dto: ChatMessageDto): ChatMessage {
        val self = dto.sender_id == fromCustomerId
        val type = dto.type
        val itemType = when {
            type in 1..6 -> if (self) type else type + 100
            type == 9 -> type
            type == 700 || type == 800 -> if (self) type + 10 else type
            type in 1000..2400 && type % 100 == 0 -> if (self) type else type + 10
            else -> -1
        }
        val gson = Gson()
        val json = dto.json
        // Only the field matching the server type is parsed; the rest stay null. Any type of 1000
        // or more parses a meeting request.
        return ChatMessage(
            dto.id, itemType, dto.sender_id, dto.receive_id, dto.audit_id, dto.agree_status, dto.read, dto.create_time,
            text = if (type == 1) gson.fromJson(json, ChatMessage.Text::class.java) else null,
            image = if (type == 2) gson.fromJson(json, ChatMessage.Image::class.java) else null,
            location = if (type == 3) gson.fromJson(json, ChatMessage.Location::class.java) else null,
            voice = if (type == 4) gson.fromJson(json, ChatMessage.Voice::class.java) else null,
            photo = if (type == 6) ChatMessage.Photo(dto.agree_status) else null,
            system = if (type == 9) gson.fromJson(json, ChatMessage.System::class.java) else null,
            meeting = if (type == 800) gson.fromJson(json, MeetingDto::class.java) else null,
            meetingRequest = if (type >= 1000) gson.fromJson(json, ChatMessage.MeetingRequest::class.java) else null
        )
    }

    /**
     * 头像等地址：OSS 上的相对路径补全为完整地址
     */
    fun getRealUrl(url: String?): String? {
        // Full URLs, null and any path while no OSS config is loaded come back unchanged.
        // Otherwise the result is https, the bucket name, a dot, the end point head, a slash, and
        // the path with one leading slash removed.
        val config = ossConfig
        if (url == null || url.startsWith("http") || config == null) return url
        return "https://${config.bucketName}.${config.endPointHead}/${url.removePrefix("/")}"
    }

    fun deleteMessage(chatMessage: ChatMessage) = launchRequest(
        ChatViewModelDeleteMessageRequest(this, chatMessage),
        ChatViewModelDeleteMessageRemoveFromList(this, chatMessage),
        ChatViewModelDeleteMessageToastFailure(this)
    )

    fun agreeUnlockPhoto(chatMessage: ChatMessage) = launchRequest(
        ChatViewModelAgreeUnlockPhotoRequest(this, chatMessage),
        ChatViewModelAgreeUnlockPhotoMarkAgreed(chatMessage, this),
        ChatViewModelAgreeUnlockPhotoToastFailure(this)
    )

    fun rejectUnlockPhoto(chatMessage: ChatMessage) =
        launchRequest({ chatRepository.rejectViewPhoto(chatMessage.id, chatMessage.audit_id) }, {
            // The message is changed in place, so the refresh event makes ChatFragment redraw the
            // list.
            chatMessage.agreeStatus = 2
            chatMessage.photo?.agreeStatus = 2
            messageRefreshEvent.sendEvent()
        }, { msg, _ -> toastSource.sendContent(msg ?: "拒绝失败") })

    /**
     * 对方是否已付费解锁自己推送的微信
     */
    fun hasWeixinUnlockFromTarget(): Boolean =
        messages.value?.any { it.itemType == 710 && it.agreeStatus == 1 } == true

    fun loadNewestMeeting() = launchTask(ChatViewModelLoadNewestMeetingTask(this))

    fun loadNewestSelfMeetingList() = launchTask(ChatViewModelLoadNewestSelfMeetingListTask(this))

    fun isAgainMeeting(id: Long) = launchRequest(ChatViewModelIsAgainMeetingRequest(this, id), {
        // True only when the response has a non-empty rows list.
        againMeeting.postValue(it?.rows?.isNotEmpty() == true)
    }, { msg, _ -> loge("加载约会单失败！$msg") })

    /**
     * 参加对方推送的约会（预付订金），发出约会请求
     */
    fun signMeeting(meeting: MeetingDto) = launchRequest({ chatRepository.signMeeting(meeting.id) }, { itemId ->
        if (itemId != null) sendMeetingMessageToServer(1000, meeting, itemId, 1)
    }, { msg, _ -> toastSource.sendContent(msg ?: "约会失败") })

    fun agreeMeeting(request: ChatMessage.MeetingRequest, agree: Boolean) = launchRequest(
        ChatViewModelAgreeMeetingRequest(this, request, agree),
        ChatViewModelAgreeMeetingSendResultMessage(this, request, agree),
        ChatViewModelAgreeMeetingToastFailure(this)
    )

    fun attendMeeting(request: ChatMessage.MeetingRequest, attend: Boolean) =
        launchRequest({ chatRepository.attendMeeting(request.itemId, attend) }, {
            // Sends type 1200 with status 1 for attend, 0 otherwise.
            sendMeetingMessageToServer(1200, request.meeting, request.itemId, if (attend) 1 else 0)
        }, { msg, _ -> toastSource.sendContent(msg ?: "赴约失败") })

    fun finishMeeting(request: ChatMessage.MeetingRequest, finish: Boolean) = launchRequest(
        ChatViewModelFinishMeetingRequest(this, request, finish),
        ChatViewModelFinishMeetingSendFinishMessage(this, request, finish),
        ChatViewModelFinishMeetingToastFailure(this)
    )

    fun commentMeeting(request: ChatMessage.MeetingRequest, mannerPoint: Long, photoPoint: Long) =
        launchRequest({ chatRepository.commentMeeting(request.itemId, mannerPoint, photoPoint) }, {
            sendMeetingMessageToServer(1400, request.meeting, request.itemId, 1)
        }, { msg, _ -> toastSource.sendContent(msg ?: "评价失败") })

    /**
     * 报名对方的约会
     */
    fun signApplyMeeting(meeting: MeetingDto) = launchRequest({ chatRepository.signMeeting(meeting.id) }, { itemId ->
        if (itemId != null) sendMeetingMessageToServer(2000, meeting, itemId, 1)
    }, { msg, _ -> toastSource.sendContent(msg ?: "报名失败") })

    fun agreeApplyMeeting(request: ChatMessage.MeetingRequest, agree: Boolean) = launchRequest(
        ChatViewModelAgreeApplyMeetingRequest(this, request, agree),
        ChatViewModelAgreeApplyMeetingSendResultMessage(this, request, agree),
        ChatViewModelAgreeApplyMeetingToastFailure(this)
    )

    fun attendApplyMeeting(request: ChatMessage.MeetingRequest, attend: Boolean) = launchRequest(
        ChatViewModelAttendApplyMeetingRequest(this, request, attend),
        ChatViewModelAttendApplyMeetingSendAttendMessage(this, request, attend),
        ChatViewModelAttendApplyMeetingToastFailure(this)
    )

    fun finishApplyMeeting(request: ChatMessage.MeetingRequest, finish: Boolean) = launchRequest(
        ChatViewModelFinishApplyMeetingRequest(this, request, finish),
        ChatViewModelFinishApplyMeetingSendFinishMessage(this, request, finish),
        ChatViewModelFinishApplyMeetingToastFailure(this)
    )

    fun commentApplyMeeting(request: ChatMessage.MeetingRequest, mannerPoint: Long, photoPoint: Long) =
        launchRequest({ chatRepository.commentMeeting(request.itemId, mannerPoint, photoPoint) }, {
            sendMeetingMessageToServer(2400, request.meeting, request.itemId, 1)
        }, { msg, _ -> toastSource.sendContent(msg ?: "评价失败") })

    /**
     * These wrappers fix the message type for each step: 1100, 1300, 2100, 2200 and 2300.
     */
    fun sendMeetingRequestResultMessageToServer(meeting: MeetingDto?, itemId: Long, status: Int) =
        sendMeetingMessageToServer(1100, meeting, itemId, status)

    fun sendMeetingRequestFinishMessageToServer(meeting: MeetingDto?, itemId: Long, status: Int) =
        sendMeetingMessageToServer(1300, meeting, itemId, status)

    fun sendMeetingApplyResultMessageToServer(meeting: MeetingDto?, itemId: Long, status: Int) =
        sendMeetingMessageToServer(2100, meeting, itemId, status)

    fun sendMeetingApplyAttendMessageToServer(meeting: MeetingDto?, itemId: Long, status: Int) =
        sendMeetingMessageToServer(2200, meeting, itemId, status)

    fun sendMeetingApplyFinishMessageToServer(meeting: MeetingDto?, itemId: Long, status: Int) =
        sendMeetingMessageToServer(2300, meeting, itemId, status)

    /**
     * 发送约会流程消息
     */
    private fun sendMeetingMessageToServer(type: Int, meeting: MeetingDto?, itemId: Long, status: Int) =
        sendMessageToServer(type, Gson().toJson(ChatMessage.MeetingRequest(meeting, itemId, status)))

    fun sendText(content: String) = sendMessageToServer(1, Gson().toJson(ChatMessage.Text(content)))

    /**
     * 上传录音后发送语音消息。在录音回调的线程中调用：回调返回后录音文件即被删除
     */
    fun sendVoice(uri: Uri) {
        val url = upload(uri)
        if (url == null) {
            toastSource.sendContent("语音发送失败")
            return
        }
        val retriever = MediaMetadataRetriever()
        val duration = try {
            retriever.setDataSource(uri.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
        sendMessageToServer(4, Gson().toJson(ChatMessage.Voice(url, (duration / 1000).toInt())))
    }

    /**
     * 上传图片后发送图片消息，地址后附图片尺寸
     */
    fun sendImage(uri: Uri) = launchTask {
        val url = upload(uri)
        if (url == null) {
            toastSource.sendContent("图片发送失败")
            return@launchTask
        }
        val size = ImageUrlUtil.getSizeFromAndroidUri(getApplication(), uri)?.takeIf { it.width > 0 && it.height > 0 }
        val json = Gson().toJson(ChatMessage.Image(url = if (size != null) ImageUrlUtil.appendSizeToUrl(url, size) else url))
        sendMessageToServer(2, json)
    }

    /**
     * 发送地图上选择的位置，附带选择页给出的地图截图
     */
    fun sendLocation(result: ChooseMapResult) = sendMessageToServer(3, Gson().toJson(
        ChatMessage.Location(result.name, result.address, result.addressImage, null, result.lat.toString(), result.lng.toString())
    ))

    /**
     * 上传文件到 OSS 的聊天目录，返回文件地址；没有 OSS 配置或上传失败时返回 null。会阻塞当前线程
     */
    private fun upload(uri: Uri): String? {
        // Treats the Uri path as a local file path, so the upload needs a file-style Uri. Missing
        // config fields become empty strings.
        val config = ossConfig ?: return null
        val path = uri.path ?: return null
        return OssManager(getApplication(), config.accessKey ?: "", config.secretKey ?: "", config.endPoint ?: "", config.endPointHead ?: "")
            .upload(config.bucketName ?: "", config.path ?: "", path)
    }

    /**
     * 发送消息，成功后拉取新消息，使其出现在列表中
     */
    private fun sendMessageToServer(type: Int, json: String) {
        // The send time is the device clock in milliseconds. On success the newest messages are
        // reloaded; on failure a toast shows the server message or a default.
        launchRequest({
            chatRepository.sendChatMsg(
                ChatRepository.SendChatMsgParams(type, toCustomerId, fromCustomerId, "", System.currentTimeMillis(), json)
            )
        }, { loadNewestMessages() }, { msg, _ -> toastSource.sendContent(msg ?: "发送失败") })
    }
}
