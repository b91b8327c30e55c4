/*
 * Success callback that stores the loaded OSS config on the view model, and stores null when no
 * data came back.
 */
package info.myun.ddhy.chat

import info.myun.ddhy.chat.repository.dto.OssConfigDto

internal class ChatViewModelLoadOssConfigStoreConfig(private val model: ChatViewModel) : (OssConfigDto?) -> Unit {
    override fun invoke(dto: OssConfigDto?) {
        model.ossConfig = dto
    }
}
