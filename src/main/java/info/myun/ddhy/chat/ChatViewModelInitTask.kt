/*
 * Startup task that calls the view model's loaders one after another in this order: cache, OSS
 * config, own customer, dictionary, and then onCreateTask.
 */
package info.myun.ddhy.chat

import kotlinx.coroutines.CoroutineScope

internal class ChatViewModelInitTask(
    private val viewModel: ChatViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onLoadCache()
        viewModel.loadOssConfig()
        viewModel.loadFromCustomer()
        viewModel.loadDictionary()
        viewModel.onCreateTask()
    }
}
