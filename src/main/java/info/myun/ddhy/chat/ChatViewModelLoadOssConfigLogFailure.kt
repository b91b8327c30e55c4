/*
 * Failure callback that logs the OSS config load error through the view model's loge.
 */
package info.myun.ddhy.chat

internal class ChatViewModelLoadOssConfigLogFailure(private val model: ChatViewModel) : (String?, Exception?) -> Unit {
    override fun invoke(msg: String?, exception: Exception?) {
        model.loge("加载OSS配置失败！${msg}")
    }
}
