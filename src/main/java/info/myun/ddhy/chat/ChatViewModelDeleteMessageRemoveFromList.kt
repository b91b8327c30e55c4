/*
 * Success callback that removes the deleted message from the view model's message list.
 */
package info.myun.ddhy.chat

internal class ChatViewModelDeleteMessageRemoveFromList(
    private val viewModel: ChatViewModel,
    private val chatMessage: ChatMessage,
) : (Unit?) -> Unit {
    override fun invoke(result: Unit?) {
        // It removes the first matching entry from a copy of the list and posts that copy, so the
        // current LiveData list is never changed in place; a null list posts null.
        viewModel.messages.postValue(viewModel.messages.value?.toMutableList()?.also { list ->
            list.remove(chatMessage)
        })
    }
}
