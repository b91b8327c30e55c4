/*
 * Shows one conversation between fromId and toId: header, a newest-first message list with paged
 * history, the other side's meeting card, and a bottom bar with text, voice, emoji, tool and
 * keyboard panels. All data and actions go through ChatViewModel, whose LiveData the setup methods
 * observe with the view lifecycle. It binds VoicePlayerService in onCreate and unbinds in
 * onDestroy; while bound it shares the binder with the model and, as the player listener, marks
 * the playing voice message. The image, map and permission launchers are registered in onCreate or
 * at construction, as activity result registration requires.
 */
package info.myun.ddhy.chat

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.adapter.BaseChatItemProvider
import info.myun.ddhy.chat.adapter.ChatAdapter
import info.myun.ddhy.chat.databinding.FmtChatBinding
import info.myun.ddhy.chat.databinding.ItemChatEmojiPanelBinding
import info.myun.ddhy.chat.dialog.ChatCallDialogFragment
import info.myun.ddhy.chat.dialog.ChatMeetingApplyDialogFragment
import info.myun.ddhy.chat.dialog.ChatMoreDialogFragment
import info.myun.ddhy.chat.media.SoundRecorder
import info.myun.ddhy.chat.picture.ImageChooser
import info.myun.ddhy.chat.service.PlayerListener
import info.myun.ddhy.chat.service.VoicePlayerBinder
import info.myun.ddhy.chat.service.VoicePlayerService
import info.myun.ddhy.chat.widget.ChatSoftKeyboardPanel
import info.myun.ddhy.chat.widget.ChatSpeakButton
import info.myun.ddhy.chat.widget.ChatToolPanel
import info.myun.module.amap.AmapLauncher
import info.myun.module.amap.AmapManager.registerChooseMapLauncher
import java.text.NumberFormat

/**
 * 聊天页面：以参数 fromId（自己）、toId（对方）、title 作为全屏对话框显示，
 * 或放在 ChatActivity 中，由 ChatActivity 初始化 [ChatViewModel]
 */
class ChatFragment : DialogFragment(R.layout.fmt_chat), ServiceConnection, PlayerListener {

    /**
     * Scoped to this fragment, so it survives recreation and the init guard in onCreate can see it
     * was already set up.
     */
    private val model: ChatViewModel by viewModels()

    private lateinit var binding: FmtChatBinding

    private lateinit var adapter: ChatAdapter

    private lateinit var soundRecorder: SoundRecorder

    /**
     * Running it starts the image pick; a chosen Uri is sent as an image message.
     */
    private lateinit var imageChooser: Runnable

    private lateinit var chooseMapLauncher: AmapLauncher

    /**
     * The permission result is ignored; the speak button gets this launcher to request recording
     * permission.
     */
    private val speakPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    private var voiceBinder: VoicePlayerBinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ChatDialog)
        soundRecorder = SoundRecorder(requireActivity().application, this, this)
        imageChooser = ImageChooser().registerImageChoose(this) { uri -> uri?.let { model.sendImage(it) } }
        chooseMapLauncher = registerChooseMapLauncher { model.sendLocation(it) }
        val arguments = arguments
        // A non-zero toCustomerId means the retained model was already initialized, so recreation
        // does not load everything again.
        if (arguments != null && model.toCustomerId == 0L) {
            model.init(arguments.getLong("fromId"), arguments.getLong("toId"), arguments.getString("title") ?: "")
        }
        // Binding is async; onServiceConnected hands the binder to this fragment and the model.
        requireContext().bindService(Intent(requireContext(), VoicePlayerService::class.java), this, Context.BIND_AUTO_CREATE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FmtChatBinding.bind(view)
        (dialog?.window ?: requireActivity().window).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setupHeader()
        setupMessageList()
        setupDateCard()
        setupBottomBar()
        setupPanel()
        model.toastSource.observe(viewLifecycleOwner) {
            // Consuming the event shows each toast once, even if the observer is attached again.
            it.consume { content, _ -> Toast.makeText(requireContext(), content, Toast.LENGTH_SHORT).show() }
        }
    }

    override fun onDestroy() {
        // The model outlives the fragment, so its binder reference is dropped before unbinding.
        voiceBinder?.removeListener(this)
        model.voiceBinder = null
        requireContext().unbindService(this)
        super.onDestroy()
    }

    private fun setupHeader() {
        binding.name.text = model.title
        binding.btnBack.setOnClickListener {
            // As a dialog only the dialog closes; inside an activity the whole activity finishes.
            if (showsDialog) dismissAllowingStateLoss() else requireActivity().finish()
        }
        binding.btnMore.setOnClickListener { ChatMoreDialogFragment().show(childFragmentManager, "chat_more") }
        binding.iconVip.setOnClickListener { ChatWindowEventManager.sendRechargeEvent() }
        binding.pushMeeting.setOnClickListener { ChatWindowEventManager.sendUserMeetingSetupEvent() }
        binding.pushWeixin.setOnClickListener { ChatWindowEventManager.sendUserWechatSetupEvent() }
        model.targetCustomerLive.observe(viewLifecycleOwner) { binding.name.text = it?.nick_name ?: model.title }
        // The last online time is read only when the status changes, so a later time update alone
        // does not redraw the label.
        model.customerOnlineStatus.observe(viewLifecycleOwner) { online ->
            binding.online.text = if (online) "在线" else model.customerOnlineLastTime.value?.let { "最后在线 $it" } ?: "离线"
        }
    }

    private fun setupMessageList() {
        adapter = ChatAdapter(childFragmentManager, model)
        // 消息最新的在前，从底部向上排列
        binding.chatContent.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
        binding.chatContent.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener { model.loadHistoryMessages() }
        // A fresh copy is passed so the adapter can diff it against the list it shows.
        model.messages.observe(viewLifecycleOwner) { adapter.setDiffNewData(it.toMutableList()) }
        model.loadMoreStatus.observe(viewLifecycleOwner) {
            when (it) {
                // NOMORE ends loading for good; FAIL lets the user retry, which calls
                // loadHistoryMessages again.
                ChatViewModel.LoadMoreStatus.MORE -> adapter.loadMoreModule.loadMoreComplete()
                ChatViewModel.LoadMoreStatus.NOMORE -> adapter.loadMoreModule.loadMoreEnd(true)
                else -> adapter.loadMoreModule.loadMoreFail()
            }
        }
        model.messageRefreshEvent.observe(viewLifecycleOwner) {
            // Messages changed in place, such as a rejected photo request, are not a new list, so
            // the whole list is redrawn.
            it.consume { _, _ -> adapter.notifyDataSetChanged() }
        }
        BaseChatItemProvider.setOnAvatarClickListener(childFragmentManager, viewLifecycleOwner,
            object : BaseChatItemProvider.OnAvatarClickListener {
                override fun onAvatarClick() {
                    model.targetCustomer?.let { ChatWindowEventManager.sendUserDetailEvent(it) }
                }
            })
    }

    /**
     * 对方当前的约会
     */
    private fun setupDateCard() {
        val card = binding.dateCard
        model.targetCustomerLive.observe(viewLifecycleOwner) { target ->
            card.name.text = target?.nick_name
            // The relative avatar path is only completed once the model has an OSS config; before
            // that it is passed on unchanged.
            Glide.with(this).load(model.getRealUrl(target?.avatar_url))
                .apply(RequestOptions.bitmapTransform(CircleCrop())).into(card.avatar)
        }
        model.toCustomerMeeting.observe(viewLifecycleOwner) { meeting ->
            card.root.visibility = if (meeting == null) View.GONE else View.VISIBLE
            if (meeting == null) return@observe
            card.meetingContent.text = meeting.subject_title
            // Uses the default locale's grouping: point 12000 and duration 30 show as
            // 12,000豆/30分钟. The listeners below are set again on each value, so they act on the
            // latest meeting.
            card.desc.text = "${NumberFormat.getInstance().format(meeting.point)}豆/${meeting.duration}分钟"
            card.btnMeeting.setOnClickListener {
                model.targetCustomer?.let { ChatWindowEventManager.sendMeetingEvent(meeting, it) }
            }
            card.btnApply.setOnClickListener {
                ChatMeetingApplyDialogFragment.create(meeting).show(childFragmentManager, "meeting_apply")
            }
            card.btnWeixin.setOnClickListener { ChatWindowEventManager.sendUserWechatSetupEvent() }
        }
    }

    private fun setupBottomBar() {
        val bar = binding.bottomBar
        bar.etText.doAfterTextChanged {
            // Send replaces the tool button while there is text, and the tool button returns when
            // the field is empty.
            bar.btnSend.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            bar.btnTool.visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        bar.btnSend.setOnClickListener {
            model.sendText(bar.etText.text.toString())
            // The field is cleared at once while sending runs in the background; a failure only
            // shows a toast.
            bar.etText.setText("")
        }
        // 文字与语音输入切换
        bar.btnMessageType.setOnClickListener {
            // Switches to voice when the voice button is hidden; going to voice also hides the
            // keyboard and any open panel.
            val voice = bar.btnVoice.visibility != View.VISIBLE
            bar.btnVoice.visibility = if (voice) View.VISIBLE else View.GONE
            bar.etText.visibility = if (voice) View.GONE else View.VISIBLE
            if (voice) {
                hideSoftKeyboard()
                binding.panel.root.close()
            }
        }
        bar.btnVoice.init(speakPermissionLauncher, soundRecorder)
        bar.btnVoice.setResultListener(object : ChatSpeakButton.RecordResultListener {
            override fun onRecordResult(uri: Uri) {
                model.sendVoice(uri)
            }
        })
        // Both buttons share one panel, so opening one view replaces the other.
        bar.btnEmoticon.setOnClickListener { togglePanel(R.id.emoji) }
        bar.btnTool.setOnClickListener { togglePanel(R.id.tool) }
    }

    /**
     * 表情、工具和软键盘面板
     */
    private fun setupPanel() {
        val panel = binding.panel
        panel.keyboard.setSoftKeyboardListener(object : ChatSoftKeyboardPanel.SoftKeyboardListener {
            override fun onSoftKeyboardPopup() {
                panel.root.open(R.id.keyboard)
            }

            override fun onSoftKeyboardShrink() {
                // Closes only when the keyboard view is current, so the keyboard hiding after a
                // switch to emoji leaves the emoji view open.
                if (panel.root.currentViewId == R.id.keyboard) panel.root.close()
            }
        })

        // Emoji names are the asset file names without .png, or none if the folder cannot be
        // listed; a tap appends the name text to the input.
        val emojis = requireContext().assets.list("wechat-emoji")?.map { it.removeSuffix(".png") } ?: emptyList()
        // Seven emoji per row.
        panel.emoji.layoutManager = GridLayoutManager(requireContext(), 7)
        panel.emoji.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_chat_emoji_panel, emojis.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // Each bind opens and decodes the asset on the main thread; use closes the stream.
                context.assets.open("wechat-emoji/$item.png").use {
                    ItemChatEmojiPanelBinding.bind(holder.itemView).image.setImageBitmap(BitmapFactory.decodeStream(it))
                }
            }
        }.apply {
            setOnItemClickListener { _, _, position -> binding.bottomBar.etText.append(emojis[position]) }
        }

        panel.tool.setupToolList(listOf(
            ChatToolPanel.ToolMenu("相册", android.R.drawable.ic_menu_gallery) { imageChooser.run() },
            ChatToolPanel.ToolMenu("位置", android.R.drawable.ic_menu_mylocation) { chooseMapLauncher.launch() },
            ChatToolPanel.ToolMenu("通话", android.R.drawable.ic_menu_call) {
                ChatCallDialogFragment().show(childFragmentManager, "chat_call")
            }
        ))
    }

    /**
     * Pressing the current panel closes it; any other first hides the keyboard, then opens that
     * view.
     */
    private fun togglePanel(id: Int) {
        val panel = binding.panel.root
        if (panel.currentViewId == id) {
            panel.close()
        } else {
            hideSoftKeyboard()
            panel.open(id)
        }
    }

    private fun hideSoftKeyboard() {
        requireContext().getSystemService(InputMethodManager::class.java)
            .hideSoftInputFromWindow(binding.bottomBar.etText.windowToken, 0)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // The cast assumes VoicePlayerService returns a VoicePlayerBinder.
        val binder = service as VoicePlayerBinder
        binder.addListener(this)
        voiceBinder = binder
        model.voiceBinder = binder
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        voiceBinder = null
        model.voiceBinder = null
    }

    override fun onPlayStart(id: Long?) {
        showVoicePlaying(id)
    }

    override fun onPlayStop() {
        showVoicePlaying(null)
    }

    /**
     * 正在播放的语音消息，其按钮为激活状态
     */
    private fun showVoicePlaying(id: Long?) {
        // getViewByPosition gives null for rows without a view, so only laid-out rows change. The
        // row whose id equals the playing id is activated and every other laid-out row is cleared.
        adapter.data.forEachIndexed { position, message ->
            adapter.getViewByPosition(position, R.id.btn_voice)?.isActivated = message.id == id
        }
    }
}
