package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.util.List;

/**
 * The colleague circle's send screen, in its plainest form: a title, a back button and the
 * pictures to send. Opened from a share ("from_share"), it shows the pictures the sharer left as
 * a JSON list under SP "community_release_img_json".
 */
public class DisColleagueSendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_colleague_send_activity);
        findViewById(R.id.dis_colleague_send_back).setOnClickListener(v -> finish());
        if (!getIntent().getBooleanExtra("from_share", false)) {
            return;
        }
        LinearLayout images = findViewById(R.id.dis_colleague_send_images);
        List<String> urls = GsonUtils.fromJson(TbcSPUtils.getSP().getString("community_release_img_json", "[]"),
                GsonUtils.getListType(String.class));
        for (String url : urls) {
            ImageView image = new ImageView(this);
            image.setTag(url);
            images.addView(image, new LinearLayout.LayoutParams(SizeUtils.dp2px(96), SizeUtils.dp2px(96)));
            ImageLoader.setImageView(image, url, R.drawable.core_placeholder, this);
        }
    }
}
