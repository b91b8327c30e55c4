package info.myun.ddhy.chat

internal class ChatViewModelAttendApplyMeetingClosure1x2(
    private val viewModel: ChatViewModel,
) : (String?, Exception?) -> Unit {
    override fun invoke(msg: String?, p2: Exception?) {
        viewModel.toastSource.sendContent(msg ?: "赴约失败")
    }
}
