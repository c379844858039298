/*
 * Fills a preview card (title, description, picture) from the ColleagueShare under "shareKmDetail"
 * and posts it to the circle with the typed message. The request body nests the message under
 * "openColleagueMessage", holding "content" and "imColleagueShare". On success it sets the static
 * AppWebViewActivity.shareConfirm flag and then closes. Failure only shows a toast.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.dis.api.DisService;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares a link (the ColleagueShare under "shareKmDetail": title, description, picture) to the
 * colleague circle with a message; once published, the web page that shared it is told so
 * (AppWebViewActivity.shareConfirm) and the screen closes.
 */
public class DisColleagueSendShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_colleague_send_share_activity);
        ColleagueShare share = (ColleagueShare) getIntent().getSerializableExtra("shareKmDetail");
        findViewById(R.id.dis_colleague_send_back).setOnClickListener(v -> finish());
        // Without a share the back button still works, but the send button never gets a listener,
        // so nothing can be posted.
        if (share == null) {
            return;
        }
        ((TextView) findViewById(R.id.dis_share_title)).setText(share.getShareTitle());
        ((TextView) findViewById(R.id.dis_share_description)).setText(share.getShareDescription());
        ImageLoader.setImageView((ImageView) findViewById(R.id.dis_share_image), share.getImageUrl(),
                R.drawable.dis_work_share_default_img, this);
        EditText edit = findViewById(R.id.dis_colleague_send_edit);
        findViewById(R.id.dis_colleague_send_btn).setOnClickListener(v -> {
            // The typed text is read when the button is tapped, not when the screen opens, so
            // later edits are included.
            Map<String, Object> message = new HashMap<>();
            message.put("content", edit.getText().toString());
            message.put("imColleagueShare", share);
            Map<String, Object> body = new HashMap<>();
            body.put("openColleagueMessage", message);
            ServiceManager.getService(DisService.class).publishColleagueMsgWithShare(body)
                    .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                    .subscribe(done -> {
                        ToastUtils.showShort(R.string.biz_community_send_done);
                        // Set before finish() so the flag is in place by the time the web page's
                        // screen is back in front.
                        AppWebViewActivity.shareConfirm = true;
                        finish();
                    }, e -> ToastUtils.showShort(R.string.biz_community_send_failed));
        });
    }
}
