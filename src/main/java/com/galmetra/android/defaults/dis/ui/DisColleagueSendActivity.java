/*
 * Collects the post's text and pictures, shows each picture as a 96 dp thumbnail, and publishes
 * the post when the send button is tapped. Sending first keeps only the pictures that exist as
 * files on this device. If there are none it publishes at once with the store-file id the intent
 * carried. Otherwise it uploads them on a worker thread, joins the returned stored-file ids with
 * commas and publishes from the UI thread. Publishing chooses an update or a new post depending on
 * whether a message id came in, and the screen closes only when the server accepts the post.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.biz.community.mvp.model.CommunitySendModel;
import com.galmetra.biz.community.mvp.model.bean.OpenColleagueMessage;
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The colleague circle's send screen: the text ("COMMUNITY_SEND_INTENT_DATA_STRING") and the
 * pictures it is given ("COMMUNITY_SEND_PICTURES", or, opened from a share ("from_share"), the JSON
 * list the sharer left under SP "community_release_img_json"). Sending uploads the pictures on this
 * device first; their stored file ids are the post's referId. A rejected post opened again
 * ("COMMUNITY_SEND_MESSAGE_ID") is sent as an update. It closes once the post is taken.
 */
public class DisColleagueSendActivity extends AppCompatActivity {

    /**
     * Holds the publish subscription so onDestroy can cancel it if the screen closes while a send
     * is in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Filled once in onCreate; it may mix local paths with remote URLs, and send sorts them apart.
     */
    private final List<String> pictures = new ArrayList<>();
    private EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_colleague_send_activity);
        findViewById(R.id.dis_colleague_send_back).setOnClickListener(v -> finish());
        edit = findViewById(R.id.dis_colleague_send_edit);
        edit.setText(getIntent().getStringExtra("COMMUNITY_SEND_INTENT_DATA_STRING"));
        if (getIntent().getBooleanExtra("from_share", false)) {
            // When nothing is stored, the default "[]" gives an empty list, so a share with no
            // pictures adds none.
            pictures.addAll(GsonUtils.<List<String>>fromJson(TbcSPUtils.getSP().getString("community_release_img_json", "[]"),
                    GsonUtils.getListType(String.class)));
        } else if (getIntent().getStringArrayListExtra("COMMUNITY_SEND_PICTURES") != null) {
            pictures.addAll(getIntent().getStringArrayListExtra("COMMUNITY_SEND_PICTURES"));
        }
        LinearLayout images = findViewById(R.id.dis_colleague_send_images);
        // Each thumbnail's view is tagged with its path or URL.
        for (String url : pictures) {
            ImageView image = new ImageView(this);
            image.setTag(url);
            images.addView(image, new LinearLayout.LayoutParams(SizeUtils.dp2px(96), SizeUtils.dp2px(96)));
            ImageLoader.setImageView(image, url, R.drawable.core_placeholder, this);
        }
        findViewById(R.id.dis_colleague_send_btn).setOnClickListener(v -> send());
    }

    private void send() {
        List<String> local = new ArrayList<>();
        for (String picture : pictures) {
            // Entries that are not local files, such as URLs of an earlier upload, are not
            // uploaded again.
            if (FileUtils.isFileExists(picture)) {
                local.add(picture);
            }
        }
        // With nothing to upload, the id passed in the intent becomes the referId; it is null when
        // the extra is absent.
        if (local.isEmpty()) {
            publish(getIntent().getStringExtra("COMMUNITY_SEND_STORE_FILE_ID"));
            return;
        }
        // The upload runs on a plain thread because toBlocking() would otherwise freeze the UI
        // thread; the result is handed back with runOnUiThread.
        new Thread(() -> {
            StringBuilder ids = new StringBuilder();
            try {
                // Skips null results, and the comma goes only between ids, so uploads returning
                // "a" and "b" give "a,b".
                for (FileUploadResult uploaded : FileUploadUtil.uploadNormalFileListAndGetResults(local).toBlocking().single()) {
                    if (uploaded != null) {
                        ids.append(ids.length() > 0 ? "," : "").append(uploaded.getStoredFileId());
                    }
                }
            } catch (RuntimeException e) {
                LogUtil.error("DisColleagueSendActivity", e);
            }
            runOnUiThread(() -> {
                if (ids.length() == 0) {
                    ToastUtils.showShort(R.string.biz_community_send_failed);
                } else {
                    publish(ids.toString());
                }
            });
        }).start();
    }

    private void publish(String referId) {
        String content = edit.getText().toString();
        String messageId = getIntent().getStringExtra("COMMUNITY_SEND_MESSAGE_ID");
        CommunitySendModel model = new CommunitySendModel();
        // A message id means a rejected post being sent again, so the update call gets that id.
        // Without one a new post is created. Both calls take the same content and referId.
        disposables.add((messageId != null
                ? model.sendUpdateColleagueAndStatus(new OpenColleagueMessage(content, messageId, null, referId))
                : model.sendColleague(new SendColleagueBean(content, referId, null)))
                .subscribe(response -> sent(response.isSuccessful() && !Boolean.FALSE.equals(response.getBizResult())),
                        e -> sent(false)));
    }

    private void sent(boolean isSuccess) {
        ToastUtils.showShort(isSuccess ? R.string.biz_community_send_done : R.string.biz_community_send_failed);
        // On failure the screen stays open with its text and pictures so the user can try again.
        if (isSuccess) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
