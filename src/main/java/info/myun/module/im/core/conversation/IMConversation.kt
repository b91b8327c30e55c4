/*
 * Declares IMConversation as a class with no fields, so instances carry no data.
 */
package info.myun.module.im.core.conversation

class IMConversation {
}
