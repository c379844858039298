// Stand-in for the VHall live SDK (com.vhall.business.ChatServer), written for this project from its callers.
package com.vhall.business;

import java.util.List;

public class ChatServer {

    public interface Callback {
        void onChatServerConnected();

        void onConnectFailed();

        void onChatServerClosed();

        void onChatMessageReceived(ChatInfo chatInfo);
    }

    public interface ChatRecordCallback {
        void onDataLoaded(List<ChatInfo> list);

        void onFailed(int errorcode, String messaage);
    }

    /** A chat room event: "online", "offline", "msg" or "question". */
    public static class ChatInfo {
        public String event;
        public String user_name;
        public ChatData msgData;

        public static class ChatData {
            public String text;
        }
    }
}
