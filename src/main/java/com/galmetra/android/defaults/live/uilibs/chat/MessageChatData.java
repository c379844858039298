/*
 * Copies the parts of a chat message that a list row needs out of a ChatInfo.
 */
package com.galmetra.android.defaults.live.uilibs.chat;

import com.vhall.business.ChatServer;

/**
 * A line of the live chat: a message or a survey link.
 */
public class MessageChatData {

    public String event;
    public String userName;
    public String text;
    private String url;
    private String id;

    /**
     * url and id stay null here and are set only through their setters. A message without msgData
     * gets a null text.
     */
    public static MessageChatData getChatData(ChatServer.ChatInfo info) {
        MessageChatData data = new MessageChatData();
        data.event = info.event;
        data.userName = info.user_name;
        data.text = info.msgData != null ? info.msgData.text : null;
        return data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
