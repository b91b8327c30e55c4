/*
 * Factory contract that exposes the IM module's Conversations service.
 */
package info.myun.module.im.core.factory

import info.myun.module.im.core.conversation.Conversations

interface IMModuleFactory {
    val conversations: Conversations
}
