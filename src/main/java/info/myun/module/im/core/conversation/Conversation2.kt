package info.myun.module.im.core.conversation

class Conversation2 {
}
