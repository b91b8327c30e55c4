/*
 * Suspend task that fetches the wx_sms_unlock dictionary entry and stores its sms_doudou number on
 * the view model as wechatSmsPoint. The response goes through handleResult. Its success lambda
 * parses the entry's JSON value, and its failure lambda only logs the message.
 */
package info.myun.ddhy.chat

import android.util.Log
import info.myun.ddhy.chat.repository.dto.DictionaryDto
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class ChatViewModelLoadDictionaryTask(private val model: ChatViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Only this one key is requested, but the success lambda still searches the returned list
        // for it by field_key.
        val response = model.chatRepository.loadDictionary(listOf("wx_sms_unlock"))
        model.handleResult(
            response,
            { list: List<DictionaryDto>? ->
                list?.run {
                    // The "wx_sms_unlock" entry holds a JSON object with the SMS unlock price
                    val unlockSetting = find { it.field_key == "wx_sms_unlock" }?.field_value
                    // A null list, a missing entry or an empty value leaves wechatSmsPoint
                    // unchanged.
                    if (!unlockSetting.isNullOrEmpty()) {
                        JSONObject(unlockSetting).run {
                            val doudous = getDouble("sms_doudou")
                            // The number is narrowed to Float; for example, a value of
                            // {"sms_doudou": 12.5} stores 12.5f.
                            model.wechatSmsPoint = doudous.toFloat()
                        }
                    }
                }
            },
            { msg: String?, _: Exception? ->
                Log.e(
                    model.javaClass.name,
                    "加载全局配置失败！$msg"
                )
            })
    }
}
