/*
 * Factory that creates one DefaultConversationService for each proxy instance, when the proxy is
 * constructed.
 */
package info.myun.module.im.core.factory

import info.myun.module.im.core.conversation.Conversations
import info.myun.module.im.core.conversation.DefaultConversationService

class IMModuleFactoryProxy : IMModuleFactory {
    override val conversations: Conversations = DefaultConversationService()
}
