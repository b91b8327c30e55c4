/*
 * Gives Gson the OssConfigDto type through a TypeToken subclass, for calls that take a Type.
 */
package info.myun.ddhy.chat

import com.google.gson.reflect.TypeToken
import info.myun.ddhy.chat.repository.dto.OssConfigDto

class OssConfigTypeToken : TypeToken<OssConfigDto>()
