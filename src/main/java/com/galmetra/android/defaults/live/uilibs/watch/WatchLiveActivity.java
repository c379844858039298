package com.galmetra.android.defaults.live.uilibs.watch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.live.domain.OpenVHallUser;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.chat.ChatContract;
import com.galmetra.android.defaults.live.uilibs.chat.MessageChatData;
import com.galmetra.android.defaults.live.uilibs.util.emoji.InputUser;
import com.vhall.business.ChatServer;
import com.vhall.business.MessageServer;
import com.vhall.business.data.Survey;

import java.util.List;

/**
 * Watching a live (extra "param", a {@link Param}): the player area, play/stop, the chat with its
 * input, and a reward to a user of the room.
 */
public class WatchLiveActivity extends BaseAppCompatActivity implements WatchContract.LiveView,
        WatchContract.DocumentView, WatchContract.WatchView {

    private WatchLivePresenter presenter;
    private Param param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_watch);
        param = (Param) getIntent().getSerializableExtra("param");
        ((TextView) findViewById(R.id.live_watch_title)).setText(param.liveTitle);
        ChatList chat = new ChatList(findViewById(R.id.live_watch_chat));
        presenter = new WatchLivePresenter(this, this, chat, new ChatList(null), new ChatList(null), this, param);
        EditText input = findViewById(R.id.live_watch_input);
        findViewById(R.id.live_watch_send).setOnClickListener(v -> {
            presenter.sendChat(input.getText().toString().trim());
            input.setText("");
        });
        findViewById(R.id.live_watch_play).setOnClickListener(v -> presenter.onWatchBtnClick());
        findViewById(R.id.live_watch_reward).setOnClickListener(v -> presenter.showReward());
        presenter.start();
        presenter.sendTotalCoin(param.watchId, MainApplication.getUserId_2());
        presenter.listUserByRoomId(param.userCustomId, param.watchId, this);
        presenter.getUserStatisticsNew();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestory();
        presenter.detachModel();
        super.onDestroy();
    }

    @Override
    public void showRewardDialog(List<OpenVHallUser> users) {
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = users.get(i).getUserName();
        }
        new AlertDialog.Builder(this).setTitle(R.string.live_watch_reward).setItems(names, (d, which) -> {
            OpenVHallUser user = users.get(which);
            presenter.rewardLive(this, param.watchId, MainApplication.getUserId_2(), user.getUserId(), 1, "1", "", user.getUserName());
        }).show();
    }

    @Override
    public void setPresenter(WatchContract.LivePresenter presenter) {
    }

    @Override
    public Activity getmActivity() {
        return this;
    }

    @Override
    public ViewGroup getWatchLayout() {
        return findViewById(R.id.live_watch_container);
    }

    @Override
    public void startWatchLive() {
        presenter.startWatch();
    }

    @Override
    public void setPlayPicture(boolean state) {
        ((Button) findViewById(R.id.live_watch_play)).setText(state ? R.string.live_watch_stop : R.string.live_watch_play);
    }

    @Override
    public void showLoading(boolean isShow) {
    }

    @Override
    public void setDownSpeed(String speed) {
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addDanmu(String danmu) {
    }

    @Override
    public int changeOrientation() {
        int orientation = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(orientation);
        return orientation;
    }

    @Override
    public void changeRewardTotal(String total) {
        ((TextView) findViewById(R.id.live_watch_reward_total)).setText(total);
    }

    @Override
    public void showDefinitionAvailable(int[] definitions) {
    }

    @Override
    public void showRadioButton(int[] definitions) {
    }

    @Override
    public void showDialogStatus(int status, List lotteries) {
    }

    @Override
    public void showWatchCount(ChatServer.ChatInfo chatInfo) {
    }

    @Override
    public void updatePersonalDataForFinishLive() {
    }

    @Override
    public void paintBoard(MessageServer.MsgInfo msgInfo) {
    }

    @Override
    public void paintPPT(MessageServer.MsgInfo msgInfo) {
    }

    @Override
    public void showType(int type) {
    }

    @Override
    public void showChatView(boolean isShow, InputUser user, int type) {
    }

    @Override
    public void showNotice(String content) {
        showToast(content);
    }

    @Override
    public void showOnlineNotice(String content) {
        showToast(content);
    }

    @Override
    public void showSignIn(String signId, int startTime) {
        presenter.signIn(signId);
    }

    @Override
    public void dismissSignIn() {
    }

    @Override
    public void showSurvey(String url, String title) {
    }

    @Override
    public void showSurvey(Survey survey) {
    }

    @Override
    public void dismissSurvey() {
    }

    @Override
    public void isShowHand(boolean isShow) {
    }

    @Override
    public void refreshHand(int second) {
    }

    @Override
    public void showInvited() {
    }

    @Override
    public void enterInteractive() {
    }

    @Override
    public void setShowDetail(boolean isShow) {
    }

    @Override
    public void showChatReaNotice(boolean isShow) {
    }

    @Override
    public void showDocReaNotice(boolean isShow) {
    }

    /** A chat (or question) list: "name: text" lines, in a list view when one is given. */
    private class ChatList implements ChatContract.ChatView {

        private final ArrayAdapter<String> lines;

        ChatList(ListView view) {
            lines = new ArrayAdapter<>(WatchLiveActivity.this, android.R.layout.simple_list_item_1);
            if (view != null) {
                view.setAdapter(lines);
            }
        }

        @Override
        public void setPresenter(ChatContract.ChatPresenter presenter) {
        }

        @Override
        public void notifyDataChangedChat(MessageChatData data) {
            lines.add(data.userName + ": " + (data.text != null ? data.text : data.getUrl()));
        }

        @Override
        public void notifyDataChangedChat(int type, List<MessageChatData> list) {
            for (MessageChatData data : list) {
                notifyDataChangedChat(data);
            }
        }

        @Override
        public void notifyDataChangedQe(ChatServer.ChatInfo data) {
            lines.add(data.user_name + ": " + data.msgData.text);
        }

        @Override
        public void notifyDataChangedQe(int type, List<ChatServer.ChatInfo> list) {
            for (ChatServer.ChatInfo data : list) {
                notifyDataChangedQe(data);
            }
        }

        @Override
        public void clearChatData() {
            lines.clear();
        }

        @Override
        public void hideLiveSurveyTip() {
        }

        @Override
        public void showToast(String content) {
            WatchLiveActivity.this.showToast(content);
        }
    }
}
