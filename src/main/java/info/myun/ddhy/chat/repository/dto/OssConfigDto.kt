package info.myun.ddhy.chat.repository.dto

/**
 * OSS 配置：文件地址为 https://bucketName.endPointHead/路径
 */
data class OssConfigDto(val bucketName: String?, val endPointHead: String?)
