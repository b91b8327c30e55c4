/*
 * The kinds a conversation can be: private, group or system.
 */
package info.myun.module.im.core.conversation

enum class ConversationType {
    PRIVATE,
    GROUP,
    SYSTEM
}
