/*
 * Shows a centered reward dialog where the user picks one of five fixed coin amounts (1, 6, 8, 11,
 * 50) or types a custom amount, then confirms the reward through the presenter. onCreate asks the
 * presenter for score info, inflates the layout, binds the views, selects the 1-coin item and
 * shows the balance; a background thread re-reads the balance, and a Handler rewrites the balance
 * label. Each item click resets all six items to the unselected look, highlights the clicked one
 * and sets coinCount. rewardSubmit checks coinCount against the presenter's usable coins before
 * opening a second confirmation dialog whose OK button calls imReward.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SpanUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.MaterialDialogUtils;
import com.galmetra.lib.base.utils.ResUtils;
import com.galmetra.lib.base.utils.StringFormatUtils;

/**
 * 工作圈打赏Dialog
 */

public class DisRedPacketDialog extends Dialog implements View.OnClickListener {

    //发红包人的id
    private String fromUserId;
    //获得红包人的id
    private String toUserId;
    //记录打赏的数量
    private int coinCount = 1;
    /**
     * Balance read from the presenter in getBalanceNum; it is written on the thread that runs
     * onCreate and again inside the worker thread started there.
     */
    private int totalCoin;

    /**
     * View fields are all null until initView runs in onCreate, so no method that touches them may
     * run earlier.
     */
    private ImageView ivDisRewardDialogCancel;
    private TextView tvDisRewardDialogBalanceNum;
    private LinearLayout llDisRewardDialogAmountOne;
    //第一个
    private TextView tvDisRewardDialogAmountOne, tvDisRewardDialogAmountOneUnit;
    private LinearLayout llDisRewardDialogAmountSix;
    //第二个
    private TextView tvDisRewardDialogAmountSix, tvDisRewardDialogAmountSixUnit;
    private LinearLayout llDisRewardDialogAmountEight;
    //第三个
    private TextView tvDisRewardDialogAmountEight, tvDisRewardDialogAmountEightUnit;
    private LinearLayout llDisRewardDialogAmountEleven;
    //第四个
    private TextView tvDisRewardDialogAmountEleven, tvDisRewardDialogAmountElevenUnit;
    private LinearLayout llDisRewardDialogAmountFifty;
    //第五个
    private TextView tvDisRewardDialogAmountFifty, tvDisRewardDialogAmountFiftyUnit;
    //自定义个数输入框
    private LinearLayout llDisRewardDialogCustomAmount;
    private TextView tvDisRewardDialogCustomAmountText, tvDisRewardDialogCustomAmountUnit;
    private EditText etDisRewardDialogCustomAmount;

    /**
     * Set only at the end of setCustomAmountItemSelected, so it is true exactly while the custom
     * item is the highlighted one; rewardSubmit reads it to re-parse the edit text instead of
     * relying on coinCount.
     */
    private boolean isCustomItemSelected = false;

    /**
     * presenter, circleId and position are filled only by the guarded branch of the constructor;
     * otherwise they stay null, null and 0.
     */
    private CirclePresenter presenter;
    private String circleId;
    private Context context;
    private int position;

    public DisRedPacketDialog(Context context,
                              String discussCircleId, CirclePresenter presenter, String fromUserId, String toUserId, int position) {
        super(context, R.style.app_dialog_with_shadow_theme);
        this.context = context;

        // The three fields are assigned together or not at all: a blank circle id or a null
        // presenter leaves all three at their defaults, while the user ids below are always
        // stored.
        if (StringUtils.isNotBlank(discussCircleId) && presenter != null) {
            this.circleId = discussCircleId;
            this.presenter = presenter;
            this.position = position;
        }
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any view exists; the balance shown later comes
        // from getCanUseCoinAmount, not from a value returned here.
        presenter.getUserScoreInfo();
        super.onCreate(savedInstanceState);
        // The Android framework requires window features to be requested before setContentView
        // adds content, so these two calls cannot swap.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dis_reward_dialog_layout);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dis_reward_appear_anim);
        window.setGravity(Gravity.CENTER);
        // Order matters: initView fills the view fields that setDefaultItem and getBalanceNum
        // write to.
        initView();
        setDefaultItem();
        getBalanceNum();
    }

    private void initView() {
        ivDisRewardDialogCancel = (ImageView) findViewById(R.id.ivDisRewardDialogCancel);
        ivDisRewardDialogCancel.setOnClickListener(this);

        //初始化第一个view
        llDisRewardDialogAmountOne = (LinearLayout) findViewById(R.id.llDisRewardDialogAmountOne);
        llDisRewardDialogAmountOne.setOnClickListener(this);
        tvDisRewardDialogAmountOne = (TextView) findViewById(R.id.tvDisRewardDialogAmountOne);
        tvDisRewardDialogAmountOneUnit = (TextView) findViewById(R.id.tvDisRewardDialogAmountOneUnit);

        //初始化第2个view
        llDisRewardDialogAmountSix = (LinearLayout) findViewById(R.id.llDisRewardDialogAmountSix);
        llDisRewardDialogAmountSix.setOnClickListener(this);
        tvDisRewardDialogAmountSix = (TextView) findViewById(R.id.tvDisRewardDialogAmountSix);
        tvDisRewardDialogAmountSixUnit = (TextView) findViewById(R.id.tvDisRewardDialogAmountSixUnit);

        //初始化第3个view
        llDisRewardDialogAmountEight = (LinearLayout) findViewById(R.id.llDisRewardDialogAmountEight);
        llDisRewardDialogAmountEight.setOnClickListener(this);
        tvDisRewardDialogAmountEight = (TextView) findViewById(R.id.tvDisRewardDialogAmountEight);
        tvDisRewardDialogAmountEightUnit = (TextView) findViewById(R.id.tvDisRewardDialogAmountEightUnit);

        //初始化第4个view
        llDisRewardDialogAmountEleven = (LinearLayout) findViewById(R.id.llDisRewardDialogAmountEleven);
        llDisRewardDialogAmountEleven.setOnClickListener(this);
        tvDisRewardDialogAmountEleven = (TextView) findViewById(R.id.tvDisRewardDialogAmountEleven);
        tvDisRewardDialogAmountElevenUnit = (TextView) findViewById(R.id.tvDisRewardDialogAmountElevenUnit);

        //初始化第5个view
        llDisRewardDialogAmountFifty = (LinearLayout) findViewById(R.id.llDisRewardDialogAmountFifty);
        llDisRewardDialogAmountFifty.setOnClickListener(this);
        tvDisRewardDialogAmountFifty = (TextView) findViewById(R.id.tvDisRewardDialogAmountFifty);
        tvDisRewardDialogAmountFiftyUnit = (TextView) findViewById(R.id.tvDisRewardDialogAmountFiftyUnit);

        //初始化输入框自定义的view
        llDisRewardDialogCustomAmount = (LinearLayout) findViewById(R.id.llDisRewardDialogCustomAmount);
        llDisRewardDialogCustomAmount.setOnClickListener(this);
        tvDisRewardDialogCustomAmountText = (TextView) findViewById(R.id.tvDisRewardDialogCustomAmountText);
        etDisRewardDialogCustomAmount = (EditText) findViewById(R.id.etDisRewardDialogCustomAmount);
        tvDisRewardDialogCustomAmountUnit = (TextView) findViewById(R.id.tvDisRewardDialogCustomAmountUnit);

        Button btnDisRewardDialogReward = (Button) findViewById(R.id.btnDisRewardDialogReward);
        btnDisRewardDialogReward.setOnClickListener(this);

        tvDisRewardDialogBalanceNum = (TextView) findViewById(R.id.tvDisRewardDialogBalanceNum);
        // The balance label is given this listener, but onClick has no case for its id, so a tap
        // on it falls to default and does nothing.
        tvDisRewardDialogBalanceNum.setOnClickListener(this);
    }

    /**
     * 将所有条目重置为未选中状态
     */
    private void initAmountItemStyle() {
        // Resets all six items; the custom item keeps showing its edit text if it already holds a
        // positive number.
        setAmountItemSelected(tvDisRewardDialogAmountOne, tvDisRewardDialogAmountOneUnit, llDisRewardDialogAmountOne, false);
        setAmountItemSelected(tvDisRewardDialogAmountSix, tvDisRewardDialogAmountSixUnit, llDisRewardDialogAmountSix, false);
        setAmountItemSelected(tvDisRewardDialogAmountEight, tvDisRewardDialogAmountEightUnit, llDisRewardDialogAmountEight, false);
        setAmountItemSelected(tvDisRewardDialogAmountEleven, tvDisRewardDialogAmountElevenUnit, llDisRewardDialogAmountEleven, false);
        setAmountItemSelected(tvDisRewardDialogAmountFifty, tvDisRewardDialogAmountFiftyUnit, llDisRewardDialogAmountFifty, false);
        setCustomAmountItemSelected(tvDisRewardDialogCustomAmountText, etDisRewardDialogCustomAmount, tvDisRewardDialogCustomAmountUnit, llDisRewardDialogCustomAmount, false);
    }

    private void setDefaultItem() {
        initAmountItemStyle();
        // Highlights the 1-coin item to match coinCount's initial value of 1, so the display and
        // the amount agree before any click.
        setAmountItemSelected(tvDisRewardDialogAmountOne, tvDisRewardDialogAmountOneUnit, llDisRewardDialogAmountOne, true);
    }

    /**
     * 获取余额数量
     */
    private void getBalanceNum() {
        // Reads the balance synchronously and shows it at once; for example a result of 120 fills
        // the balance string's format argument with 120.
        totalCoin = presenter.getCanUseCoinAmount();
        tvDisRewardDialogBalanceNum.setText(ResourcesUtils.getString(R.string.reword_dialog_balance_amount_text, totalCoin));
        // The refresh runs off the calling thread, so the label is never set directly from here;
        // only the Handler below writes it afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Calls the handler-taking overload only when the balance has changed since the
                // read above or is still zero; for example a first read of 0 always triggers it.
                if (totalCoin != presenter.getCanUseCoinAmount() || totalCoin == 0) {
                    totalCoin = presenter.getCanUseCoinAmount(handler);
                }
            }
        }).start();
    }

    /**
     * Created in a field initializer with the no-argument constructor, so it binds to the Looper
     * of the thread building the dialog, and handleMessage runs there, where touching the TextView
     * is allowed. The balance to display travels in msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            //更新余额显示
            tvDisRewardDialogBalanceNum.setText(ResourcesUtils.getString(R.string.reword_dialog_balance_amount_text, msg.what));
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; only the cancel icon, the six amount items and the reward button
        // have cases.
        switch (v.getId()) {
            case R.id.ivDisRewardDialogCancel:
                dismiss();
                break;
            case R.id.llDisRewardDialogAmountOne:
                // Every item branch resets all items first, so exactly one item ends up
                // highlighted.
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountOne, tvDisRewardDialogAmountOneUnit, llDisRewardDialogAmountOne, true);
                coinCount = 1;
                break;
            case R.id.llDisRewardDialogAmountSix:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountSix, tvDisRewardDialogAmountSixUnit, llDisRewardDialogAmountSix, true);
                coinCount = 6;
                break;
            case R.id.llDisRewardDialogAmountEight:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountEight, tvDisRewardDialogAmountEightUnit, llDisRewardDialogAmountEight, true);
                coinCount = 8;
                break;
            case R.id.llDisRewardDialogAmountEleven:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountEleven, tvDisRewardDialogAmountElevenUnit, llDisRewardDialogAmountEleven, true);
                coinCount = 11;
                break;
            case R.id.llDisRewardDialogAmountFifty:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountFifty, tvDisRewardDialogAmountFiftyUnit, llDisRewardDialogAmountFifty, true);
                coinCount = 50;
                break;
            case R.id.llDisRewardDialogCustomAmount:
                initAmountItemStyle();
                setCustomAmountItemSelected(tvDisRewardDialogCustomAmountText, etDisRewardDialogCustomAmount, tvDisRewardDialogCustomAmountUnit, llDisRewardDialogCustomAmount, true);
                // Parses the edit text at click time, which is usually empty, so coinCount is
                // often 0 here; rewardSubmit parses again before using it.
                coinCount = getCustomAmountInteger(etDisRewardDialogCustomAmount);
                break;
            case R.id.btnDisRewardDialogReward:
                rewardSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Compares against a fresh presenter value, not the cached totalCoin; with 10 coins available,
     * coinCount 11 gives false and 10 gives true.
     */
    private boolean compareCoin(int coinCount) {
        return presenter.getCanUseCoinAmount() >= coinCount ? true : false;
    }

    /**
     * Toggles one fixed-amount item: selected uses the selected text color on both labels and the
     * pressed background, unselected uses white and the normal background.
     */
    private void setAmountItemSelected(TextView tvDisRewardDialogAmount, TextView tvDisRewardDialogAmountUnit, LinearLayout llDisRewardDialogItemLayout, boolean isSelected) {
        if (isSelected) {
            tvDisRewardDialogAmount.setTextColor(context.getResources().getColor(R.color.dis_reword_dialog_amount_text_selected_color));
            tvDisRewardDialogAmountUnit.setTextColor(context.getResources().getColor(R.color.dis_reword_dialog_amount_text_selected_color));
            llDisRewardDialogItemLayout.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_pressed_bg));
        } else {
            tvDisRewardDialogAmount.setTextColor(context.getResources().getColor(R.color.white));
            tvDisRewardDialogAmountUnit.setTextColor(context.getResources().getColor(R.color.white));
            llDisRewardDialogItemLayout.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_bg));
        }
    }

    /**
     * The custom item has no color change; selection swaps which child views are visible and
     * whether the edit text can take focus.
     */
    private void setCustomAmountItemSelected(TextView tvDisRewardDialogAmountText, EditText etDisRewardDialogCustomAmount, TextView tvDisRewardDialogAmountUnit, LinearLayout llDisRewardDialogCustomItemLayout, boolean isSelected) {
        int customAmount;
        if (isSelected) {
            // Selected state hides the placeholder label, shows the input and unit, and requests
            // focus so the user can type straight away.
            tvDisRewardDialogAmountText.setVisibility(View.GONE);
            etDisRewardDialogCustomAmount.setVisibility(View.VISIBLE);
            tvDisRewardDialogAmountUnit.setVisibility(View.VISIBLE);
            llDisRewardDialogCustomItemLayout.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_pressed_bg));
            etDisRewardDialogCustomAmount.setFocusable(true);
            etDisRewardDialogCustomAmount.setFocusableInTouchMode(true);
            etDisRewardDialogCustomAmount.requestFocus();
        } else {
            // When deselected, a positive typed amount stays visible: "25" keeps the input shown,
            // while "", "0" or "-3" bring the placeholder label back.
            customAmount = getCustomAmountInteger(etDisRewardDialogCustomAmount);
            if (customAmount > 0) {
                tvDisRewardDialogAmountText.setVisibility(View.GONE);
                etDisRewardDialogCustomAmount.setVisibility(View.VISIBLE);
                tvDisRewardDialogAmountUnit.setVisibility(View.VISIBLE);
            } else {
                tvDisRewardDialogAmountText.setVisibility(View.VISIBLE);
                etDisRewardDialogCustomAmount.setVisibility(View.GONE);
                tvDisRewardDialogAmountUnit.setVisibility(View.GONE);
            }
            llDisRewardDialogCustomItemLayout.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_bg));
            // Making the input unfocusable means text can only be typed while the custom item is
            // selected.
            etDisRewardDialogCustomAmount.setFocusable(false);
            etDisRewardDialogCustomAmount.setFocusableInTouchMode(false);
        }
        isCustomItemSelected = isSelected;
    }

    /**
     * Returns the parsed integer or 0 on any failure; Integer.valueOf throws NumberFormatException
     * for "", "abc" or "3000000000" (beyond int range), all of which become 0, while "-5" parses
     * to -5.
     */
    private int getCustomAmountInteger(EditText etDisRewardDialogCustomAmount) {
        String tvAmount = etDisRewardDialogCustomAmount.getText().toString();
        int amount;
        try {
            amount = Integer.valueOf(tvAmount);
        } catch (Exception e) {
            amount = 0;
            e.printStackTrace();
        }
        return amount;
    }

    /**
     * 赠送工作圈的红包
     */
    private void rewardSubmit() {
        // The custom branch ignores the coinCount set at click time and re-reads the edit text, so
        // digits typed after selecting the item are used.
        if (isCustomItemSelected) {
            // The event is pushed before validation, so it is recorded even when the entry is
            // rejected below.
            CkEventCollectionUtil.pushAnotherCoinReward(circleId, null, toUserId);
            int customAmount = getCustomAmountInteger(etDisRewardDialogCustomAmount);
            // A zero, empty or unparsable entry shows the toast and returns, so no earlier
            // amount is used.
            if (customAmount == 0) {
                ActivityUtils.showMiddleShortToast(context, R.string.reword_dialog_valid_balance_input_tips);
                return;
            } else {
                // A nonzero parsed value replaces coinCount; for example typing "30" after
                // selecting the custom item sends 30, not the 0 stored at click time.
                coinCount = customAmount;
            }
        }

        // Too few coins skips the confirmation entirely and only shows the lack-of-balance toast
        // at the end.
        if (compareCoin(coinCount)) {
            final RewardInfo rewardInfo = new RewardInfo();
            rewardInfo.setFromUserId(fromUserId);
            rewardInfo.setReferId(circleId);
            rewardInfo.setToUserId(toUserId);
            rewardInfo.setRewardAmount(coinCount);
            // The reward carries the usable coin amount as read from the presenter at submit time,
            // not the cached totalCoin.
            rewardInfo.setCoinAmount(presenter.getCanUseCoinAmount());
            // Proceeds only with a non-empty circle id and a nonzero amount; otherwise nothing
            // happens, with no toast, and this dialog stays open.
            if (StringUtils.isNotEmpty(rewardInfo.getReferId()) && rewardInfo.getRewardAmount() != 0) {
                // This dialog closes before the confirmation appears, so cancelling the
                // confirmation does not bring it back.
                dismiss();
                // Builds the confirmation text in three colored runs: the confirm label in gray,
                // the amount in red, then the coin unit in gray; an amount of 8 gives the label, a
                // red "8" and the unit.
                SpannableStringBuilder spanCharSequence = new SpanUtils()
                        .append(ResUtils.INSTANCE.getString(R.string.dis_reward_dialog_confirm_reward_btn))
                        .setForegroundColor(ResUtils.INSTANCE.getColor(R.color.gray_3))
                        .append(String.valueOf(rewardInfo.getRewardAmount()))
                        .setForegroundColor(ResUtils.INSTANCE.getColor(R.color.red_remind))
                        .append(ResUtils.INSTANCE.getString(R.string.dis_reward_dialog_coin_new))
                        .setForegroundColor(ResUtils.INSTANCE.getColor(R.color.gray_3))
                        .create();
                //确认后发送打赏请求
                new MaterialDialogUtils(context).message(spanCharSequence)
                        .positiveButton(StringFormatUtils
                                        .formatColorCharSequence(R.string.app_ok, R.color.red_remind),
                                new MaterialDialogUtils.DialogCallback4Java() {
                                    // Only the OK button has a callback; the cancel button just
                                    // closes the confirmation without calling the presenter.
                                    @Override
                                    public void invoke(MaterialDialog dialog) {
                                        // Sends the prepared reward together with the position
                                        // passed to the constructor, which is 0 when the guard
                                        // there did not pass.
                                        presenter.imReward(rewardInfo,position);
                                    }
                                }.createDialogCallback())
                        .negativeButton(
                                StringFormatUtils
                                        .formatColorCharSequence(R.string.app_cancel, R.color.gray_9))
                        .show();
            }
        } else {
            // Shown when compareCoin finds the usable coins below coinCount; this dialog stays
            // open so another amount can be chosen.
            ActivityUtils.showMiddleShortToast(context, R.string.reword_dialog_lack_of_balance_tips);
        }
    }
}
