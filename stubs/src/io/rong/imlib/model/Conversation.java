/*
 * Stand-in for RongCloud IMLib's Conversation (io.rong.imlib.model), not served: a conversation's type,
 * target and the time of its last message. Called members only.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType { PRIVATE, GROUP, SYSTEM }

    private final ConversationType conversationType;
    private final String targetId;
    private final long sentTime;

    public Conversation(ConversationType conversationType, String targetId, long sentTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.sentTime = sentTime;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public long getSentTime() {
        return sentTime;
    }
}
