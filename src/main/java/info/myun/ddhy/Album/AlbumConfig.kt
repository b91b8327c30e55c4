package info.myun.ddhy.Album

/**
 * 相册页的OSS配置
 */
class AlbumConfig(
        val type: Int,
        val count: Int,
        val maxSize: Int,
        val maxSec: Int,
        val accessKey: String,
        val secretKey: String,
        val endPoint: String,
        val endPointHead: String,
        val bucketName: String,
        val path: String
)
