package info.myun.module.im.core.factory

import info.myun.module.im.core.conversation.ConversationService

interface ConversationFactory {
    val conversations: ConversationService
}
