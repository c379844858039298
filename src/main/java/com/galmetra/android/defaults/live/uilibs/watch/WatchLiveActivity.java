/*
 * Plays a live and carries its interactions. The activity serves as every view the presenter talks
 * to, and WatchLivePresenter holds the logic. Buttons and dialogs forward user input to the
 * presenter, which calls back to update the play button, the reward total, the lists and the
 * dialogs. Two ChatList objects show the chat and the questions. A third, made without a list
 * view, accepts what it is sent but shows nothing. Open sign-in and survey dialogs are kept in
 * fields, so a new one replaces the old and onDestroy closes them.
 */
package com.galmetra.android.defaults.live.uilibs.watch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.live.domain.OpenVHallUser;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.chat.ChatContract;
import com.galmetra.android.defaults.live.uilibs.chat.MessageChatData;
import com.galmetra.android.defaults.live.uilibs.util.emoji.InputUser;
import com.vhall.business.ChatServer;
import com.vhall.business.MessageServer;
import com.vhall.business.data.Survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Watching a live (extra "param", a {@link Param}; "enableGain" false hides the reward): the player
 * area, play/stop, the chat and the questions with their inputs, a reward to a user of the room,
 * and what the host starts: sign-in, surveys (a chat line to tap), lotteries, hand raising and
 * invitations, each answered by the user through the presenter.
 */
public class WatchLiveActivity extends BaseAppCompatActivity implements WatchContract.LiveView,
        WatchContract.DocumentView, WatchContract.WatchView {

    /**
     * Built once in onCreate and used by every listener and callback until onDestroy tears it
     * down.
     */
    private WatchLivePresenter presenter;
    /**
     * watchId is the room id sent with reward and coin calls; userCustomId decides whether this
     * user won a lottery.
     */
    private Param param;
    /**
     * Each dialog field is null until its first dialog is shown.
     */
    private AlertDialog signInDialog;
    private AlertDialog surveyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_watch);
        // The extra must be a Param, because the title line below reads it straight away.
        param = (Param) getIntent().getSerializableExtra("param");
        ((TextView) findViewById(R.id.live_watch_title)).setText(param.liveTitle);
        ChatList chat = new ChatList(findViewById(R.id.live_watch_chat));
        ChatList questions = new ChatList(findViewById(R.id.live_watch_questions));
        // The activity fills three view slots itself. The ChatList made with null keeps its lines
        // in an adapter that no list shows.
        presenter = new WatchLivePresenter(this, this, chat, new ChatList(null), questions, this, param);
        EditText input = findViewById(R.id.live_watch_input);
        // The trimmed text goes to the presenter even when empty, and the field is cleared either
        // way.
        findViewById(R.id.live_watch_send).setOnClickListener(v -> {
            presenter.sendChat(input.getText().toString().trim());
            input.setText("");
        });
        EditText question = findViewById(R.id.live_watch_question_input);
        findViewById(R.id.live_watch_ask).setOnClickListener(v -> {
            presenter.sendQuestion(question.getText().toString().trim());
            question.setText("");
        });
        findViewById(R.id.live_watch_play).setOnClickListener(v -> presenter.onWatchBtnClick());
        findViewById(R.id.live_watch_reward).setOnClickListener(v -> presenter.showReward());
        // The reward button is shown unless the caller passes false; with no extra it stays
        // visible.
        findViewById(R.id.live_watch_reward).setVisibility(getIntent().getBooleanExtra("enableGain", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.live_watch_hand).setOnClickListener(v -> presenter.onRaiseHand());
        // start comes first. Then come the coin total for this room and user, the room's users by
        // account and room id, and the user statistics.
        presenter.start();
        presenter.sendTotalCoin(param.watchId, MainApplication.getCurrentUserId());
        presenter.listUserByRoomId(param.userCustomId, param.watchId, this);
        presenter.getUserStatisticsNew();
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are closed while the window still exists. Then the presenter is torn down
        // before the activity's own destruction.
        dismissSignIn();
        dismissSurvey();
        presenter.onDestory();
        presenter.detachModel();
        super.onDestroy();
    }

    @Override
    public void showRewardDialog(List<OpenVHallUser> users) {
        // names is indexed like users, so the tapped position picks the same user back out. An
        // empty list shows a title with no choices.
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = users.get(i).getUserName();
        }
        new AlertDialog.Builder(this).setTitle(R.string.live_watch_reward).setItems(names, (d, which) -> {
            OpenVHallUser user = users.get(which);
            // The chosen user's id and name go with the room id and the current user's id; the
            // other arguments are the same on every reward.
            presenter.rewardLive(this, param.watchId, MainApplication.getCurrentUserId(), user.getUserId(), 1, "1", "", user.getUserName());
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
        // Portrait becomes landscape; any other requested value, including unspecified, becomes
        // portrait. The new value is returned so the caller knows which way it turned.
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

    /** 1: a lottery is under way; 2: its winners, and a form for the user's details when the user is one. */
    @Override
    public void showDialogStatus(int status, List lotteries) {
        // Status 1 only reports that a lottery is running; every other status is read as a result
        // with winners.
        if (status == 1) {
            new AlertDialog.Builder(this).setMessage(R.string.live_watch_lottery_running).show();
            return;
        }
        List<String> names = new ArrayList<>();
        MessageServer.Lottery won = null;
        // Every item must be a MessageServer.Lottery or the cast fails. If the user appears more
        // than once, the last match is kept, and with a null userCustomId no one matches.
        for (Object item : lotteries) {
            MessageServer.Lottery winner = (MessageServer.Lottery) item;
            names.add(winner.nick_name);
            if (param.userCustomId != null && param.userCustomId.equals(winner.user_id)) {
                won = winner;
            }
        }
        // Names are joined with a comma and a space, so winners A and B read "A, B" inside the
        // message.
        String winners = getString(R.string.live_watch_lottery_winners, android.text.TextUtils.join(", ", names));
        // A user who did not win sees only the list of winners.
        if (won == null) {
            new AlertDialog.Builder(this).setMessage(winners).show();
            return;
        }
        // Name, phone and address fields are stacked in that order.
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText name = field(form, R.string.live_watch_lottery_name);
        EditText phone = field(form, R.string.live_watch_lottery_phone);
        EditText address = field(form, R.string.live_watch_lottery_address);
        String lotteryId = won.lottery_id;
        answer(new AlertDialog.Builder(this).setTitle(R.string.live_watch_lottery_won).setMessage(winners).setView(form),
                d -> {
                    presenter.submitLotteryInfo(lotteryId, name.getText().toString().trim(), phone.getText().toString().trim(),
                            address.getText().toString().trim());
                    // Every tap has already sent the details. The dialog closes only once a name
                    // has been entered, so with an empty name it stays open for another try.
                    if (name.length() > 0) {
                        d.dismiss();
                    }
                });
    }

    private EditText field(LinearLayout form, int hint) {
        // Each field shows its label as a hint and is added below the previous one.
        EditText field = new EditText(this);
        field.setHint(hint);
        form.addView(field);
        return field;
    }

    /** Shows the dialog; its submit button answers through the given action, which closes it when it should. */
    private AlertDialog answer(AlertDialog.Builder builder, java.util.function.Consumer<AlertDialog> submit) {
        // The button gets no listener while building, and its own is set after show. getButton
        // returns null before the dialog is shown, and a builder listener always closes the dialog
        // on tap.
        AlertDialog dialog = builder.setPositiveButton(R.string.live_watch_submit, null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> submit.accept(dialog));
        return dialog;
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

    /** The host's sign-in, open for the given seconds: the user signs in through the presenter. */
    @Override
    public void showSignIn(String signId, int startTime) {
        // A sign-in that is still open is closed before the new one replaces it in the field.
        dismissSignIn();
        signInDialog = answer(new AlertDialog.Builder(this).setTitle(R.string.live_watch_sign_in)
                .setMessage(getString(R.string.live_watch_sign_in_within, startTime)), d -> presenter.signIn(signId));
        // The delayed dismiss captures this dialog rather than the field, so an earlier timer
        // never closes a later sign-in. For startTime 30 it closes after 30000 ms, and the product
        // is computed as a long.
        AlertDialog shown = signInDialog;
        findViewById(R.id.live_watch_title).postDelayed(shown::dismiss, startTime * 1000L);
    }

    @Override
    public void dismissSignIn() {
        // Null until the first sign-in, so before then there is nothing to close.
        if (signInDialog != null) {
            signInDialog.dismiss();
        }
    }

    /** A survey as a web page (the presenter hands its title, then its address). */
    @Override
    public void showSurvey(String title, String url) {
        // The web view gets the address under "url" and the title under "title".
        startActivity(new Intent(this, AppWebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    /** A survey the host published: its subject and the user's answer, sent through the presenter. */
    @Override
    public void showSurvey(Survey survey) {
        // A survey that is still open is closed first.
        dismissSurvey();
        EditText answer = new EditText(this);
        // Submitting does not close the dialog here; it closes through dismissSurvey, a new survey
        // or onDestroy.
        surveyDialog = answer(new AlertDialog.Builder(this).setTitle(survey.subject).setView(answer),
                d -> presenter.submitSurvey(survey, answer.getText().toString().trim()));
    }

    @Override
    public void dismissSurvey() {
        if (surveyDialog != null) {
            surveyDialog.dismiss();
        }
    }

    @Override
    public void isShowHand(boolean isShow) {
        // GONE frees the button's space while hand raising is off.
        findViewById(R.id.live_watch_hand).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /** The seconds left before a raised hand comes down; 0 when it is down. */
    @Override
    public void refreshHand(int second) {
        ((Button) findViewById(R.id.live_watch_hand)).setText(second > 0
                ? getString(R.string.live_watch_hand_down, second) : getString(R.string.live_watch_hand_up));
    }

    /** The host's invitation to speak: accepted (1) or declined (0) through the presenter. */
    @Override
    public void showInvited() {
        // Each call shows a new dialog that is not kept, so onDestroy does not close it.
        // Dismissing it without a choice sends no reply.
        new AlertDialog.Builder(this).setMessage(R.string.live_watch_invited)
                .setPositiveButton(R.string.live_watch_accept, (d, w) -> presenter.replyInvite(1))
                .setNegativeButton(R.string.live_watch_decline, (d, w) -> presenter.replyInvite(0)).show();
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

    /**
     * A chat (or question) list: "name: text" lines, in a list view when one is given; a survey the
     * host published is a line that opens it.
     */
    private class ChatList implements ChatContract.ChatView {

        /**
         * lines and surveyIds grow and clear together, one entry per row, so a row's position
         * finds its survey id. Every add path below adds to both.
         */
        private final ArrayAdapter<String> lines;
        private final List<String> surveyIds = new ArrayList<>();

        ChatList(ListView view) {
            lines = new ArrayAdapter<>(WatchLiveActivity.this, android.R.layout.simple_list_item_1);
            // Without a list view the adapter still collects lines, but nothing displays them and
            // no row can be tapped.
            if (view != null) {
                view.setAdapter(lines);
                view.setOnItemClickListener((parent, row, position, id) -> {
                    // A null id marks a plain chat line, so tapping it does nothing.
                    if (surveyIds.get(position) != null) {
                        presenter.showSurvey(surveyIds.get(position));
                    }
                });
            }
        }

        @Override
        public void setPresenter(ChatContract.ChatPresenter presenter) {
        }

        @Override
        public void notifyDataChangedChat(MessageChatData data) {
            // A survey row shows a fixed text and keeps its id. Any other event shows as "name:
            // text", for example "guest: hello".
            boolean survey = "survey".equals(data.event);
            surveyIds.add(survey ? data.getId() : null);
            lines.add(survey ? getString(R.string.live_watch_survey_line) : data.userName + ": " + data.text);
        }

        @Override
        public void notifyDataChangedChat(int type, List<MessageChatData> list) {
            // The type is ignored; the lines are added one by one in list order.
            for (MessageChatData data : list) {
                notifyDataChangedChat(data);
            }
        }

        @Override
        public void notifyDataChangedQe(ChatServer.ChatInfo data) {
            // Questions never open a survey, but a null id is still stored to keep both lists
            // aligned.
            surveyIds.add(null);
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
            // Both are cleared together so that positions stay aligned.
            lines.clear();
            surveyIds.clear();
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
