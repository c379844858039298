// Stand-in for the VHall live SDK (com.vhall.business.MessageServer), written for this project from its callers.
package com.vhall.business;

import java.util.List;

public class MessageServer {

    public interface Callback {
        void onMsgServerConnected();

        void onConnectFailed();

        void onMsgServerClosed();

        void onEvent(MsgInfo msgInfo);
    }

    /** A room message: live end, document, notice, sign-in, lottery, survey, hand events. */
    public static class MsgInfo {
        public int event;
        public int showType;
        public int watchType;
        public int status;
        public String content;
        public String id;
        public String sign_show_time;
        public String webinar_id;
        public String user_id;
        public List<Lottery> lotteries;
    }

    /** A lottery's winner. */
    public static class Lottery {
        public String lottery_id;
        public String user_id;
        public String nick_name;
    }
}
