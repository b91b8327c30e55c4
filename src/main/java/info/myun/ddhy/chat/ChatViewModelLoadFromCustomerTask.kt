/*
 * Suspend task that loads the customer record for fromCustomerId and, through handleResult, posts
 * it to the fromCustomer LiveData. On failure it only logs the message under the view model's
 * class name, or logs an empty string when there is no message.
 */
package info.myun.ddhy.chat

import android.util.Log
import info.myun.ddhy.chat.repository.dto.CustomerDto
import kotlinx.coroutines.CoroutineScope

internal class ChatViewModelLoadFromCustomerTask(
    private val model: ChatViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val response = model.chatRepository.loadCustomer(model.fromCustomerId)
        model.handleResult(response, { customer: CustomerDto? ->
            model.fromCustomer.postValue(customer)
        }, { msg: String?, _: Exception? ->
            Log.e(
                model.javaClass.name,
                msg ?: ""
            )
        })
    }
}
