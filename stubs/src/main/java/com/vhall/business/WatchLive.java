// Stand-in for the VHall live SDK (com.vhall.business.WatchLive), written for this project from its callers.
package com.vhall.business;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.vhall.business.data.RequestCallback;
import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in with no video or network: the watch becomes available when VhallSDK.initWatch
 * accepts it, start/stop report the player state, and chat or questions sent come back to the
 * chat callback (on the main thread) as the room's messages and are kept as the chat and question
 * records. A raised hand and an invitation's answer are kept in the room for its host.
 */
public class WatchLive {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    Builder builder;
    boolean available;
    String userName;
    VhallSDK.Room room;
    private String definition = "same";
    private int scaleType;
    private int useBoard;
    private int useDoc;
    final List<ChatServer.ChatInfo> chats = new ArrayList<>();
    final List<ChatServer.ChatInfo> questions = new ArrayList<>();

    public boolean isAvaliable() {
        return available;
    }

    public void start() {
        MAIN.post(() -> builder.callback.onStateChanged(available ? Constants.State.START : Constants.State.STOP));
    }

    public void stop() {
        MAIN.post(() -> builder.callback.onStateChanged(Constants.State.STOP));
    }

    public void sendChat(String text, RequestCallback callback) {
        send("msg", text, chats, callback);
    }

    public void sendQuestion(String text, RequestCallback callback) {
        send("question", text, questions, callback);
    }

    private void send(String event, String text, List<ChatServer.ChatInfo> into, RequestCallback callback) {
        if (!available || text == null || text.isEmpty()) {
            MAIN.post(() -> callback.onError(-1, available ? "empty message" : "not in a room"));
            return;
        }
        ChatServer.ChatInfo info = new ChatServer.ChatInfo();
        info.event = event;
        info.user_name = userName;
        info.msgData = new ChatServer.ChatInfo.ChatData();
        info.msgData.text = text;
        into.add(info);
        MAIN.post(() -> {
            callback.onSuccess();
            builder.chatCallback.onChatMessageReceived(info);
        });
    }

    public void acquireChatRecord(boolean all, ChatServer.ChatRecordCallback callback) {
        List<ChatServer.ChatInfo> record = new ArrayList<>(chats);
        MAIN.post(() -> callback.onDataLoaded(record));
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setPCSwitchDefinition() {
    }

    /**
     * A fixed array in this stub, the same for every watch and every state, where the SDK reports
     * the definitions the current stream offers.
     */
    public int[] getDefinitionAvailable() {
        return new int[]{1, 1, 1, 0, 0};
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public int getScaleType() {
        return scaleType;
    }

    /**
     * Only marks the watch unavailable in this stub, so later sends report "not in a room"; the
     * builder, the chat and question records and the room are kept, and no player or connection is
     * released.
     */
    public void destory() {
        available = false;
    }

    public String isAllowHand() {
        return room != null && room.allowHand ? "1" : "0";
    }

    /** Raises (1) or lowers (0) the hand while the host has hand raising open. */
    public void onRaiseHand(String watchId, int status, RequestCallback callback) {
        VhallSDK.Room in = VhallSDK.room(watchId);
        if (!in.allowHand) {
            MAIN.post(() -> callback.onError(-1, "hand raising is closed"));
            return;
        }
        in.hand = status;
        MAIN.post(callback::onSuccess);
    }

    /** The watcher's answer to the host's invitation, kept for the host. */
    public void replyInvitation(String watchId, int status, RequestCallback callback) {
        VhallSDK.room(watchId).inviteReply = status;
        MAIN.post(callback::onSuccess);
    }

    public boolean isUseDoc() {
        return useDoc == 1;
    }

    public boolean isUseBoard() {
        return useBoard == 1;
    }

    public void setIsUseBoard(int useBoard) {
        this.useBoard = useBoard;
    }

    public void setIsUseDoc(int useDoc) {
        this.useDoc = useDoc;
    }

    public static class Builder {
        Activity context;
        ViewGroup containerLayout;
        /**
         * Stored but never read in this stub, like connectTimeoutMils, since nothing is buffered
         * or connected here.
         */
        int bufferDelay;
        int connectTimeoutMils;
        VHPlayerListener callback;
        MessageServer.Callback messageCallback;
        ChatServer.Callback chatCallback;

        public Builder context(Activity context) {
            this.context = context;
            return this;
        }

        public Builder containerLayout(ViewGroup containerLayout) {
            this.containerLayout = containerLayout;
            return this;
        }

        public Builder bufferDelay(int bufferDelay) {
            this.bufferDelay = bufferDelay;
            return this;
        }

        public Builder callback(VHPlayerListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder messageCallback(MessageServer.Callback messageCallback) {
            this.messageCallback = messageCallback;
            return this;
        }

        public Builder connectTimeoutMils(int connectTimeoutMils) {
            this.connectTimeoutMils = connectTimeoutMils;
            return this;
        }

        public Builder chatCallback(ChatServer.Callback chatCallback) {
            this.chatCallback = chatCallback;
            return this;
        }

        public WatchLive build() {
            WatchLive live = new WatchLive();
            live.builder = this;
            return live;
        }
    }
}
