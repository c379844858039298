/*
 * Shows one contact's profile screen. initData reads the user id, name, face URL and conversation
 * type from the launching intent, initComponents wires the chat button and the four contact rows,
 * and then the presenter is asked to load the user. When the view callback showUserInfo runs, it
 * fills the views and stores the mobile, QQ, WeChat, email and remark TextViews in fields that the
 * row click handlers read, so a tap before that callback finds null fields and does nothing. On
 * the current user's own profile every row and icon is inert. Tapping the mobile row dials after a
 * confirmation dialog, or asks for CALL_PHONE first; the QQ and WeChat rows copy their text to the
 * clipboard; the email row opens a mail app chooser.
 */
package com.galmetra.android.defaults.eim.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.eim.presenter.EimContactsInfoDetailPresenter;
import com.galmetra.android.defaults.eim.view.EimContactsInfoDetailView;
import com.galmetra.android.mc.character.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class EimContactsInfoDetailActivity extends
        BaseMVPActivity<EimContactsInfoDetailPresenter> implements
        EimContactsInfoDetailView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eim_contacts_info_detail);
        // initData must run first because initComponents reads isCurrentUser and
        // isFromPrivateChat, and loadData needs mUserId.
        initData();
        initComponents();
        mPresenter.loadData(mUserId);
    }

    private void initData() {
        mContext = this;
        Intent intent = getIntent();
        // The "userId" extra is required: equals is called on it below, so launching without it
        // throws here.
        mUserId = intent.getStringExtra("userId");
        mUserName = intent.getStringExtra("userName");
        mFaceUrl = intent.getStringExtra("faceUrl");
        isCurrentUser = mUserId.equals(MainApplication.getCurrentUserId());
        String mConversationType = intent.getStringExtra("conversationType");
        // A missing or empty type leaves both flags false. The PRIVATE type's name sets the
        // private flag, and any other non-empty name counts as a group chat.
        if (StringUtils.isNotEmpty(mConversationType)) {
            if (mConversationType.equals(Conversation.ConversationType.PRIVATE.getName())) {
                isFromPrivateChat = true;
            } else {
                isFromGroupChat = true;
            }
        }
    }

    private void initComponents() {
        initFinishBtn(R.id.return_btn);
        TextView titleTv = (TextView) findViewById(R.id.eim_contact_info_detail_title_tv);
        if (titleTv != null) {
            titleTv.setText(mUserName);
        }
        Button chatBtn = (Button) findViewById(R.id.contact_info_to_chat_btn);
        if (chatBtn != null) {
            // For example, opened from a group chat for another user, the button is visible;
            // opened from a private chat, or on the user's own profile, it is gone.
            chatBtn.setVisibility(isShowChatBtn() ? View.VISIBLE : View.GONE);
            chatBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click ends this screen, because navigateToPrivateChat calls finish after
                    // starting the chat.
                    navigateToPrivateChat(mUserId, mUserName);
                }
            });
        }

        onMobileLayoutClick();
        onQQLayoutClick();
        onWeChatLayoutClick();
        onEmailLayoutClick();
    }

    private boolean isShowIcon(TextView infoTv) {
        // The icon shows only for another user's field with non-empty text, so an empty QQ value
        // hides the QQ icon even though the row exists.
        return !isCurrentUser && infoTv != null && !StringUtils.isEmpty(infoTv.getText().toString());
    }

    private boolean isShowChatBtn() {
        return !isCurrentUser && !isFromPrivateChat;
    }

    /**
     * 电话
     */
    private void onMobileLayoutClick() {
        RelativeLayout mobileLayout = (RelativeLayout) findViewById(R.id.contacts_info_mobile_layout);
        if (mobileLayout != null) {
            mobileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mMobileTv stays null until showUserInfo has run, so this check makes early
                    // taps do nothing.
                    if (!isCurrentUser && mMobileTv != null) {
                        callPhone(mMobileTv.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * 打电话
     * @param phoneNum 手机号
     */
    private void callPhone(final String phoneNum) {
        // Without the permission no dialog appears; after a grant, onRequestPermissionsResult
        // dials through callPhoneNumber with no confirmation step.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Return directly, waiting for the user to allow and then call the method
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            // An empty number shows nothing, so no empty "tel:" call is started.
            if (StringUtils.isNotEmpty(phoneNum)) {
                new TbcDialog.Builder()
                        .context(mContext)
                        .setTitle(R.string.app_dialog_title)
                        .setContent(ResourcesUtils.getString(R.string.contacts_info_call_phone_num, phoneNum))
                        .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                        .setBtnSelectListener(
                                new TbcDialog.BtnSelectListener() {
                                    @Override
                                    public void itemSelected(String content, int resId, Dialog dialog) {
                                        // Only a resId of 1 starts the call and dismisses the
                                        // dialog; any other value leaves the dialog as it is.
                                        if (resId == 1) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }
                                }
                        )
                        .setShadow(true)
                        .build().show();
            }
        }
    }

    /**
     * 拨打电话
     */
    private void callPhoneNumber() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // mMobileTv is not null here, because the permission request that leads to this call
        // starts only from the mobile row click, which checks that field first.
        intent.setData(Uri.parse("tel:" + mMobileTv.getText().toString()));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // An empty grantResults array, as when the request is interrupted, falls through
                // to the denial toast just as a refusal does.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, do the phone-call task
                    callPhoneNumber();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Request codes other than MY_PERMISSIONS_REQUEST_CALL_PHONE are passed to the
                // superclass untouched.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * QQ
     */
    private void onQQLayoutClick() {
        RelativeLayout qqLayout = (RelativeLayout) findViewById(R.id.contacts_info_qq_layout);
        if (qqLayout != null) {
            qqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isCurrentUser && mQqTv != null) {
                        copyInfo(mQqTv.getText().toString(), ResourcesUtils.getString(R.string.contacts_info_qq));
                    }
                }
            });
        }
    }

    /**
     * 微信
     */
    private void onWeChatLayoutClick() {
        RelativeLayout weixinLayout = (RelativeLayout) findViewById(R.id.contacts_info_weixin_layout);
        if (weixinLayout != null) {
            weixinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isCurrentUser && mWeixinTv != null) {
                        copyInfo(mWeixinTv.getText().toString(), ResourcesUtils.getString(R.string.contacts_info_weixin));
                    }
                }
            });
        }
    }

    // 复制信息
    private void copyInfo(String text, String ins) {
        // An empty value copies nothing and shows no toast. ins is only the field label put into
        // the success message.
        if (StringUtils.isNotEmpty(text)) {
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(text);
            ActivityUtils.showMiddleShortToast(mContext,
                    ResourcesUtils.getString(R.string.contacts_info_copy_success, ins));
        }
    }

    /**
     * 邮箱
     */
    private void onEmailLayoutClick() {
        RelativeLayout emailLayout = (RelativeLayout) findViewById(R.id.contacts_info_email_layout);
        if (emailLayout != null) {
            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isCurrentUser && mEmailTv != null) {
                        String mailto = mEmailTv.getText().toString();
                        sendEmail(mailto);
                    }
                }
            });
        }
    }

    /**
     * 发送邮件
     * @param mailto  邮箱信息
     */
    private void sendEmail(String mailto) {
        if (StringUtils.isNotEmpty(mailto)) {
            // ACTION_SENDTO with a mailto: URI targets mail apps, and createChooser makes the user
            // pick one each time.
            Uri uri = Uri.parse("mailto:" + mailto);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        }
    }

    @Override
    protected EimContactsInfoDetailPresenter initPresenter() {
        return new EimContactsInfoDetailPresenter(this);
    }

    @Override
    public void showUserInfo(UserInfo user) {
        // The head image comes from the loaded user's face URL, not from the faceUrl extra the
        // screen was opened with.
        ImageLoader.setHeadRoundImageView((ImageView) findViewById(R.id.contacts_info_head),
                user.getFaceUrl(), mContext);

        TextView userNameTv = (TextView) findViewById(R.id.contacts_info_big_username);
        if (userNameTv != null) {
            userNameTv.setText(user.getUserName());
        }

        TextView organizeTv = (TextView) findViewById(R.id.contacts_info_organize);
        if (organizeTv != null) {
            organizeTv.setText(user.getOrganizeName());
        }

        TextView positionTv = (TextView) findViewById(R.id.contacts_info_position);
        if (positionTv != null) {
            positionTv.setText(user.getPositionName());
        }

        TextView userNameSmallTv = (TextView) findViewById(R.id.contacts_info_user_name);
        if (userNameSmallTv != null) {
            userNameSmallTv.setText(user.getUserName());
        }

        // These assignments set the fields the row click listeners read, which is why the
        // listeners are inert before this method runs.
        mMobileTv = (TextView) findViewById(R.id.contacts_info_mobile);
        if (mMobileTv != null) {
            mMobileTv.setText(user.getMobile());
        }

        ImageView callIcon = (ImageView) findViewById(R.id.contacts_info_mobile_icon);
        if (callIcon != null) {
            // The visibility is decided after setText, because isShowIcon reads the text that was
            // just set.
            callIcon.setVisibility(isShowIcon(mMobileTv) ? View.VISIBLE : View.GONE);
        }

        mQqTv = (TextView) findViewById(R.id.contacts_info_qq);
        if (mQqTv != null) {
            mQqTv.setText(user.getQq());
        }

        ImageView qqIcon = (ImageView) findViewById(R.id.contacts_info_qq_icon);
        if (qqIcon != null) {
            qqIcon.setVisibility(isShowIcon(mQqTv) ? View.VISIBLE : View.GONE);
        }

        mWeixinTv = (TextView) findViewById(R.id.contacts_info_weixin);
        if (mWeixinTv != null) {
            mWeixinTv.setText(user.getWechat());
        }

        ImageView wxIcon = (ImageView) findViewById(R.id.contacts_info_weixin_icon);
        if (wxIcon != null) {
            wxIcon.setVisibility(isShowIcon(mWeixinTv) ? View.VISIBLE : View.GONE);
        }

        mEmailTv = (TextView) findViewById(R.id.contacts_info_email);
        if (mEmailTv != null) {
            mEmailTv.setText(user.getEmail());
        }

        ImageView emailIcon = (ImageView) findViewById(R.id.contacts_info_email_icon);
        if (emailIcon != null) {
            emailIcon.setVisibility(isShowIcon(mEmailTv) ? View.VISIBLE : View.GONE);
        }

        mRemarkTv = (TextView) findViewById(R.id.contacts_info_remarks);
        if (mRemarkTv != null) {
            mRemarkTv.setText(user.getRemark());
        }
    }

    @Override
    public void updateUserInfoToLocal(UserInfo user) {
        // 头像有变化时更新本地数据
        if (user.getFaceUrl() != null && !user.getFaceUrl().equals(mFaceUrl)) {
            mPresenter.saveUserInfoToLocalContacts(user);
        }
    }

    @Override
    public void navigateToPrivateChat(String userId, String userName) {
        RongIM.getInstance().startPrivateChat(mContext, userId, userName);
        // finish removes this profile screen, so going back from the chat does not return here.
        finish();
    }

    private String mUserId;
    private String mUserName;
    /**
     * The face URL from the intent, used only to detect a changed avatar in updateUserInfoToLocal.
     */
    private String mFaceUrl;
    private Context mContext;

    private TextView mMobileTv;
    private TextView mQqTv;
    private TextView mWeixinTv;
    private TextView mEmailTv;
    private TextView mRemarkTv;

    /**
     * Set in initData from the conversation type and never changed afterwards.
     */
    private boolean isFromPrivateChat = false;
    private boolean isFromGroupChat = false;

    /**
     * True when the shown user is the logged-in user; it disables every contact action and the
     * chat button.
     */
    private boolean isCurrentUser;

    /**
     * Matched in onRequestPermissionsResult to find the CALL_PHONE request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
}
