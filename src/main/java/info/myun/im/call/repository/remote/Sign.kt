package info.myun.im.call.repository.remote

import info.myun.im.call.repository.remote.dto.Params

// 接口参数签名：包装为 Params 并按接口路径签名
fun <T> T.sign(path: String): Params<T> = Params(this).sign(path)
