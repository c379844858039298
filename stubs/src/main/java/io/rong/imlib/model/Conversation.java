// Stand-in for RongCloud IM's conversation model (io.rong.imlib.model.Conversation), written for this project from its callers.
package io.rong.imlib.model;

/** Only the conversation types and their names. */
public class Conversation {

    public enum ConversationType {
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), CHATROOM("chatroom"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
