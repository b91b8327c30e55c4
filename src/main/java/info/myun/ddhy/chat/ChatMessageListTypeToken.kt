/*
 * Captures the full generic type List<ChatMessage> as a Gson TypeToken, so its element type
 * survives erasure.
 */
package info.myun.ddhy.chat

import com.google.gson.reflect.TypeToken

class ChatMessageListTypeToken : TypeToken<List<ChatMessage>>()
