package info.myun.ddhy.chat.repository.dto

/**
 * OSS 配置：文件地址为 https://bucketName.endPointHead/路径，上传到 endPoint，
 * 聊天文件放在 path 下
 */
data class OssConfigDto(
    val bucketName: String?,
    val endPointHead: String?,
    val endPoint: String? = null,
    val accessKey: String? = null,
    val secretKey: String? = null,
    val path: String? = null
)
