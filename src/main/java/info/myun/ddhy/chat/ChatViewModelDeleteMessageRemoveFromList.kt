package info.myun.ddhy.chat

internal class ChatViewModelDeleteMessageRemoveFromList(
    private val viewModel: ChatViewModel,
    private val chatMessage: ChatMessage,
) : (Unit?) -> Unit {
    override fun invoke(p1: Unit?) {
        viewModel.messages.postValue(viewModel.messages.value?.toMutableList()?.also { list ->
            list.remove(chatMessage)
        })
    }
}
