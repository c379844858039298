/*
 * Pairs a chat list view with the presenter that feeds it messages and questions.
 */
package com.galmetra.android.defaults.live.uilibs.chat;

import com.vhall.business.ChatServer;

import java.util.List;

/**
 * WatchLiveActivity's ChatList implements ChatView. Its rows call showSurvey(String) with a
 * survey's id, and the type passed with each batch update is ignored there.
 */
public interface ChatContract {

    interface ChatView {
        void setPresenter(ChatPresenter presenter);

        void notifyDataChangedChat(MessageChatData data);

        void notifyDataChangedChat(int type, List<MessageChatData> list);

        void notifyDataChangedQe(ChatServer.ChatInfo data);

        void notifyDataChangedQe(int type, List<ChatServer.ChatInfo> list);

        void clearChatData();

        void hideLiveSurveyTip();

        void showToast(String content);
    }

    interface ChatPresenter {
        void sendChat(String text);

        void sendQuestion(String content);

        void onLoginReturn();

        void onFreshData();

        void showSurvey(String title, String url);

        void showSurvey(String surveyId);
    }
}
