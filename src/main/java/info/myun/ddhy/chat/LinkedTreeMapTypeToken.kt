/*
 * Gives Gson the full generic map type for deserializing JSON objects.
 */
package info.myun.ddhy.chat

import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

/**
 * Subclassing fixes the type arguments so TypeToken can read them at runtime.
 */
class LinkedTreeMapTypeToken : TypeToken<LinkedTreeMap<String, Any>>()
