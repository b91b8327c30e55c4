/*
 * Captures the nested ChatViewModel.CustomerRecord type as a Gson TypeToken, for calls that take a
 * Type.
 */
package info.myun.ddhy.chat

import com.google.gson.reflect.TypeToken

class CustomerRecordTypeToken : TypeToken<ChatViewModel.CustomerRecord>()
