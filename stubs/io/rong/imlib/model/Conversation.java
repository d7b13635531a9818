// Stand-in for the RongCloud IM library's conversation: its type, the other side's id and its title.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Only four types exist in this stub; the RongCloud library's enum also has others, such
         * as CHATROOM and CUSTOMER_SERVICE.
         */
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final String conversationTitle;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }
}
